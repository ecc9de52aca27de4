/*
 * Holds ad unit ids in two forms: instance fields that StartActivity fills from each parsed server
 * record through the setters, and static fields that act as process-wide values. StartActivity
 * persists the first record's ids to preferences, and later loadAds copies those preferences into
 * the static fields. Until loadAds has run, each static id string is empty.
 */
package ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp.activity;

public class AdConfig {
    private String admobAppId;
    private String admobBanner;
    private String admobInt;
    private String admobRewarded;
    private String fbBanner;
    private String fbInt;
    private String fbRewarded;
    /**
     * Kept as text. StartActivity treats only the exact string "true" as test mode, so any other
     * value, such as "True" or "1", selects the app's own package.
     */
    private String testMode;
    /**
     * Read by StartActivity.loadAds from the "AdIds" preferences, where a missing key also yields
     * an empty string.
     */
    public static String appId = "";
    public static String amBannerId = "";
    public static String amIntId = "";
    public static String amRewardId = "";
    public static String fbBannerId = "";
    public static String fbIntId = "";
    public static String fbRewardId = "";
    public static int adMode = 1;
    public static int adSlot;
    public static int adIndex;

    public String getAdmobAppId() {
        return admobAppId;
    }

    public void setAdmobAppId(String admobAppId) {
        this.admobAppId = admobAppId;
    }

    public String getAdmobBanner() {
        return admobBanner;
    }

    public void setAdmobBanner(String admobBanner) {
        this.admobBanner = admobBanner;
    }

    public String getAdmobInt() {
        return admobInt;
    }

    public void setAdmobInt(String admobInt) {
        this.admobInt = admobInt;
    }

    public String getAdmobRewarded() {
        return admobRewarded;
    }

    public void setAdmobRewarded(String admobRewarded) {
        this.admobRewarded = admobRewarded;
    }

    public String getFbBanner() {
        return fbBanner;
    }

    public void setFbBanner(String fbBanner) {
        this.fbBanner = fbBanner;
    }

    public String getFbInt() {
        return fbInt;
    }

    public void setFbInt(String fbInt) {
        this.fbInt = fbInt;
    }

    public String getFbRewarded() {
        return fbRewarded;
    }

    public void setFbRewarded(String fbRewarded) {
        this.fbRewarded = fbRewarded;
    }

    public String getTestMode() {
        return testMode;
    }

    public void setTestMode(String testMode) {
        this.testMode = testMode;
    }
}
