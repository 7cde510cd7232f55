package net.duohuo.magapp.chat.contact.bean;

/**
 * A chat peer: its account (a user's, or a group id), type (1 a user, 2 a group) and the name and head shown for it.
 */
public class Contact {
    public String account;
    /**
     * 1 a user, 2 a group; getContact matches lookups on it.
     */
    public int type;
    public String showName;
    public String head;
}
