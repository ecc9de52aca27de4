/*
 * Checks MainActivity's buttons by the intents they start, that a resume keeps a single banner,
 * and that a store link with no store app installed does not throw. MoreAppActivity must fill its
 * grid from Host's server, including when the server knows no apps for the developer.
 * PrivacyActivity is checked for the policy address it loads for this package. Tests that reach
 * the server start it first and wait for its answer through Host.idleUntil.
 */
package ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp.Host;
import ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp.LoadActivity;
import ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp.R;

/** The home screen and the more-apps and privacy screens that it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    private static final String PACKAGE = "ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp";

    /**
     * Returns the intent the click started, or null if it started none.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeButtonsOpenTheirScreensAndBannersDoNotPileUp() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        // A pause and resume must not add a second banner to the container.
        controller.pause().resume();
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.banner_container)).getChildCount());

        assertEquals("market://details?id=" + PACKAGE, click(home, R.id.rate).getDataString());
        // Share starts a chooser, so the share text sits in the intent wrapped under EXTRA_INTENT.
        Intent share = click(home, R.id.share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + PACKAGE));
        assertEquals(LoadActivity.class.getName(), click(home, R.id.explore_sticker).getComponent().getClassName());
        assertEquals(MoreAppActivity.class.getName(), click(home, R.id.more).getComponent().getClassName());
        assertEquals(PrivacyActivity.class.getName(), click(home, R.id.privacy).getComponent().getClassName());

        noStoreApp();
        // Passes only if the click throws nothing when no activity handles the market intent.
        click(home, R.id.rate);
    }

    /** From now on, starting an intent that no installed activity handles throws, as on a device. */
    private static void noStoreApp() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void moreAppsListsTheDevelopersOtherApps() throws Exception {
        Host.startServer();
        MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        GridView grid = more.findViewById(R.id.list_category);
        // The adapter is set only once the server's answer has been handled. idleUntil gives up
        // after 400 rounds of 25 ms, about ten seconds.
        Host.idleUntil(() -> grid.getAdapter() != null);

        assertEquals(2, grid.getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ImageView icon = grid.getChildAt(1).findViewById(R.id.appIcon);
        // 320 / 3 is 106 in integer arithmetic. The wait ends once an icon of that intrinsic width
        // has been set.
        Host.idleUntil(() -> icon.getDrawable().getIntrinsicWidth() == 320 / 3);
        assertEquals(320 / 3, icon.getDrawable().getIntrinsicWidth());
        AppItem partyHats = (AppItem) grid.getItemAtPosition(1);
        assertEquals("Party Hat Stickers", partyHats.getTitle());
        // The image name keeps its URL encoding.
        assertEquals("party%20hats.png", partyHats.getImageName());
        // Tapping an item opens the store page of that app's package.
        grid.performItemClick(null, 1, 1);
        assertEquals("market://details?id=ralnodor.stickersforwhatsapp.partyhats", shadowOf(more).getNextStartedActivity().getDataString());
        noStoreApp();
        grid.performItemClick(null, 1, 1);
        assertEquals(MainActivity.class.getName(), click(more, R.id.backbtn).getComponent().getClassName());
    }

    @Test
    public void moreAppsOfAnUnknownDeveloperShowsTheMessageAndAnEmptyGrid() throws Exception {
        Host.startServer();
        // Replaces the first quoted "Ralnodor" in the server's data with "Other", so no apps match
        // this app's developer. Closing restores the data file even when an assertion fails.
        try (AutoCloseable data = Host.serverData("\"Ralnodor\"", "\"Other\"")) {
            MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
            GridView grid = more.findViewById(R.id.list_category);
            Host.idleUntil(() -> grid.getAdapter() != null);
            assertEquals(0, grid.getCount());
            assertEquals("No data found for Ralnodor", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void privacyShowsThePolicyOfThisPackage() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        WebView webView = privacy.findViewById(R.id.webView);
        // The policy page is requested with this package name as its a parameter.
        assertEquals("http://policy-host.example/advert/privacypolicy_view.php?a=" + PACKAGE, shadowOf(webView).getLastLoadedUrl());
        assertEquals(MainActivity.class.getName(), click(privacy, R.id.backbtn).getComponent().getClassName());
    }
}
