// Stand-in for Facebook Audience Network's AdSize (com.facebook.ads): the ad service is not rebuilt here.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
