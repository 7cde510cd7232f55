package net.duohuo.magapp.chat.contact;

/**
 * A chat peer: its account, type (1 a user) and the name and head shown for it.
 */
public class Contact {
    public String account;
    public int type;
    public String name;
    public String head;
}
