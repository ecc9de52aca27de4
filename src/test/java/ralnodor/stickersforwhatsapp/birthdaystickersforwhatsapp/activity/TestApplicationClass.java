package ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp.activity;

import com.facebook.soloader.SoLoader;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/**
 * The app as Robolectric hosts it: Fresco's SoLoader has no native library folder here, and the
 * manifest's Picasso provider is created as a device creates it at start-up.
 */
public class TestApplicationClass extends ApplicationClass {
    @Override
    public void onCreate() {
        // Set before super.onCreate() so that any SoLoader use during the app's start-up finds
        // test mode already on.
        SoLoader.setInTestMode();
        super.onCreate();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }
}
