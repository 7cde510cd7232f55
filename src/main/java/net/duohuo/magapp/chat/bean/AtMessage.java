package net.duohuo.magapp.chat.bean;

/**
 * An @ message of a group that names this user (or all members) and that the user has not looked at yet.
 */
public class AtMessage {
    public String msgId;
    public String conversationId;
}
