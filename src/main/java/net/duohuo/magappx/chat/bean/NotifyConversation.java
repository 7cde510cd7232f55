package net.duohuo.magappx.chat.bean;

import net.duohuo.core.db.Id;

/**
 * A notification row of the message centre kept on the device.
 */
public class NotifyConversation {
    @Id
    public String id;
    public String name;
    public int count;
}
