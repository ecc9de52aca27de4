/*
 * Feeds a list of AppItem records to an AdapterView, one ad_item row each, with a remotely loaded
 * icon and a title. Picasso builds the icon URL from the moreapplink string resource plus
 * "images/subcategory/" plus the item's image name. It crops the icon to a square a third of the
 * screen width and shows the launcher icon while loading or on failure. Rows are reused through
 * the recycled view the AdapterView passes in.
 */
package ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp.R;

public class CategoryAdapter extends BaseAdapter {
    private final ArrayList<AppItem> items;
    private final Context context;

    public CategoryAdapter(ArrayList<AppItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rootView = view;
        // Inflate only when no recycled row is offered; a reused row keeps its views and only gets
        // new content.
        if (rootView == null) {
            rootView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.ad_item, viewGroup, false);
        }
        AdImageView imageAd = rootView.findViewById(R.id.appIcon);
        TextView nameAd = rootView.findViewById(R.id.appName);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        RequestCreator requestCreator = Picasso.get().load(context.getString(R.string.moreapplink) + "images/subcategory/" + items.get(i).getImageName()).centerCrop();
        // Integer division truncates: a 1080 px wide screen gives 360 × 360 px icons, and so does
        // a 1081 px one.
        int iconSize = width / 3;
        requestCreator.resize(iconSize, iconSize)
                .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(imageAd);

        nameAd.setText(items.get(i).getTitle());
        // A TextView only scrolls marquee text while selected, if its layout asks for marquee
        // ellipsizing.
        nameAd.setSelected(true);

        return rootView;
    }
}
