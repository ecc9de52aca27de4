// Stand-in for Facebook Audience Network's AdError (com.facebook.ads): the ad service is not rebuilt here.
package com.facebook.ads;

/**
 * Carries no error code or message here, unlike the real class.
 */
public class AdError {
}
