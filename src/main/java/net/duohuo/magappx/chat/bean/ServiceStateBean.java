package net.duohuo.magappx.chat.bean;

/**
 * An assistant or subscription account of the message centre: its id, name, head, type, menu (a JSON
 * array as text) and the time (seconds) of its latest content.
 */
public class ServiceStateBean {
    String id;
    String name;
    String head;
    /**
     * The adapter compares this with Constants.SUBSCRIPTION_CHAT_TYPE to decide between
     * subscription content and assistant messages.
     */
    public String type;
    String menu;
    /**
     * Seconds; ConversationWrapper.getTime turns it into milliseconds.
     */
    long last_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public long getLast_time() {
        return last_time;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }
}
