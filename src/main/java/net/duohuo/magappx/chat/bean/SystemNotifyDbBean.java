package net.duohuo.magappx.chat.bean;

import net.duohuo.core.db.Id;
import net.duohuo.core.db.Table;

/**
 * A system notice kept on the device.
 */
@Table("systemNotify2")
public class SystemNotifyDbBean {
    /**
     * The key of the stored notice.
     */
    @Id
    public int id;
    public int userId;
    public long create_time;
    public int notifyId;
    public String from_num_str;
    public String from_user_id;
}
