package net.duohuo.magappx;

import net.duohuo.core.ioc.Ioc;

/**
 * Sets up the site configuration of the main process before any screen reads it.
 */
public class AppAbilitySplit {
    public static void initConfig() {
        // Only the container's get is needed: the SiteConfig constructor reads site_config.json.
        Ioc.get(SiteConfig.class);
    }

    /** Whether this build carries the chat (it does). */
    public static boolean judgeChat() {
        return true;
    }
}
