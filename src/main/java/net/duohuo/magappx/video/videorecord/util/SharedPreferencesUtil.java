package net.duohuo.magappx.video.videorecord.util;

import android.content.Context;
import android.content.SharedPreferences;

import net.duohuo.core.ioc.Ioc;

/**
 * Small settings kept in the app's preferences.
 */
public class SharedPreferencesUtil {

    private SharedPreferences preferences() {
        return Ioc.getApplicationContext().getSharedPreferences("shared_preferences_util", Context.MODE_PRIVATE);
    }

    /** The nearby page's style a user chose (1 grid, 2 list). */
    public void setNeaybyStyle(String userKey, int style) {
        preferences().edit().putInt("nearby_style_" + userKey, style).apply();
    }

    /** The style the user chose, 0 when none. */
    public int getNeaybyStyle(String userKey) {
        return preferences().getInt("nearby_style_" + userKey, 0);
    }
}
