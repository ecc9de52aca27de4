/*
 * Launches the app in Robolectric the way a device would. It starts Host's server and opens the
 * package's launch activity. It then waits in Host.idleUntil until the app has stored appId in its
 * AdIds preferences or shown a toast, for about ten seconds at most. After that it runs three more
 * seconds of main-looper time, prints any toast, opens the activity the launch activity started
 * and prints the ad ids that AdConfig now holds.
 */
package ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp.activity.AdConfig;

/**
 * Starts the app on its host, Robolectric, against the stand-in server: the manifest's launcher
 * activity through the manifest's Application, then the screen that the splash opens. Not a test:
 * run it with mvn -q test -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component: the class named there is built and taken through create,
        // start and resume, and an intent without a component throws.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        Host.startServer();
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println("Started " + splash.getLocalClassName() + " in " + app.getClass().getSimpleName());
        Host.idleUntil(() -> app.getSharedPreferences("AdIds", Context.MODE_PRIVATE).contains("appId") || ShadowToast.getLatestToast() != null);
        // Lets main-looper tasks due within the next three seconds run, so the activity the launch
        // screen starts is there to read below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Message: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("Screen: " + open(shadowOf(splash).getNextStartedActivity()).getLocalClassName());
        System.out.println("Ad ids: app " + AdConfig.appId + ", AdMob banner " + AdConfig.amBannerId + ", interstitial " + AdConfig.amIntId
                + ", rewarded " + AdConfig.amRewardId + "; Facebook banner " + AdConfig.fbBannerId + ", interstitial " + AdConfig.fbIntId
                + ", rewarded " + AdConfig.fbRewardId);
    }
}
