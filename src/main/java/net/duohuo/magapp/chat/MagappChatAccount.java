package net.duohuo.magapp.chat;

/**
 * How the app's users are named on the chat server.
 */
public class MagappChatAccount {
    /** A user's chat account is this prefix and the user id. */
    public static String user_prefix = "user";

    /** How often a chat call is tried again after a network failure. */
    public static class NetRetry {
        /**
         * Two further tries after the first failure; a single instance is counted down across all
         * tries of one call.
         */
        int times = 2;
    }
}
