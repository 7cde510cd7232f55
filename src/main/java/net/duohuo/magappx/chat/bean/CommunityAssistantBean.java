/*
 * Holds one community-assistant message as fastjson reads it from the server: the @JSONField names
 * map the server's snake_case keys onto the camelCase fields, while id, content and pic bind by
 * their own names. An optional nested object carries the picture's size and url.
 */
package net.duohuo.magappx.chat.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One message of the community assistant as the server sends it.
 */
public class CommunityAssistantBean {
    private String id;
    private String content;
    /**
     * Same key as create_time in CommunityDbBean, the stored form of these messages.
     */
    @JSONField(name = "create_time")
    private long createTime;
    /**
     * is_json and is_pic arrive as ints, not booleans, and stay ints here and in CommunityDbBean.
     */
    @JSONField(name = "is_json")
    private int isJson;
    @JSONField(name = "is_pic")
    private int isPic;
    @JSONField(name = "assistant_id")
    private String assistantId;
    @JSONField(name = "assistant_head")
    private String assistantHead;
    @JSONField(name = "department_id")
    private String departmentId;
    /**
     * A nested object here, null when the server sends no "pic", while CommunityDbBean keeps pic
     * as a String.
     */
    private Pic pic;

    /**
     * The picture's width, height and url, filled through these setters.
     */
    public static class Pic {
        private int width;
        private int height;
        private String url;

        public int getWidth() { return width; }
        public void setWidth(int width) { this.width = width; }
        public int getHeight() { return height; }
        public void setHeight(int height) { this.height = height; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public int getIsJson() { return isJson; }
    public void setIsJson(int isJson) { this.isJson = isJson; }
    public int getIsPic() { return isPic; }
    public void setIsPic(int isPic) { this.isPic = isPic; }
    public String getAssistantId() { return assistantId; }
    public void setAssistantId(String assistantId) { this.assistantId = assistantId; }
    public String getAssistantHead() { return assistantHead; }
    public void setAssistantHead(String assistantHead) { this.assistantHead = assistantHead; }
    public String getDepartmentId() { return departmentId; }
    public void setDepartmentId(String departmentId) { this.departmentId = departmentId; }
    public Pic getPic() { return pic; }
    public void setPic(Pic pic) { this.pic = pic; }
}
