package net.duohuo.magappx.common.util;

import android.content.Context;

/**
 * Small values kept in the app's preferences.
 */
public class CacheUtils {
    /** Suffix of the key of a user's last assistant message time. */
    public static String lastTime = "lastTime";

    private static android.content.SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("cache_utils", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
