package net.duohuo.magappx.chat.bean;

import net.duohuo.core.db.Id;

/**
 * A reminder kept on the device.
 */
public class SystemRemindDbBean {
    /**
     * The key of the stored reminder.
     */
    @Id
    public int id;
    public String content;
    public long create_time;
}
