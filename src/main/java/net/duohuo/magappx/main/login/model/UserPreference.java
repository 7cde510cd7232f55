/*
 * Holds the signed-in user's session and profile as public fields; every getter or setter only
 * reads or writes its own field, so a value can be set either by name or through its setter.
 * ChatSendConfig nests the sending limit one level deeper, under a second chat_send_config. The
 * static chat_limit_count belongs to the class, not to any one stored user object, so it is shared
 * by every instance.
 */
package net.duohuo.magappx.main.login.model;

import net.duohuo.core.util.JsonPreference;

/**
 * The logged-in user and the profile the server gave, kept across starts. A login's "data" is read into it
 * by fastjson (user_id, token, chat_token, name, head, phone...); getUserInfo fills the rest.
 */
public class UserPreference extends JsonPreference {
    /** The number of new single chats a day when the chat limit is on. */
    public static int chat_limit_count;
    public String token;
    /**
     * 0 on a fresh instance, before anything sets it.
     */
    public int userId;
    public String name;
    public String head;
    /** "1" male, "2" female. */
    public String sex;
    public String phone;
    public String pswd;
    public String chatToken;
    /**
     * Starts at "-1" rather than null, so a fresh instance still reports a level before any
     * profile fills it.
     */
    public String groupLevel = "-1";
    public String score;
    public String userInfor;
    public boolean hasBindQQ;
    public boolean hasBindWX;
    public String wxname;
    public String qqname;
    public boolean merchant;
    /**
     * Integer, not int: a value that was never set stays null, which callers can tell apart from
     * 0.
     */
    public Integer role;
    public String open_link;
    /**
     * Boxed like role, so an unset value stays null instead of 0.
     */
    public Integer hide_active;
    public Integer hide_distance;
    public Integer is_vip;
    public String vip_name_color;
    public String member_group_ico;
    public int allow_chat_read_unread;
    public String chat_limit_config;
    public boolean is_open_chat_limit;
    /**
     * Read as user.chat_send_config.chat_send_config.limit_count: the outer name is this field,
     * the inner one is the SendLimit inside ChatSendConfig.
     */
    public ChatSendConfig chat_send_config;
    /**
     * Like the other boolean permissions here, false until set, so a flag that was never filled
     * leaves its feature off.
     */
    public boolean allowPostVideo;
    public boolean allowUserRevokeChat;
    public boolean chat;
    public int privacy;
    public boolean allowAddRedpacket;
    public boolean allowAddThemeReplyRedpack;
    public String email;
    public String emailStatus;
    public boolean cloud_ad_close_open;
    public String cloud_ad_close_config;
    public boolean allow_user_flashimage;
    public boolean openUserPost;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPswd() {
        return pswd;
    }

    public void setPswd(String pswd) {
        this.pswd = pswd;
    }

    public String getChatToken() {
        return chatToken;
    }

    public void setChatToken(String chatToken) {
        this.chatToken = chatToken;
    }

    public String getGroupLevel() {
        return groupLevel;
    }

    public void setGroupLevel(String groupLevel) {
        this.groupLevel = groupLevel;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setUserInfor(String userInfor) {
        this.userInfor = userInfor;
    }

    public void setHasBindQQ(boolean hasBindQQ) {
        this.hasBindQQ = hasBindQQ;
    }

    public void setHasBindWX(boolean hasBindWX) {
        this.hasBindWX = hasBindWX;
    }

    public void setWxname(String wxname) {
        this.wxname = wxname;
    }

    public void setQqname(String qqname) {
        this.qqname = qqname;
    }

    public void setMerchant(boolean merchant) {
        this.merchant = merchant;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public void setOpen_link(String open_link) {
        this.open_link = open_link;
    }

    public void setHide_active(Integer hide_active) {
        this.hide_active = hide_active;
    }

    public void setHide_distance(Integer hide_distance) {
        this.hide_distance = hide_distance;
    }

    public void setIs_vip(Integer is_vip) {
        this.is_vip = is_vip;
    }

    public void setVip_name_color(String vip_name_color) {
        this.vip_name_color = vip_name_color;
    }

    public void setMember_group_ico(String member_group_ico) {
        this.member_group_ico = member_group_ico;
    }

    public void setAllow_chat_read_unread(int allow_chat_read_unread) {
        this.allow_chat_read_unread = allow_chat_read_unread;
    }

    public void setChat_limit_config(String chat_limit_config) {
        this.chat_limit_config = chat_limit_config;
    }

    public void setIs_open_chat_limit(boolean is_open_chat_limit) {
        this.is_open_chat_limit = is_open_chat_limit;
    }

    public void setChat_send_config(ChatSendConfig chat_send_config) {
        this.chat_send_config = chat_send_config;
    }

    public void setAllowPostVideo(boolean allowPostVideo) {
        this.allowPostVideo = allowPostVideo;
    }

    /**
     * The only boolean here with an is-getter; the other flags are read straight from their public
     * fields.
     */
    public boolean isAllowUserRevokeChat() {
        return allowUserRevokeChat;
    }

    public void setAllowUserRevokeChat(boolean allowUserRevokeChat) {
        this.allowUserRevokeChat = allowUserRevokeChat;
    }

    public void setChat(boolean chat) {
        this.chat = chat;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public void setAllowAddRedpacket(boolean allowAddRedpacket) {
        this.allowAddRedpacket = allowAddRedpacket;
    }

    public void setAllowAddThemeReplyRedpack(boolean allowAddThemeReplyRedpack) {
        this.allowAddThemeReplyRedpack = allowAddThemeReplyRedpack;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailStatus(String emailStatus) {
        this.emailStatus = emailStatus;
    }

    public void setCloud_ad_close_open(boolean cloud_ad_close_open) {
        this.cloud_ad_close_open = cloud_ad_close_open;
    }

    public void setCloud_ad_close_config(String cloud_ad_close_config) {
        this.cloud_ad_close_config = cloud_ad_close_config;
    }

    public void setAllow_user_flashimage(boolean allow_user_flashimage) {
        this.allow_user_flashimage = allow_user_flashimage;
    }

    public void setOpenUserPost(boolean openUserPost) {
        this.openUserPost = openUserPost;
    }

    /** Sending settings of the chat, as getUserInfo gives them: is_open "1" counts the messages a user may send. */
    public static class ChatSendConfig {
        /**
         * A string, so compare it with "1".equals(is_open); a value that was never set is null,
         * not "0".
         */
        public String is_open;
        /**
         * Null until set, so reading limit_count through it needs a null check first.
         */
        public SendLimit chat_send_config;

        public static class SendLimit {
            /**
             * An int, so a count that was never set reads as 0, which cannot be told apart from a
             * real limit of 0.
             */
            public int limit_count;
        }
    }
}
