/*
 * Robolectric tests run the splash StartActivity against a local HTTP server that Host starts
 * before each test. Each test launches the splash with Host's edit applied to the server's data
 * file, then waits for the splash to finish. The tests then check the ad ids saved in the "AdIds"
 * preferences and the static AdConfig fields, the move to MainActivity, which interstitial was
 * shown, or the error toast.
 */
package ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp.Host;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private static final String PACKAGE = "ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp";

    @Before
    public void startServer() throws Exception {
        Host.startServer();
    }

    /** Runs the splash against the server, with the server's data file edited as given. */
    private StartActivity launch(String from, String to) throws Exception {
        try (AutoCloseable data = Host.serverData(from, to)) {
            StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
            SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("AdIds", Context.MODE_PRIVATE);
            // A successful fetch saves "appId" and a failed one shows a toast, so either ends the
            // wait.
            Host.idleUntil(() -> prefs.contains("appId") || ShadowToast.getLatestToast() != null);
            // Advances the main looper's clock so that work the splash posted with a delay of up
            // to three seconds has run before the test checks anything.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return splash;
        }
    }

    @Test
    public void storesAndLoadsThisPackagesIdsThenOpensHome() throws Exception {
        StartActivity splash = launch("", "");
        SharedPreferences prefs = splash.getSharedPreferences("AdIds", Context.MODE_PRIVATE);
        assertEquals("ca-app-pub-1111111111111111~1000000001", prefs.getString("appId", null));
        assertEquals("ca-app-pub-1111111111111111/3000000001", AdConfig.amIntId);
        assertEquals("111111111111111_500000001", AdConfig.fbBannerId);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Both interstitial stubs log "shown <id>" under this tag, so the first entry shows which
        // placement was displayed first.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg.endsWith("111111111111111_600000001"));
    }

    @Test
    public void testModeStoresTheDummyPackagesIds() throws Exception {
        launch("\"testmode\": \"false\"", "\"testmode\": \"true\"");
        assertEquals("ca-app-pub-3940256099942544/1033173712", AdConfig.amIntId);
    }

    @Test
    public void failuresShowTheServersMessageOrTheStatusCode() throws Exception {
        // Renaming the package key makes the server's lookup miss, and it answers success "0" with
        // this message.
        launch("\"" + PACKAGE + "\"", "\"other\"");
        assertEquals("No data found for " + PACKAGE, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // With the data file no longer valid JSON, the server answers status 500.
        launch("^", "not json");
        assertEquals("500", ShadowToast.getTextOfLatestToast());
    }
}
