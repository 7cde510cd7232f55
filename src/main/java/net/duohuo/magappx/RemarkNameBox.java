package net.duohuo.magappx;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The names the logged-in user gave other users, by user id ({"to_user_id", "remark_name"}).
 */
public class RemarkNameBox {
    /**
     * Every method is synchronized on this box, which guards the map.
     */
    private final Map<String, JSONObject> remarks = new HashMap<>();

    public synchronized void addAll(Map<String, JSONObject> byUserId) {
        // A name for a user id already present replaces the earlier one.
        remarks.putAll(byUserId);
    }

    /** The remark name for the user, or null. */
    public synchronized String get(String userId) {
        JSONObject remark = remarks.get(userId);
        // Null both for an unknown user and for an entry without remark_name.
        return remark == null ? null : remark.getString("remark_name");
    }

    public synchronized void clear() {
        remarks.clear();
    }
}
