/*
 * Holds one shared set of blocked user ids, with each method locked on the class.
 */
package net.duohuo.core.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The ids of the users the logged-in user has blocked.
 */
public class BlacklistHelper {
    private static final Set<String> blacklist = new HashSet<>();

    public static synchronized void setBlacklistUsers(Collection<String> userIds) {
        // Replaces the whole set; an id missing from the new collection is no longer blocked.
        blacklist.clear();
        blacklist.addAll(userIds);
    }

    public static synchronized boolean isBlacklisted(String userId) {
        return blacklist.contains(userId);
    }

    public static synchronized void clearBlacklistUser() {
        blacklist.clear();
    }
}
