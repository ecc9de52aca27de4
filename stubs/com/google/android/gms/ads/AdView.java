// Stand-in for AdMob's banner view (com.google.android.gms.ads): it fetches and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Does nothing here, and no load callback is ever made.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public void destroy() {
    }
}
