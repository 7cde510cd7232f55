package net.duohuo.core.util;

import android.util.Log;

/**
 * Debug logging that can be switched off as a whole.
 */
public class LogUtil {
    /**
     * On by default; setLog(false) silences i() for the whole process.
     */
    private static boolean log = true;

    public static void setLog(boolean on) {
        log = on;
    }

    public static void i(String tag, String msg) {
        if (log) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
