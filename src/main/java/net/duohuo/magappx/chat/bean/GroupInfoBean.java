package net.duohuo.magappx.chat.bean;

/**
 * A chat group's name and picture as the server hands them out.
 */
public class GroupInfoBean {
    /**
     * The fields carry the server's own names, groupid included.
     */
    private String groupid;
    private String name;
    private String pic;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
