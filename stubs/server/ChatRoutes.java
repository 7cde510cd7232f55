package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server stand-in's chat calls (the chat host *.chat.im-cloud.example). Each call carries the chat account
 * and its token (10010 when it is not the user's current one). Messages are stored per conversation: a single
 * chat's message waits as unread for its receiver until unReadMsg hands it out, a group's messages count as new
 * for each member until groupMsg hands them out; msgHistory pages back through a conversation. A recall (-2)
 * turns the sender's message into a tip; recall and read (-3) notices are delivered but kept out of histories.
 */
class ChatRoutes {
    private final MagServer server;
    private final List<JSONObject> messages = new ArrayList<>();
    private final Map<String, Set<String>> delivered = new HashMap<>();

    private ChatRoutes(MagServer server) {
        this.server = server;
    }

    static void register(MagServer server) {
        ChatRoutes r = new ChatRoutes(server);
        server.route("msg/unReadMsg", call -> r.chat(call, r::unread));
        server.route("msg/sendMsg", call -> r.chat(call, r::send));
        server.route("msg/groupMsgCount", call -> r.chat(call, r::groupCount));
        server.route("msg/groupMsg", call -> r.chat(call, r::groupMessages));
        server.route("msg/msgHistory", call -> r.chat(call, r::history));
        server.route("mag/easemob/ChatGroups/getChatGroupPic", r::groupPics);
    }

    private interface ChatCall {
        JSONObject handle(MagServer.Call call, String account);
    }

    private synchronized JSONObject chat(MagServer.Call call, ChatCall handler) {
        JSONObject user = chatUser(server, call);
        if (user == null) {
            return MagServer.fail("10010", "聊天令牌无效");
        }
        return handler.handle(call, call.param("account"));
    }

    /** The user whose chat account and token came with the call, or null. */
    static JSONObject chatUser(MagServer server, MagServer.Call call) {
        String account = call.param("account");
        if (account == null || !account.startsWith("user")) {
            return null;
        }
        try {
            JSONObject user = server.findUser(Integer.parseInt(account.substring(4)));
            return user != null && user.getString("chat_token").equals(call.param("token")) ? user : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The seeded group (chat_groups) with the id, or null. */
    static JSONObject group(MagServer server, String groupId) {
        for (Object o : server.data.getJSONArray("chat_groups")) {
            if (((JSONObject) o).getString("groupid").equals(groupId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private boolean member(String groupId, String account) {
        JSONObject group = group(server, groupId);
        return group != null && group.getJSONArray("members").contains(Integer.parseInt(account.substring(4)));
    }

    /** The messages that reach the account and were not handed to it yet; from now on they are handed. */
    private JSONArray take(String account, String groupId) {
        Set<String> done = delivered.computeIfAbsent(account, k -> new HashSet<>());
        JSONArray list = new JSONArray();
        for (JSONObject m : messages) {
            boolean reaches = groupId == null ? m.getIntValue("conv_type") == 1 && account.equals(m.getString("to"))
                    : m.getIntValue("conv_type") == 2 && groupId.equals(m.getString("to")) && !account.equals(m.getString("from"));
            if (reaches && done.add(m.getString("msgId"))) {
                list.add(m);
            }
        }
        return list;
    }

    private JSONObject unread(MagServer.Call call, String account) {
        return MagServer.ok(take(account, null));
    }

    private JSONObject send(MagServer.Call call, String account) {
        int convType = call.intParam("conv_type", 1);
        String to = call.param("to");
        if (to == null || (convType == 2 ? !member(to, account) : !to.matches("user\\d+") || server.findUser(Integer.parseInt(to.substring(4))) == null)) {
            return MagServer.fail("404", "会话不存在");
        }
        JSONObject m = new JSONObject();
        m.put("msgId", call.param("msgId"));
        m.put("from", account);
        m.put("to", to);
        m.put("conv_type", convType);
        m.put("type", call.intParam("type", 1));
        m.put("content", call.param("content"));
        m.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        int type = m.getIntValue("type");
        if (type == -2) {
            String recalled = JSONObject.parseObject(m.getString("content")).getString("msgId");
            JSONObject original = null;
            for (JSONObject o : messages) {
                if (o.getString("msgId").equals(recalled) && o.getString("from").equals(account)) {
                    original = o;
                }
            }
            if (original == null) {
                return MagServer.fail("404", "消息不存在");
            }
            original.put("type", -2);
            original.put("content", m.getString("content"));
        }
        m.put("notice", type == -2 || type == -3);
        messages.add(m);
        return MagServer.ok(m);
    }

    private JSONObject groupCount(MagServer.Call call, String account) {
        JSONArray list = new JSONArray();
        Set<String> done = delivered.computeIfAbsent(account, k -> new HashSet<>());
        for (Object o : server.data.getJSONArray("chat_groups")) {
            String groupId = ((JSONObject) o).getString("groupid");
            if (!member(groupId, account)) {
                continue;
            }
            int count = 0;
            for (JSONObject m : messages) {
                if (m.getIntValue("conv_type") == 2 && groupId.equals(m.getString("to"))
                        && !account.equals(m.getString("from")) && !done.contains(m.getString("msgId"))) {
                    count++;
                }
            }
            JSONObject row = new JSONObject();
            row.put("groupid", groupId);
            row.put("count", count);
            list.add(row);
        }
        return MagServer.ok(list);
    }

    private JSONObject groupMessages(MagServer.Call call, String account) {
        String groupId = call.param("groupid");
        if (!member(groupId, account)) {
            return MagServer.fail("403", "你不在该群聊中");
        }
        return MagServer.ok(take(account, groupId));
    }

    /** Up to count messages of the conversation older than before (ms; none: the newest), oldest first. */
    private JSONObject history(MagServer.Call call, String account) {
        String to = call.param("to");
        boolean group = call.intParam("conv_type", 1) == 2;
        if (group && !member(to, account)) {
            return MagServer.fail("403", "你不在该群聊中");
        }
        long before = call.param("before") == null || call.param("before").isEmpty() ? Long.MAX_VALUE : Long.parseLong(call.param("before"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : messages) {
            boolean in = group ? m.getIntValue("conv_type") == 2 && to.equals(m.getString("to"))
                    : m.getIntValue("conv_type") == 1 && (account.equals(m.getString("from")) && to.equals(m.getString("to"))
                    || to.equals(m.getString("from")) && account.equals(m.getString("to")));
            if (in && !m.getBooleanValue("notice") && m.getLongValue("time_stamp") < before) {
                rows.add(m);
            }
        }
        int count = call.intParam("count", 20);
        return MagServer.ok(new JSONArray(new ArrayList<>(rows.subList(Math.max(0, rows.size() - count), rows.size()))));
    }

    /** The name and picture of each of the given groups that still exists. */
    private JSONObject groupPics(MagServer.Call call) {
        JSONArray list = new JSONArray();
        for (String id : String.valueOf(call.param("groupid")).split(",")) {
            JSONObject group = group(server, id);
            if (group != null) {
                JSONObject row = new JSONObject();
                row.put("groupid", id);
                row.put("name", group.getString("name"));
                row.put("pic", group.getString("pic"));
                list.add(row);
            }
        }
        return MagServer.ok(list);
    }
}
