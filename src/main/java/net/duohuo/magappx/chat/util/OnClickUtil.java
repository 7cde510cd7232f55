package net.duohuo.magappx.chat.util;

import android.os.SystemClock;

/**
 * Tells a second tap that follows the last one too closely.
 */
public class OnClickUtil {
    /**
     * Starts 1000 ms below zero, so the first call is never fast: elapsedRealtime is at least 0,
     * which gives a gap of at least 1000.
     */
    private static long lastClickTime = -1000;

    /** True when the last tap was less than half a second ago; each call counts as a tap. */
    public static boolean isFastDoubleClick() {
        // This field is static, so a tap on one button counts against a tap on any other.
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }
}
