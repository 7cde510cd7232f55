/*
 * One account saved on the device as a db row keyed by userId; each setter only assigns its own
 * field.
 */
package net.duohuo.magappx.main.user.model;

import net.duohuo.core.db.Id;

/**
 * An account signed in on this device, for switching between accounts.
 */
public class MagUser {
    @Id
    public int userId;
    public String name;
    public String head;
    public String pswd;
    public String token;
    public int parentId;
    /**
     * A plain boolean, false until setActive(true).
     */
    public boolean active;

    public int getParentId() { return parentId; }
    public void setUserId(int userId) { this.userId = userId; }
    public void setName(String name) { this.name = name; }
    public void setHead(String head) { this.head = head; }
    public void setPswd(String pswd) { this.pswd = pswd; }
    public void setToken(String token) { this.token = token; }
    public void setParentId(int parentId) { this.parentId = parentId; }
    public void setActive(boolean active) { this.active = active; }
}
