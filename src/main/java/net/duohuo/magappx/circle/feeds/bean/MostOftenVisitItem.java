package net.duohuo.magappx.circle.feeds.bean;

import java.util.List;

/**
 * The followed users the user visits most, shown above the following feed.
 */
public class MostOftenVisitItem {
    private List<UserInfo> userInfo;

    /**
     * MostOftenVisitDataView walks this list whenever the item is not null.
     */
    public List<UserInfo> getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(List<UserInfo> userInfo) {
        this.userInfo = userInfo;
    }

    public static class UserInfo {
        public String user_id;
        public String name;
        public String head;
    }
}
