// Stand-in for Facebook Audience Network's banner view (com.facebook.ads): it fetches and shows
// nothing. A banner with a non-empty placement id loads, one with an empty id reports an error.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Answers at once on the calling thread; the real banner answers only after a network fetch.
     */
    public void loadAd() {
        if (placementId.isEmpty()) {
            listener.onError(this, new AdError());
        } else {
            listener.onAdLoaded(this);
        }
    }

    public void destroy() {
    }
}
