/*
 * Home screen whose five buttons lead to the sticker list, other apps, the privacy page, a Play
 * Store rating and a share sheet. onClick starts the chosen screen and then finishes this one, so
 * the screens it opens start it again on back. Rating and sharing return early and leave it open.
 * On every resume, the old banners are destroyed, then an AdMob banner goes into the R.id.last
 * container and a Facebook banner into banner_container. onDestroy releases whichever banners are
 * still held.
 */
package ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp.LoadActivity;
import ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp.R;

/**
 * Listens for clicks on its own buttons and, through the empty AdListener methods, for the
 * Facebook banner's events, which need no handling here.
 */
public class MainActivity extends Activity implements View.OnClickListener,AdListener {

    ImageView rateButton;
    ImageView shareButton;
    ImageView moreButton;
    ImageView privacyButton;
    FrameLayout exploreButton;

    AdView adView;
    LinearLayout container;
    private com.facebook.ads.AdView bannerAdView;

    /**
     * Must run after setContentView, since the views are looked up in the inflated layout.
     */
    private void bindViews() {
        exploreButton = findViewById(R.id.explore_sticker);
        exploreButton.setOnClickListener(this);
        privacyButton = findViewById(R.id.privacy);
        privacyButton.setOnClickListener(this);
        rateButton = findViewById(R.id.rate);
        rateButton.setOnClickListener(this);
        moreButton = findViewById(R.id.more);
        moreButton.setOnClickListener(this);
        shareButton = findViewById(R.id.share);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void onClick(View view) {
        // Stays null on the early-return paths; only the cases that break reach startActivity,
        // each with its intent set.
        Intent intent = null;
        switch(view.getId()){
            case R.id.explore_sticker :
                intent = new Intent(this, LoadActivity.class);
                // With CLEAR_TOP, an existing LoadActivity in the task is brought forward with the
                // activities above it closed, instead of a new one being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case R.id.more :
                intent = new Intent(this, MoreAppActivity.class);
                break;
            case R.id.rate:
                // The market scheme opens the Play Store app for this package. With no store app
                // installed, the button does nothing.
                Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(gotoMarket);
                } catch (ActivityNotFoundException e) {
                }
                return;
            case R.id.share:
                // Any exception here is swallowed, and the home screen stays open either way.
                try {
                    intent =new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    String links = "https://play.google.com/store/apps/details?id=";
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, "Send Cool and Amazing stickers in whatsapp chat using this app " + getResources().getString(R.string.app_name) + " . Download now from  - "+ links + getPackageName());
                    startActivity(Intent.createChooser(intent, "Share Application"));
                }catch (Exception e){
                }
                return;
            case R.id.privacy:
                intent = new Intent(this, PrivacyActivity.class);
                break;
            default:
                // Ids without a case leave the screen as it is.
                return;
        }
        startActivity(intent);
        // More and Privacy start this screen again on back, because it ends here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Holds the AdMob banner; onResume empties it before each new load.
        container = findViewById(R.id.last);
        container.setOrientation(LinearLayout.VERTICAL);
        bindViews();
    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onDestroy() {
        // Both banners are released with the activity so their loading stops.
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        Log.e("Banner", "Destroy");
        super.onDestroy();
    }

    /**
     * Each resume clears the containers and destroys the old banners before loading new ones, so
     * only one banner of each kind is live at a time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        container.removeAllViews();

        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        loadAds();
    }

    private void loadAds(){
        adView = new AdView(this);
        // SMART_BANNER sizes the banner to the screen width.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AdConfig.amBannerId);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        container.addView(adView);
        adView.loadAd(adRequest);

        // The Facebook banner replaces the one of the last resume in banner_container.
        bannerAdView = new com.facebook.ads.AdView(this, AdConfig.fbBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.removeAllViews();
        adContainer.addView(bannerAdView);
        bannerAdView.setAdListener(this);
        bannerAdView.loadAd();
    }
}
