package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The server stand-in's calls of the chat screen. userActiveStatus: whether the peer has a session and,
 * when lat/lng come, the peer's distance. getChatGroupAnnouncement with groupid: the group's announcement
 * and what the user may do there (isjoin, is_manager, is_all_silence for the members when the group is
 * silenced, vip_link when the group is for VIPs and the user is none); with to_user_id: a single chat's
 * flags (is_all_silence when the user's is_chat is 0, vip_link when chatting needs VIP, add-WeChat when the
 * peer has a WeChat id in chat_extras, and the site's recover and gift switches in "chat_view"). pageChatGroupUserv2 lists
 * a group's members; userReport keeps a report.
 */
class ChatViewRoutes {
    private final MagServer server;

    private ChatViewRoutes(MagServer server) {
        this.server = server;
    }

    static void register(MagServer server) {
        ChatViewRoutes r = new ChatViewRoutes(server);
        server.route("mag/user/v1/user/userActiveStatus", r::activeStatus);
        server.route("mag/easemob/ChatGroups/getChatGroupAnnouncement", r::chatFlags);
        server.route("mag/easemob/ChatGroups/pageChatGroupUserv2", r::members);
        server.route("mag/user/v1/User/userReport", r::report);
    }

    private JSONObject activeStatus(MagServer.Call call) {
        if (call.user() == null) {
            return MagServer.fail("401", "请先登录");
        }
        JSONObject peer = server.findUser(call.intParam("user_id", 0));
        if (peer == null) {
            return MagServer.fail("101", "用户不存在");
        }
        JSONObject data = new JSONObject();
        data.put("is_active", server.hasSession(peer.getIntValue("user_id")));
        String lng = call.param("lng");
        String lat = call.param("lat");
        boolean located = lng != null && !lng.isEmpty() && lat != null && !lat.isEmpty() && peer.containsKey("lng");
        data.put("distance", located ? String.format("%.1f", FeedRoutes.km(Double.parseDouble(lng), Double.parseDouble(lat),
                peer.getDoubleValue("lng"), peer.getDoubleValue("lat"))) : "");
        return MagServer.ok(data);
    }

    private JSONObject chatFlags(MagServer.Call call) {
        JSONObject me = call.user();
        if (me == null) {
            return MagServer.fail("401", "请先登录");
        }
        JSONObject settings = server.data.getJSONObject("chat_view");
        boolean vip = me.getIntValue("is_vip") == 1;
        JSONObject data = new JSONObject();
        String groupId = call.param("groupid");
        if (groupId != null) {
            JSONObject group = ChatRoutes.group(server, groupId);
            if (group == null) {
                return MagServer.fail("404", "群聊不存在");
            }
            int userId = me.getIntValue("user_id");
            boolean joined = group.getJSONArray("members").contains(userId);
            boolean manager = group.getJSONArray("managers").contains(userId);
            boolean silenced = group.getIntValue("all_silence") == 1 && !manager;
            boolean vipOnly = group.getIntValue("vip_only") == 1 && !vip;
            data.put("group_id", groupId);
            data.put("isjoin", joined);
            data.put("is_manager", manager);
            data.put("is_all_silence", silenced ? 1 : 0);
            data.put("vip_link", vipOnly ? settings.getString("vip_link") : "");
            data.put("msg", vipOnly ? "开通会员后才能进入该群" : !joined ? "你还不是该群成员" : silenced ? "本群已开启全员禁言" : "");
            data.put("announcement", group.getString("announcement"));
            data.put("public_time", group.getLongValue("public_time"));
            data.put("is_open_red_package", group.getString("is_open_red_package"));
            data.put("is_open_coupons", group.getString("is_open_coupons"));
            return MagServer.ok(data);
        }
        JSONObject peer = server.findUser(call.intParam("to_user_id", 0));
        if (peer == null) {
            return MagServer.fail("101", "用户不存在");
        }
        boolean vipOnly = settings.getIntValue("chat_need_vip") == 1 && !vip;
        boolean silenced = Integer.valueOf(0).equals(me.getInteger("is_chat"));
        data.put("vip_link", vipOnly ? settings.getString("vip_link") : "");
        data.put("is_all_silence", silenced ? 1 : 0);
        data.put("msg", vipOnly ? "开通会员后才能发起聊天" : silenced ? "你已被禁止聊天" : "");
        data.put("is_show_add_wechat", server.data.getJSONObject("chat_extras").getJSONObject("wechats").containsKey(peer.getString("user_id")) ? 1 : 0);
        data.put("chat_allow_recover", settings.getString("chat_allow_recover"));
        data.put("is_open_gift", settings.getIntValue("is_open_gift"));
        return MagServer.ok(data);
    }

    private JSONObject members(MagServer.Call call) {
        if (call.user() == null) {
            return MagServer.fail("401", "请先登录");
        }
        JSONObject group = ChatRoutes.group(server, call.param("groupid"));
        if (group == null) {
            return MagServer.fail("404", "群聊不存在");
        }
        JSONArray rows = new JSONArray();
        for (Object id : group.getJSONArray("members")) {
            rows.add(server.brief((Integer) id));
        }
        return MagServer.page(rows, call.intParam("p", 1), call.intParam("step", 100));
    }

    private JSONObject report(MagServer.Call call) {
        JSONObject me = call.user();
        if (me == null) {
            return MagServer.fail("401", "请先登录");
        }
        if (call.param("reason") == null || call.param("reason").isEmpty()) {
            return MagServer.fail("102", "请选择举报原因");
        }
        if (!server.data.containsKey("reports")) {
            server.data.put("reports", new JSONArray());
        }
        server.data.getJSONArray("reports").add(new JSONObject().fluentPut("user_id", me.getIntValue("user_id"))
                .fluentPut("type", call.param("type")).fluentPut("type_value", call.param("type_value")).fluentPut("reason", call.param("reason")));
        return MagServer.ok(new JSONObject());
    }
}
