/*
 * Serves the packs in contents.json to WhatsApp through the ContentProvider API. query reads the
 * first path segment of the URI: metadata gives one row per pack, and stickers gives one row per
 * sticker of one pack. openAssetFile returns the raw sticker files from assets. Both kinds of
 * query go through packs(), which rereads contents.json through StickerPackLoader.readPacks on
 * every call, so nothing is cached between queries. Every insert, update and delete throws.
 */
package ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers WhatsApp's questions about the packs of contents.json: metadata (every pack),
 * metadata/&lt;identifier&gt;, stickers/&lt;identifier&gt; and the files under
 * stickers_asset/&lt;identifier&gt;/&lt;file&gt;.
 */
public class StickerContentProvider extends ContentProvider {
    /**
     * Content resolvers route URIs to a provider by the authority declared in the manifest, so
     * this value must match that declaration. WAStickeListActivity also sends it to WhatsApp with
     * each pack, and StickerFileUris builds file URIs on it, so changing it here alone breaks
     * both.
     */
    static final String AUTHORITY = "ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp.stickercontentprovider";

    /** The metadata columns, each with the contents.json key it is read from. */
    private static final String[][] METADATA = {
            {"sticker_pack_identifier", "identifier"},
            {"sticker_pack_name", "name"},
            {"sticker_pack_publisher", "publisher"},
            {"sticker_pack_icon", "tray_image_file"},
            {"android_play_store_link", "android_play_store_link"},
            {"ios_app_download_link", "ios_app_store_link"},
            {"sticker_pack_publisher_email", "publisher_email"},
            {"sticker_pack_publisher_website", "publisher_website"},
            {"sticker_pack_privacy_policy_website", "privacy_policy_website"},
            {"sticker_pack_license_agreement_website", "license_agreement_website"},
            {"image_data_version", "image_data_version"},
            {"whatsapp_will_not_cache_stickers", "avoid_cache"}};

    @Override
    public boolean onCreate() {
        // There is nothing to set up, because each query reads contents.json again.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // For .../metadata the segments are [metadata], so identifier stays null and every pack is
        // listed. For .../metadata/birthday_cakes the identifier is birthday_cakes. Any segments
        // after the second are ignored.
        List<String> segments = uri.getPathSegments();
        String kind = segments.isEmpty() ? "" : segments.get(0);
        String identifier = segments.size() > 1 ? segments.get(1) : null;
        MatrixCursor cursor;
        try {
            if (kind.equals("metadata")) {
                // The column names are the first entry of each METADATA pair, in order.
                String[] columns = new String[METADATA.length];
                for (int c = 0; c < columns.length; c++) {
                    columns[c] = METADATA[c][0];
                }
                cursor = new MatrixCursor(columns);
                // An identifier that matches no pack leaves the cursor with its columns but no
                // rows.
                for (JSONObject pack : packs(identifier)) {
                    Object[] row = new Object[columns.length];
                    // Every column but the last is copied as text, and optString gives an empty
                    // string for a key the pack lacks, so a missing publisher_email yields ""
                    // rather than an error. The loop stops one short because the last column must
                    // be an integer.
                    for (int c = 0; c < row.length - 1; c++) {
                        row[c] = pack.optString(METADATA[c][1]);
                    }
                    // This relies on avoid_cache staying the last METADATA entry. True becomes 1,
                    // while false or a missing key becomes 0.
                    row[row.length - 1] = pack.optBoolean("avoid_cache") ? 1 : 0;
                    cursor.addRow(row);
                }
            } else if (kind.equals("stickers") && identifier != null) {
                // A stickers URI needs an identifier; a bare stickers path falls through to the
                // unknown-URI error below.
                cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
                for (JSONObject pack : packs(identifier)) {
                    // getJSONArray and getString throw JSONException when stickers or image_file
                    // is missing, and the catch below turns that into IllegalStateException.
                    JSONArray stickers = pack.getJSONArray("stickers");
                    for (int i = 0; i < stickers.length(); i++) {
                        JSONObject sticker = stickers.getJSONObject(i);
                        JSONArray emojis = sticker.optJSONArray("emojis");
                        List<String> emojiList = new ArrayList<>();
                        // A sticker without an emojis array gets an empty emoji string. A sticker
                        // with two emojis a and b gets "a,b".
                        for (int e = 0; emojis != null && e < emojis.length(); e++) {
                            emojiList.add(emojis.getString(e));
                        }
                        cursor.addRow(new Object[]{sticker.getString("image_file"), TextUtils.join(",", emojiList)});
                    }
                }
            } else {
                // An empty path also lands here, because kind is then the empty string.
                throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("contents.json cannot be read", e);
        }
        // This ties the cursor to the queried URI, so observers of that URI can be notified of
        // changes.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /** The packs of contents.json, or only the one with the given identifier when it is not null. */
    private List<JSONObject> packs(String identifier) throws IOException, JSONException {
        // contents.json is read again for every query.
        JSONArray array = StickerPackLoader.readPacks(getContext());
        List<JSONObject> packs = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject pack = array.getJSONObject(i);
            // When identifier is null, a pack's own identifier is never read, so only filtered
            // queries need every pack to carry one. Packs that share an identifier are all
            // returned.
            if (identifier == null || identifier.equals(pack.getString("identifier"))) {
                packs.add(pack);
            }
        }
        return packs;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        if (segments.size() != 3 || !segments.get(0).equals("stickers_asset")) {
            throw new FileNotFoundException("Unknown URI: " + uri);
        }
        try {
            // The asset path is identifier/file, for example birthday_party/2.webp.
            // AssetManager.openFd opens only assets stored uncompressed and throws for others, and
            // that failure becomes the FileNotFoundException below.
            return getContext().getAssets().openFd(segments.get(1) + "/" + segments.get(2));
        } catch (IOException e) {
            throw new FileNotFoundException(uri + ": " + e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider is read-only: this write and the two below always throw.
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}
