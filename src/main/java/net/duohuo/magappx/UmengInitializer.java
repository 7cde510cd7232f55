package net.duohuo.magappx;

import android.content.Context;

import com.umeng.message.PushAgent;
import com.umeng.ut.device.UTDevice;

/**
 * Starts the push service: preInit (the device id) at process start, init once the user has agreed to the privacy terms.
 */
public class UmengInitializer {
    public static void preInit(Context context) {
        UTDevice.getUtdid(context);
    }

    public static void init(Context context) {
        PushAgent.getInstance(context);
    }
}
