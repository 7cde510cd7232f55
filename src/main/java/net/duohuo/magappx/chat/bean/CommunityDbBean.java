package net.duohuo.magappx.chat.bean;

import net.duohuo.core.db.Id;

/**
 * A community-assistant message kept on the device (table communityDbBean).
 */
public class CommunityDbBean {
    @Id
    public String item_id;
    public String content;
    /**
     * Seconds; the adapter multiplies by 1000 before showing it.
     */
    public long create_time;
    public int is_json;
    public int is_pic;
    public String assistant_id;
    public String assistant_head;
    /**
     * 0 is unread; the adapter looks for is_read = 0 to put a dot on the account's row.
     */
    public int is_read;
    public String department_id;
    public String pic;
}
