package net.duohuo.core;

import android.content.Context;

/**
 * The device-risk check: gives the "blackbox" text that a sign-in sends as "auth". Only used when the app
 * has a partner key (R.string.android_partner_key), and then bound in Ioc.
 */
public interface ITongdunOperation {
    /**
     * Gives the blackbox text for this context at the moment it is asked for.
     */
    String onEvent(Context context);
}
