// Stand-in for AdMob's AdRequest (com.google.android.gms.ads): the ad service is not rebuilt here.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
