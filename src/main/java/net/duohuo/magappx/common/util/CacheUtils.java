package net.duohuo.magappx.common.util;

import android.content.Context;

/**
 * Small values kept in the app's preferences.
 */
public class CacheUtils {
    /** Suffix of the key of a user's last assistant message time. */
    public static String lastTime = "lastTime";
    /** The comment being written, kept until it is posted. */
    public static String commentKey = "commentKey";
    /** The users called with @ in the comment being written (a JSON array). */
    public static String commentAtUsers = "commentAtUsers";

    private static android.content.SharedPreferences prefs(Context context) {
        // All keys share the one private file "cache_utils", so callers must keep their keys
        // distinct.
        return context.getSharedPreferences("cache_utils", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk in the background.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A key never stored reads as "", not null.
        return prefs(context).getString(key, "");
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        // A key never stored reads as 0.
        return prefs(context).getLong(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
