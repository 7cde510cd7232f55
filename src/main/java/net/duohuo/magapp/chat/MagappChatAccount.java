package net.duohuo.magapp.chat;

/**
 * How the app's users are named on the chat server.
 */
public class MagappChatAccount {
    /** A user's chat account is this prefix and the user id. */
    public static String user_prefix = "user";
}
