package net.duohuo.magapp.chat.util;

import net.duohuo.core.util.LogUtil;

/**
 * The chat module's log.
 */
public class MsgLog {
    public static void log(String msg) {
        // Every chat log line goes out under the same "chat" label, so one filter finds them.
        LogUtil.i("chat", msg);
    }
}
