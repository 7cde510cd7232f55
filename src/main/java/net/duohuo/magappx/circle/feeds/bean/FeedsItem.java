package net.duohuo.magappx.circle.feeds.bean;

import java.util.List;

/**
 * A post of a feed list as the server sends it.
 */
public class FeedsItem {
    public String id;
    public String content;
    /**
     * May be null. Only the first three pictures are shown.
     */
    public List<String> pics;
    /**
     * May be null; the list then shows no head and an empty name.
     */
    public User user;
    public int applaud_count;
    public int comment_count;
    public String create_time_str;
    public String distance;

    public static class User {
        public String user_id;
        public String name;
        public String head;
    }
}
