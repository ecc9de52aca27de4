// Stand-in for Facebook Audience Network's interstitial (com.facebook.ads): it fetches and shows
// nothing. An ad with a non-empty placement id is ready once loaded; show() logs it and uses it up.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

import java.util.EnumSet;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(EnumSet<CacheFlag> cacheFlags) {
        loaded = !placementId.isEmpty();
        if (loaded) {
            listener.onAdLoaded(this);
        } else {
            listener.onError(this, new AdError());
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Only logs here; no onInterstitialDisplayed or onInterstitialDismissed call follows, unlike
     * the real ad.
     */
    public void show() {
        if (loaded) {
            Log.i("InterstitialAd", "shown " + placementId);
            loaded = false;
        }
    }

    public void destroy() {
        loaded = false;
    }
}
