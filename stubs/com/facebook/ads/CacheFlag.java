// Stand-in for Facebook Audience Network's CacheFlag (com.facebook.ads): the ad service is not rebuilt here.
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}
