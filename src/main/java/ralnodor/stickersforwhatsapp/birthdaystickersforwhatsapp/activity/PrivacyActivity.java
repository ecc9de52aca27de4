/*
 * Shows this app's privacy policy page in a WebView, with an AdMob banner in the R.id.last
 * container and a Facebook banner in banner_container. Both banners are destroyed and rebuilt on
 * each resume and released in onDestroy; the AdListener callbacks do nothing. Back, whether from
 * the system or the back button, starts MainActivity again, since it finished itself when it
 * opened this screen.
 */
package ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp.R;

public class PrivacyActivity extends Activity implements AdListener {

    ImageView backButton;
    WebView webView;

    private com.facebook.ads.AdView bannerAdView;
    AdView adView;
    LinearLayout adContainer;
    /**
     * Relies on onCreate having set the field adContainer; onResume calls it only after emptying
     * that container.
     */
    private void loadAds(){
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AdConfig.amBannerId);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adContainer.addView(adView);
        adView.loadAd(adRequest);

        // The local adContainer hides the field of the same name, so this banner goes into
        // banner_container, not the AdMob container, and replaces the one of the last resume.
        bannerAdView = new com.facebook.ads.AdView(this, AdConfig.fbBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.removeAllViews();
        adContainer.addView(bannerAdView);
        bannerAdView.setAdListener(this);
        bannerAdView.loadAd();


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
    public void onBackPressed() {
        // This already finishes the activity; MainActivity is then started with CLEAR_TOP, so
        // activities above an existing one are closed rather than a copy being stacked.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_privacy);

        adContainer = findViewById(R.id.last);
        adContainer.setOrientation(LinearLayout.VERTICAL);
        backButton = findViewById(R.id.backbtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            PrivacyActivity.this.onBackPressed();
            }
        });
        webView = findViewById(R.id.webView);
        // Without a WebViewClient, tapped links would go to an outside browser; with it they load
        // in this WebView.
        webView.setWebViewClient(new WebViewClient());
        // The page is chosen by the package name, passed as the query parameter a.
        webView.loadUrl("http://policy-host.example/advert/privacypolicy_view.php?a=" + getPackageName());
    }

    @Override
    public void onDestroy() {
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Old banners are removed and destroyed first, so each resume leaves one banner of each
        // kind.
        adContainer.removeAllViews();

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
}
