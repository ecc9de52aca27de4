/*
 * Shows the packs that LoadActivity passed under sticker_pack_list in a RecyclerView. Pressing a
 * pack's add button sends that pack to WhatsApp's enable action. On every resume it asks
 * WhatsApp's whitelist provider which packs WhatsApp already holds, stores each answer in its
 * StickerPack and redraws the rows. onCreate loads an interstitial into a static field that showAd
 * plays once the ad has loaded. Back always leads to MainActivity.
 */
package ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp.activity.AdConfig;
import ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp.activity.MainActivity;

/**
 * The list of sticker packs. Its add buttons hand a pack to WhatsApp, and each resume asks WhatsApp
 * which packs it already has.
 */
public class WAStickeListActivity extends AppCompatActivity implements StickerPackListAdapter.OnAddStickerListener {

    /**
     * Holds the most recently created list screen.
     */
    static Context context;
    /**
     * Static so showAd can be called without an instance; each onCreate replaces it with a newly
     * loaded ad.
     */
    private static InterstitialAd adMobInterstitial;
    private ArrayList<StickerPack> stickerPacks;
    private StickerPackListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        stickerPacks = (ArrayList<StickerPack>) getIntent().getSerializableExtra("sticker_pack_list");
        adapter = new StickerPackListAdapter(stickerPacks, this);
        RecyclerView packList = new RecyclerView(this);
        packList.setLayoutManager(new LinearLayoutManager(this));
        packList.setAdapter(adapter);
        setContentView(packList);
        // Once the rows are laid out, as many previews are shown as fit in a row's width.
        packList.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            StickerPackViewHolder row = (StickerPackViewHolder) packList.findViewHolderForAdapterPosition(0);
            if (row != null) {
                int imageSize = getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
                // This uses integer division, so a preview area 360 px wide with 96 px images
                // gives 3 previews. The listener stays registered and recomputes on every layout
                // pass; when no row is laid out at position 0, nothing changes.
                adapter.setPreviewCount(row.previewContainer.getMeasuredWidth() / imageSize);
            }
        });

        adMobInterstitial = new InterstitialAd(this);
        adMobInterstitial.setAdUnitId(AdConfig.amIntId);
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    static void showAd() {
        // Does nothing until the ad has loaded, or before any list screen has been created.
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }

    @Override
    public void onAddClick(StickerPack stickerPack) {
        Intent intent = new Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", stickerPack.identifier);
        intent.putExtra("sticker_pack_authority", StickerContentProvider.AUTHORITY);
        intent.putExtra("sticker_pack_name", stickerPack.name);
        try {
            // ActivityNotFoundException means no installed app handles WhatsApp's enable action.
            startActivityForResult(intent, 200);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "WhatsApp is not installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from WhatsApp's enable screen, so a newly
        // added pack shows as added. Each pack costs one provider query on the main thread.
        for (StickerPack pack : stickerPacks) {
            pack.setAdded(isAddedToWhatsApp(pack.identifier));
        }
        adapter.notifyDataSetChanged();
    }

    /** WhatsApp's whitelist check; a WhatsApp that does not answer has no pack. */
    private boolean isAddedToWhatsApp(String identifier) {
        Uri uri = Uri.parse("content://com.whatsapp.provider.sticker_whitelist_check/is_whitelisted").buildUpon()
                .appendQueryParameter("authority", StickerContentProvider.AUTHORITY)
                .appendQueryParameter("identifier", identifier).build();
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            // A missing provider gives a null cursor and therefore false. A cursor without a
            // result column throws.
            return cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back step: MainActivity is started explicitly and this screen is
        // finished.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
