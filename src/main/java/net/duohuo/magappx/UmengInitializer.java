package net.duohuo.magappx;

import android.content.Context;

import com.umeng.message.PushAgent;

/**
 * Starts the push service: preInit at process start makes nothing identifying (no device id before the
 * user has agreed to the privacy terms), init once the user has agreed.
 */
public class UmengInitializer {
    public static void preInit(Context context) {
    }

    public static void init(Context context) {
        // This is the only call here that touches the push SDK, so it must wait for the user's
        // agreement.
        PushAgent.getInstance(context);
    }
}
