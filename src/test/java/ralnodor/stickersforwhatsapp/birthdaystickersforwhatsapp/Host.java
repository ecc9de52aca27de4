package ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import adserver.AdServer;

/**
 * What the app's host gives it here: the stand-in server at the app's link, and a main looper that
 * runs until the server's answer has arrived. Tests may have the server answer from other data.
 */
public final class Host {
    public static void startServer() throws IOException {
        try {
            // The server listens at the app's link string, so the app reaches it unchanged.
            AdServer.start(RuntimeEnvironment.getApplication().getString(R.string.link));
        } catch (BindException alreadyListening) {
            // started for an earlier test of this run
        }
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // This waits at most 400 rounds of 25 ms, about 10 s, and returns without error on
        // timeout, so callers check the outcome themselves.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Queued main-looper tasks run between waits, so answers posted to the main thread get
            // delivered.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Until closed, the server answers from its data with the first match of from replaced by to. */
    public static AutoCloseable serverData(String from, String to) throws IOException {
        Path original = AdServer.dataFile;
        Path data = Files.createTempFile("data", ".json");
        // replaceFirst takes a regular expression, so from needs escaping if it holds regex
        // characters.
        Files.write(data, new String(Files.readAllBytes(original), StandardCharsets.UTF_8).replaceFirst(from, to).getBytes(StandardCharsets.UTF_8));
        AdServer.dataFile = data;
        // Closing restores the previous data file. The temporary copy is left on disk.
        return () -> AdServer.dataFile = original;
    }
}
