package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The server stand-in's chat calls (the chat host *.chat.im-cloud.example). unReadMsg checks the account's
 * chat token (10010 when it is not the user's current one) and hands out the unread messages.
 */
class ChatRoutes {
    static void register(MagServer server) {
        server.route("msg/unReadMsg", call -> {
            JSONObject user = chatUser(server, call);
            if (user == null) {
                return MagServer.fail("10010", "聊天令牌无效");
            }
            return MagServer.ok(new JSONArray());
        });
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
}
