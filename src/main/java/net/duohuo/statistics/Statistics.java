package net.duohuo.statistics;

import android.content.Context;

import net.duohuo.core.util.LogUtil;

import java.util.Map;

/**
 * The app's usage statistics (an analytics service, not rebuilt here): each event is written to the log.
 */
public class Statistics {
    /**
     * context is not used: each event only goes to the log under the tag statistics.
     */
    public static void push(Context context, Map user, Map<String, String> extra) {
        log("push", user, extra);
    }

    public static void login(Context context, Map user, Map<String, String> extra) {
        log("login", user, extra);
    }

    public static void logout(Context context, Map user, Map extra) {
        log("logout", user, extra);
    }

    public static void comment(Context context, Map user, Map<String, Object> extra) {
        log("comment", user, extra);
    }

    /**
     * The maps print through toString, so a null user or extra shows as "null".
     */
    private static void log(String event, Map user, Map extra) {
        LogUtil.i("statistics", event + " " + user + " " + extra);
    }
}
