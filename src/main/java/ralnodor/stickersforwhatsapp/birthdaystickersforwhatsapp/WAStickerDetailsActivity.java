/*
 * Builds one pack's screen in code from the StickerPack passed under sticker_pack. The pack name
 * becomes the title, and the publisher sits above a grid of sticker images, each loaded from the
 * content URI that StickerContentProvider serves for that file.
 */
package ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One sticker pack: its name, publisher and every sticker.
 */
public class WAStickerDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StickerPack pack = (StickerPack) getIntent().getSerializableExtra("sticker_pack");
        // The up arrow appears only when the caller sets show_up_button.
        getSupportActionBar().setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra("show_up_button", false));
        setTitle(pack.name);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView publisher = new TextView(this);
        publisher.setText(pack.publisher);
        layout.addView(publisher);
        GridLayout stickerGrid = new GridLayout(this);
        // Nine stickers fill three rows of four; three stickers fill one row.
        stickerGrid.setColumnCount(4);
        for (Sticker sticker : pack.getStickers()) {
            // Inflating with the grid as parent, but not attached to it, keeps the layout params
            // from the image's layout file until addView.
            SimpleDraweeView image = (SimpleDraweeView) getLayoutInflater().inflate(R.layout.sticker_pack_list_item_image, stickerGrid, false);
            image.setImageURI(StickerFileUris.buildStickerUri(pack.identifier, sticker.imageFileName));
            stickerGrid.addView(image);
        }
        layout.addView(stickerGrid);
        setContentView(layout);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like back, which finishes this screen.
        onBackPressed();
        return true;
    }
}
