/*
 * Before each test it walks from the home screen's explore button through LoadActivity to the pack
 * list. The tests check the list rows against the files under src/main/assets, the details screen
 * and the interstitial on a second row tap, the intent sent to WhatsApp, the added icon driven by
 * a whitelist provider registered here, and StickerContentProvider's answers. The explore step
 * resets the static AdConfig fields, so each test starts with the same ad unit id and ad counter.
 */
package ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp.activity.AdConfig;
import ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp.activity.MainActivity;

/** Explore, the pack list, pack details, adding to WhatsApp and the provider that WhatsApp reads. */
@RunWith(RobolectricTestRunner.class)
public class StickerPacksTest {
    /**
     * Read from disk, so expected sizes and bytes come from the shipped files and not from the
     * app's own loader.
     */
    private static final String ASSETS = "src/main/assets/";
    private ActivityController<WAStickeListActivity> listController;
    private RecyclerView list;

    /** Explore on the home screen, through LoadActivity, to the laid out pack list. */
    @Before
    public void explore() {
        // AdConfig is static and outlives a single test. These values fix the interstitial's unit
        // id and restart the ad slot count, which the second-tap ad check depends on.
        AdConfig.amIntId = "list-interstitial";
        AdConfig.adSlot = 0;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.explore_sticker).performClick();
        // Each screen is built from the intent the previous screen started, so the extras really
        // pass through LoadActivity.
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        listController = Robolectric.buildActivity(WAStickeListActivity.class, shadowOf(load).getNextStartedActivity()).setup();
        // Lets the global layout pass run, which sets the preview count the rows use.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list = (RecyclerView) content(listController.get().findViewById(android.R.id.content));
    }

    /**
     * setContentView places its view as the first child of the content frame, which is how the
     * list and the details layout are reached.
     */
    private static View content(View parent) {
        return ((ViewGroup) parent).getChildAt(0);
    }

    private StickerPackViewHolder row(int position) {
        // Returns null for a position that is not laid out.
        return (StickerPackViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listShowsTheShippedPacks() throws Exception {
        assertEquals(2, list.getAdapter().getItemCount());
        StickerPackViewHolder cakes = row(0);
        assertEquals("Birthday Cakes", cakes.name.getText().toString());
        assertEquals("Ralnodor", cakes.publisher.getText().toString());
        long bytes = 0;
        for (String file : new String[]{"1.webp", "2.webp", "3.webp"}) {
            // The expected size is summed from the files on disk and formatted the way the row
            // shows it.
            bytes += Files.size(Paths.get(ASSETS + "birthday_cakes/" + file));
        }
        assertEquals(Formatter.formatShortFileSize(list.getContext(), bytes), cakes.size.getText().toString());
        assertEquals(3, cakes.previewContainer.getChildCount());
        // Back must start MainActivity, not just close the list.
        listController.get().onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(listController.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowOpensDetailsAndEverySecondTapShowsAnAd() {
        row(1).root.performClick();
        Intent details = shadowOf(listController.get()).getNextStartedActivity();
        WAStickerDetailsActivity detailsScreen = Robolectric.buildActivity(WAStickerDetailsActivity.class, details).setup().get();
        assertEquals("Birthday Party", detailsScreen.getTitle().toString());
        ViewGroup layout = (ViewGroup) content(detailsScreen.findViewById(android.R.id.content));
        // Child 0 of the details layout is the publisher text and child 1 is the sticker grid,
        // here with three images.
        assertEquals(3, ((ViewGroup) layout.getChildAt(1)).getChildCount());
        detailsScreen.onSupportNavigateUp();
        assertTrue(detailsScreen.isFinishing());
        // The first row tap shows no ad.
        assertNull(ShadowToast.getLatestToast());

        row(1).root.performClick();
        // The second tap shows this toast. After a second of looper time, the ad library logs the
        // unit it showed, which must be the id set in explore().
        assertEquals("Showing Ads...", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("shown list-interstitial", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
    }

    @Test
    public void addHandsThePackToWhatsAppAndAddedPacksShowTheAddedIcon() {
        row(0).addButton.performClick();
        Intent enable = shadowOf(listController.get()).getNextStartedActivity();
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", enable.getAction());
        assertEquals("birthday_cakes", enable.getStringExtra("sticker_pack_id"));
        assertEquals(StickerContentProvider.AUTHORITY, enable.getStringExtra("sticker_pack_authority"));
        assertEquals("Birthday Cakes", enable.getStringExtra("sticker_pack_name"));

        // WhatsApp, the host, answers its whitelist check: it has the party pack.
        ShadowContentResolver.registerProviderInternal("com.whatsapp.provider.sticker_whitelist_check", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
                // Answers 1 only for birthday_party, so exactly the second row counts as added.
                cursor.addRow(new Object[]{uri.getQueryParameter("identifier").equals("birthday_party") ? 1 : 0});
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] selectionArgs) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
                return 0;
            }
        });
        // Pausing and resuming reruns onResume, which now queries this provider for each pack.
        // Before registration that query found no provider, and every pack stayed not added.
        listController.pause().resume();
        // Runs the redraw posted by notifyDataSetChanged.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView added = row(1).addButton;
        assertEquals(R.drawable.sticker_3rdparty_added, shadowOf(added.getDrawable()).getCreatedFromResId());
        // An added pack's button shows the added drawable and takes no clicks, while the other row
        // can still be added.
        assertFalse(added.hasOnClickListeners());
        assertTrue(row(0).addButton.hasOnClickListeners());
    }

    @Test
    public void providerAnswersWhatsAppsQuestionsFromContentsJson() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri base = Uri.parse("content://" + StickerContentProvider.AUTHORITY);
        // A metadata query with no identifier lists every pack, which is two here.
        try (Cursor all = resolver.query(Uri.withAppendedPath(base, "metadata"), null, null, null, null)) {
            assertEquals(2, all.getCount());
        }
        try (Cursor pack = resolver.query(Uri.withAppendedPath(base, "metadata/birthday_cakes"), null, null, null, null)) {
            assertTrue(pack.moveToFirst());
            assertEquals(1, pack.getCount());
            assertEquals("Birthday Cakes", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_name")));
            assertEquals("tray.png", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_icon")));
            // An absent or empty publisher_email reads as an empty string, and an absent or false
            // avoid_cache reads as 0.
            assertEquals("", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_publisher_email")));
            assertEquals(0, pack.getInt(pack.getColumnIndexOrThrow("whatsapp_will_not_cache_stickers")));
        }
        try (Cursor stickers = resolver.query(Uri.withAppendedPath(base, "stickers/birthday_cakes"), null, null, null, null)) {
            assertEquals(3, stickers.getCount());
            assertTrue(stickers.moveToFirst());
            // Column 0 holds the file name and column 1 holds the sticker's emojis joined with
            // commas.
            assertEquals("1.webp", stickers.getString(0));
            assertEquals("\uD83C\uDF82,\uD83C\uDF89", stickers.getString(1));
        }
        // Goes through openAssetFile with a stickers_asset URI and must return the shipped file
        // byte for byte.
        try (InputStream in = resolver.openInputStream(StickerFileUris.buildStickerUri("birthday_party", "2.webp"))) {
            assertArrayEquals(Files.readAllBytes(Paths.get(ASSETS + "birthday_party/2.webp")), in.readAllBytes());
        }
    }
}
