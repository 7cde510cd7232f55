package net.duohuo.magappx.common.dataview.model;

/**
 * A comment as comment lists send it: its author, text and time.
 */
public class Comment {
    public String id;
    public String content;
    public String create_time_str;
    /**
     * May be absent; cells then show no name.
     */
    public User user;

    public static class User {
        public String user_id;
        public String name;
        public String head;
    }
}
