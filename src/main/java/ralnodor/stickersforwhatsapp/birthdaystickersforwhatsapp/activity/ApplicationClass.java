package ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp.activity;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.onesignal.OneSignal;

/**
 * Sets up OneSignal push once per process, when the app starts, before any activity. Notifications
 * received in the foreground are shown as system notifications. Fresco, which draws the sticker
 * images, is started with it.
 */
public class ApplicationClass extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
        Fresco.initialize(this);
    }
}
