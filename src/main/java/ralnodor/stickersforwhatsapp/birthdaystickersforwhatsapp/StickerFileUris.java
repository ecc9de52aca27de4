package ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp;

import android.net.Uri;

/**
 * The URIs under which StickerContentProvider serves the sticker files.
 */
class StickerFileUris {
    static Uri buildStickerUri(String identifier, String fileName) {
        return new Uri.Builder().scheme("content").authority(StickerContentProvider.AUTHORITY)
                .appendPath("stickers_asset").appendPath(identifier).appendPath(fileName).build();
    }
}
