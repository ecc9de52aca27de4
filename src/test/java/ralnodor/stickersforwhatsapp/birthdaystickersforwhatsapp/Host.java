package ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import adserver.AdServer;

/**
 * What the app's host gives it here: the stand-in server at the app's link, and a main looper that
 * runs until the server's answer has arrived.
 */
public final class Host {
    public static void startServer() throws IOException {
        try {
            AdServer.start(RuntimeEnvironment.getApplication().getString(R.string.link));
        } catch (BindException alreadyListening) {
            // started for an earlier test of this run
        }
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
