package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The server stand-in's message-centre calls. userNotifyIndex gives the assistant and subscription
 * accounts (message_assistants), and for a logged-in user the unread count of each notify entry
 * (user_notifies), whether an unread site letter waits (site_letters) and whether push records are
 * open (open_push). getLastContent gives the newest content (subscribe_contents) of the departments the
 * user follows (department_cares) with is_care=1, of all departments otherwise. userListActiveStatus
 * tells a logged-in user which of the named users are online (user_online).
 */
class MessageCentreRoutes {
    private final MagServer server;

    private MessageCentreRoutes(MagServer server) {
        this.server = server;
    }

    static void register(MagServer server) {
        MessageCentreRoutes r = new MessageCentreRoutes(server);
        server.route("mag/user/v3/UserNotify/userNotifyIndex", r::notifyIndex);
        server.route("mag/subscribe/v1/Department/getLastContent", r::lastContent);
        server.route("mag/user/v1/user/userListActiveStatus", r::activeStatus);
    }

    private JSONArray ofUser(String key, JSONObject user) {
        JSONArray rows = user == null ? null : server.data.getJSONObject(key).getJSONArray(user.getString("user_id"));
        return rows == null ? new JSONArray() : rows;
    }

    private JSONObject notifyIndex(MagServer.Call call) {
        JSONObject user = call.user();
        boolean hasLetter = false;
        for (Object letter : ofUser("site_letters", user)) {
            hasLetter |= ((JSONObject) letter).getIntValue("is_read") == 0;
        }
        JSONObject data = new JSONObject();
        data.put("assistantList", server.data.getJSONArray("message_assistants"));
        data.put("notifyList", ofUser("user_notifies", user));
        data.put("has_letter", hasLetter);
        data.put("open_push", server.data.getIntValue("open_push"));
        return MagServer.ok(data);
    }

    private JSONObject lastContent(MagServer.Call call) {
        JSONArray cares = "1".equals(call.param("is_care")) ? ofUser("department_cares", call.user()) : null;
        JSONObject newest = new JSONObject();
        for (Object o : server.data.getJSONArray("subscribe_contents")) {
            JSONObject content = (JSONObject) o;
            if ((cares == null || cares.contains(content.getString("department_id")))
                    && content.getLongValue("create_time") > newest.getLongValue("create_time")) {
                newest = content;
            }
        }
        return MagServer.ok(newest);
    }

    private JSONObject activeStatus(MagServer.Call call) {
        if (call.user() == null) {
            return MagServer.fail("401", "请先登录");
        }
        JSONObject data = new JSONObject();
        for (String id : String.valueOf(call.param("user_ids")).split(",")) {
            data.put(id, server.data.getJSONArray("user_online").contains(id));
        }
        return MagServer.ok(data);
    }
}
