/*
 * Fills a RecyclerView of sticker packs, one row per pack, showing its name, publisher, total size
 * as a short file size, a row of preview images and an add button. inflateViewHolder creates the
 * rows and bindStickerPack fills them. Binding also makes a tap on the row open the details
 * screen, and it counts those taps in AdConfig.adSlot to decide when to show an ad. Previews
 * appear only after the host calls setPreviewCount. setStickerPacks swaps the list in.
 */
package ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp.activity.AdConfig;

public class StickerPackListAdapter extends RecyclerView.Adapter<StickerPackViewHolder> {

    /**
     * Called with the pack when the add button is tapped on a row whose pack is not yet added.
     */
    private final OnAddStickerListener addListener;
    private List<StickerPack> stickerPacks;
    /**
     * Stays 0 until setPreviewCount is called, and rows bound before then show no preview images.
     */
    private int previewCount;
    int offset = 0;

    StickerPackListAdapter(List<StickerPack> stickerPacks, OnAddStickerListener onAddStickerClickListener) {
        this.stickerPacks = stickerPacks;
        this.addListener = onAddStickerClickListener;
    }

    /**
     * View.setBackground exists only from API 16 (JELLY_BEAN), so older devices use the deprecated
     * setBackgroundDrawable.
     */
    private void setBackgroundCompat(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }


    /**
     * Rows are recycled, so each branch resets what the other sets. An added pack gets the added
     * icon, no listener and no touch background. A pack not yet added gets the add icon, the
     * listener and the theme's selectableItemBackground.
     */
    private void updateAddButton(ImageView addButton, StickerPack stickerPack) {
        if (stickerPack.isAdded()) {
            addButton.setImageResource(R.drawable.sticker_3rdparty_added);
            addButton.setClickable(false);
            addButton.setOnClickListener(null);
            setBackgroundCompat(addButton, null);
        } else {
            addButton.setImageResource(R.drawable.sticker_3rdparty_add);
            addButton.setOnClickListener(view -> addListener.onAddClick(stickerPack));
            TypedValue outValue = new TypedValue();
            addButton.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            addButton.setBackgroundResource(outValue.resourceId);
        }
    }
    @Override
    public int getItemCount() {
        return stickerPacks.size();
    }

    @Override
    public StickerPackViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(StickerPackViewHolder holder, int position) {
        bindStickerPack(holder, position);
    }

    /**
     * Only replaces the reference, so the caller must notify the adapter for the rows to redraw.
     */
    public void setStickerPacks(List<StickerPack> stickerPacks) {
        this.stickerPacks = stickerPacks;
    }

    public void bindStickerPack(StickerPackViewHolder holder, final int position) {
        final StickerPack pack = stickerPacks.get(position);

        Context context = holder.name.getContext();
        holder.name.setText(pack.name);
        holder.size.setText(Formatter.formatShortFileSize(context, pack.getTotalSize()));
        holder.publisher.setText(pack.publisher);
        // The whole pack object goes into the intent, so the details screen receives it directly.
        holder.root.setOnClickListener(view -> {
            Intent intent = new Intent(view.getContext(), WAStickerDetailsActivity.class);
            intent.putExtra("show_up_button", true);
            intent.putExtra("sticker_pack", pack);
            view.getContext().startActivity(intent);

            // When the shared counter equals adMode, the ad runs a second after the details screen
            // starts and the count restarts at 0. Otherwise the count rises by one. With adMode 2
            // and a count starting at 0, the third, sixth and ninth taps show an ad.
            if(AdConfig.adSlot== AdConfig.adMode){
                Toast.makeText(WAStickeListActivity.context, "Showing Ads...", Toast.LENGTH_SHORT)
                .show();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        WAStickeListActivity.showAd();
                    }
                }, 1000);
                AdConfig.adSlot = 0;
            }
            else{
                AdConfig.adSlot++;
            }
        });

        // A recycled holder still holds the previews of its previous pack, so they are removed
        // before new ones are added.
        holder.previewContainer.removeAllViews();
        int maxNumberOfImagesInRow = previewCount;
        int totalNumberOfImages = pack.getStickers().size();
        // A pack with fewer stickers than previewCount shows only as many as it has.
        int numberOfImageInRow = Math.min(maxNumberOfImagesInRow, totalNumberOfImages);
        for (int i = 0; i < numberOfImageInRow; i++) {
            SimpleDraweeView rowImage = (SimpleDraweeView) LayoutInflater.from(context).inflate(R.layout.sticker_pack_list_item_image, holder.previewContainer, false);
            Uri stickerImageUri = StickerFileUris.buildStickerUri(pack.identifier, pack.getStickers().get(i).imageFileName);
            rowImage.setImageURI(stickerImageUri);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rowImage.getLayoutParams();
            // spread the preview images evenly across the row width
            int marginLeftAndRight = (holder.previewContainer.getMeasuredWidth() - previewCount * holder.previewContainer.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size)) / (previewCount - 1) - layoutParams.leftMargin - layoutParams.rightMargin;
            // The last image gets no extra margin, so the row ends flush. Example: a 500 px width
            // with 4 previews of 100 px and no set margins gives (500 - 400) / 3 = 33 px after
            // each of the first three. Before the container is measured its width is 0, the result
            // is negative, and the images keep their layout margins.
            if (i != numberOfImageInRow - 1 && marginLeftAndRight > 0) {
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, marginLeftAndRight + layoutParams.rightMargin, layoutParams.bottomMargin);
                rowImage.setLayoutParams(layoutParams);
            }
            holder.previewContainer.addView(rowImage);
        }
        updateAddButton(holder.addButton, pack);
    }

    public StickerPackViewHolder inflateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_packs_list_item, parent, false);
        StickerPackViewHolder viewHolder = new StickerPackViewHolder(itemView);
        return viewHolder;
    }

    /**
     * Rebinds all rows only when the count actually changes, so repeated calls with the same value
     * do nothing.
     */
    void setPreviewCount(int previewCount) {
        if (this.previewCount != previewCount) {
            this.previewCount = previewCount;
            notifyDataSetChanged();
        }
    }

    public interface OnAddStickerListener {
        void onAddClick(StickerPack stickerPack);
    }
}
