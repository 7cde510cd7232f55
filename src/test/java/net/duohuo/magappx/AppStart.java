package net.duohuo.magappx;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

/**
 * Does what agreeing to the privacy terms does: stores the consent flags and runs the app's init().
 */
public class AppStart {
    public static MajiaApplication agree() {
        MajiaApplication app = (MajiaApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("is_user_commit", Context.MODE_PRIVATE).edit()
                .putBoolean("isOk", true).putBoolean("123", true).commit();
        app.init();
        return app;
    }
}
