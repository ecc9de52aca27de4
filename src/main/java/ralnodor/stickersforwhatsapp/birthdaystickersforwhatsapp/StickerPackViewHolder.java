/*
 * Holds the views of one pack row, looked up by id once when the row is created. The adapter can
 * then fill the name, size, publisher, previews and add button without searching again. An id
 * missing from the layout leaves its field null.
 */
package ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one sticker_packs_list_item row.
 */
class StickerPackViewHolder extends RecyclerView.ViewHolder {
    final View root;
    final TextView name;
    final TextView size;
    final TextView publisher;
    final LinearLayout previewContainer;
    final ImageView addButton;

    StickerPackViewHolder(View itemView) {
        super(itemView);
        root = itemView;
        name = itemView.findViewById(R.id.name);
        size = itemView.findViewById(R.id.size);
        publisher = itemView.findViewById(R.id.publisher);
        previewContainer = itemView.findViewById(R.id.preview);
        addButton = itemView.findViewById(R.id.add);
    }
}
