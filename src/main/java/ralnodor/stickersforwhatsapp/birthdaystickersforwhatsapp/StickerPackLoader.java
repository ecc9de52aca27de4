/*
 * Reads the sticker_packs array from assets/contents.json and turns each entry into a StickerPack
 * whose size is the sum of the lengths of its sticker files. readPacks is shared by load, which
 * LoadActivity calls before the list opens, and by StickerContentProvider, so both read the same
 * JSON.
 */
package ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the sticker packs that the app ships: assets/contents.json lists them, and each pack's
 * files lie in assets/&lt;identifier&gt;/.
 */
class StickerPackLoader {

    /** The packs of contents.json as they stand there, for the app and for WhatsApp's questions. */
    static JSONArray readPacks(Context context) throws IOException, JSONException {
        try (InputStream in = context.getAssets().open("contents.json")) {
            // The \\A delimiter makes next() return the whole stream as one token. The try closes
            // the stream even when parsing fails.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("sticker_packs");
        }
    }

    static ArrayList<StickerPack> load(Context context) throws IOException, JSONException {
        ArrayList<StickerPack> packs = new ArrayList<>();
        JSONArray array = readPacks(context);
        for (int i = 0; i < array.length(); i++) {
            JSONObject pack = array.getJSONObject(i);
            String identifier = pack.getString("identifier");
            JSONArray files = pack.getJSONArray("stickers");
            ArrayList<Sticker> stickers = new ArrayList<>();
            long totalSize = 0;
            for (int j = 0; j < files.length(); j++) {
                String file = files.getJSONObject(j).getString("image_file");
                // Each sticker must exist at <identifier>/<image_file> in assets, or openFd throws
                // IOException and the whole load fails. Three files of 1000, 2000 and 3000 bytes
                // give a totalSize of 6000. The tray image is not counted.
                try (AssetFileDescriptor fd = context.getAssets().openFd(identifier + "/" + file)) {
                    totalSize += fd.getLength();
                }
                stickers.add(new Sticker(file));
            }
            packs.add(new StickerPack(identifier, pack.getString("name"), pack.getString("publisher"), stickers, totalSize));
        }
        return packs;
    }
}
