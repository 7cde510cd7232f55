package net.duohuo.magappx.chat.bean;

import net.duohuo.core.db.Id;

/**
 * A notification row of the message centre kept on the device: its code (the id), name, icon and unread
 * count.
 */
public class NotifyConversation {
    /**
     * The notify code is the key, so there is one stored row per code.
     */
    @Id
    public String id;
    public String name;
    public int count;
    public String icon;

    public String getCode() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
