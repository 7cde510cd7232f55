package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

/**
 * The server stand-in's chat extras: file uploads (pictures, voice, video: stored and served at the url
 * answered), the gifts and giving one, the user's coupons, face packages, the greeting report of a new
 * single chat and the send count, the WeChat id and its unlock, the chat cards on sale and buying one,
 * and sending a red packet. What costs money (a gift, an unlock, a card, a red packet) is paid from the
 * user's balance, none unless a test gives some: without enough it is refused (402, unpaid). Seed data is
 * data.json "chat_extras"; a user's chat limits are its "chat_limit_config" and "chat_send_config".
 */
class ChatExtrasRoutes {
    private static final String HOST = "https://app.portx.example/";
    private final MagServer server;
    private final JSONObject seed;
    private final Set<String> reports = new HashSet<>();
    private final Set<String> unlocked = new HashSet<>();
    private int next = 1;

    private ChatExtrasRoutes(MagServer server) {
        this.server = server;
        this.seed = server.data.getJSONObject("chat_extras");
    }

    static void register(MagServer server) {
        ChatExtrasRoutes r = new ChatExtrasRoutes(server);
        server.route("core/attachment/attachment/uploadPicNew", r::upload);
        server.route("core/attachment/attachment/uploadVoice", r::upload);
        server.route("core/attachment/Attachment/uploadOssVideoNew", r::upload);
        server.route("mag/operative/v1/Gift/giftAllAvailableList", call -> MagServer.ok(r.seed.getJSONArray("gifts")));
        server.route("mag/operative/v1/Gift/userGivingGift", r::giveGift);
        server.route("mag/user/v1/Card/couponPage", r::coupons);
        server.route("mag/user/v1/userEmotionPackage/updateEmotionPackage", r::facePackages);
        server.route("mag/user/v1/userEmotionPackage/mineEmotionPackagePage", call -> MagServer.page(r.seed.getJSONArray("emotion_packages"), call.intParam("page", 1), 20));
        server.route("mag/user/v1/user/checkChatTimesReport", r::checkReport);
        server.route("mag/user/v1/User/reportChatTimes", r::report);
        server.route("mag/user/v1/user/reportChatSendTimes", r::reportSend);
        server.route("mag/user/v1/userWechat/viewUserWechat", r::viewWechat);
        server.route("mag/user/v1/userWechat/unlockUserWechat", r::unlockWechat);
        server.route("mag/chatprops/v1/chatProps/chatSendConfig", call -> MagServer.ok(r.props("send")));
        server.route("mag/chatprops/v1/chatProps/chatHelloConfig", call -> MagServer.ok(r.props("hello")));
        server.route("mag/addon/v1/shop/buyChatProps", r::buyProps);
        server.route("mag/operative/v2/redPacket/sendRedPacket", r::sendRedPacket);
    }

    private JSONObject upload(MagServer.Call call) {
        if (call.user() == null) {
            return MagServer.fail("401", "请先登录");
        }
        if (call.param("file") == null || call.param("name") == null) {
            return MagServer.fail("400", "没有文件");
        }
        String path = "attachment/" + (next++) + "_" + call.param("name");
        server.file(path, Base64.getDecoder().decode(call.param("file")));
        JSONObject data = new JSONObject();
        data.put("url", HOST + path);
        return MagServer.ok(data);
    }

    private JSONObject giveGift(MagServer.Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return MagServer.fail("401", "请先登录");
        }
        JSONObject gift = find(seed.getJSONArray("gifts"), "id", call.param("gift_id"));
        if (gift == null || server.findUser(call.intParam("to_user_id", -1)) == null) {
            return MagServer.fail("404", "礼物或用户不存在");
        }
        JSONObject refused = pay(user, gift.getIntValue("price"));
        if (refused != null) {
            return refused;
        }
        JSONObject given = new JSONObject();
        given.put("giftId", gift.getString("id"));
        given.put("gift_name", gift.getString("name"));
        given.put("gift_pic", gift.getString("pic"));
        given.put("gift_renqi", "人气+" + gift.getIntValue("renqi"));
        given.put("gift_jifen", gift.getIntValue("price") + "元");
        return MagServer.ok(given);
    }

    private JSONObject coupons(MagServer.Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return MagServer.fail("401", "请先登录");
        }
        JSONArray rows = new JSONArray();
        for (Object o : seed.getJSONArray("cards")) {
            if (((JSONObject) o).getIntValue("user_id") == user.getIntValue("user_id")) {
                rows.add(o);
            }
        }
        return MagServer.page(rows, call.intParam("page", 1), 20);
    }

    private JSONObject facePackages(MagServer.Call call) {
        if (call.user() == null) {
            return MagServer.fail("401", "请先登录");
        }
        JSONArray rows = new JSONArray();
        for (String id : String.valueOf(call.param("ids")).split(",")) {
            JSONObject pack = find(seed.getJSONArray("emotion_packages"), "id", id);
            if (pack != null) {
                rows.add(pack);
            }
        }
        return MagServer.ok(rows);
    }

    /** The logged-in user when it is the call's user_id, else null. */
    private JSONObject self(MagServer.Call call) {
        JSONObject user = call.user();
        return user != null && user.getString("user_id").equals(call.param("user_id")) ? user : null;
    }

    private JSONObject checkReport(MagServer.Call call) {
        if (self(call) == null) {
            return MagServer.fail("401", "请先登录");
        }
        JSONObject data = new JSONObject();
        data.put("is_report", reports.contains(call.param("user_id") + ">" + call.param("to_user_id")));
        return MagServer.ok(data);
    }

    /** A greeting to a new user: one of the user's new-chat count (when the limit is on). */
    private JSONObject report(MagServer.Call call) {
        JSONObject user = self(call);
        if (user == null) {
            return MagServer.fail("401", "请先登录");
        }
        if (reports.add(call.param("user_id") + ">" + call.param("to_user_id"))) {
            count(user, "chat_limit_config", -1);
        }
        return MagServer.ok(new JSONObject());
    }

    private JSONObject reportSend(MagServer.Call call) {
        JSONObject user = self(call);
        if (user == null) {
            return MagServer.fail("401", "请先登录");
        }
        count(user, "chat_send_config", -1);
        return MagServer.ok(new JSONObject());
    }

    private JSONObject viewWechat(MagServer.Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return MagServer.fail("401", "请先登录");
        }
        String wechat = seed.getJSONObject("wechats").getString(call.param("user_id"));
        if (wechat == null) {
            return MagServer.fail("404", "对方未填写微信号");
        }
        JSONObject data = new JSONObject();
        boolean open = unlocked.contains(user.getString("user_id") + ">" + call.param("user_id"));
        data.put("is_unlock", open);
        data.put("wechat", open ? wechat : "");
        data.put("dialog_txt", "支付" + seed.getIntValue("wechat_price") + "元查看对方微信号");
        return MagServer.ok(data);
    }

    private JSONObject unlockWechat(MagServer.Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return MagServer.fail("401", "请先登录");
        }
        String wechat = seed.getJSONObject("wechats").getString(call.param("user_id"));
        if (wechat == null) {
            return MagServer.fail("404", "对方未填写微信号");
        }
        String key = user.getString("user_id") + ">" + call.param("user_id");
        if (!unlocked.contains(key)) {
            JSONObject refused = pay(user, seed.getIntValue("wechat_price"));
            if (refused != null) {
                return refused;
            }
            unlocked.add(key);
        }
        JSONObject data = new JSONObject();
        data.put("wechat", wechat);
        return MagServer.ok(data);
    }

    private JSONArray props(String type) {
        JSONArray rows = new JSONArray();
        for (Object o : seed.getJSONArray("chat_props")) {
            if (type.equals(((JSONObject) o).getString("type"))) {
                rows.add(o);
            }
        }
        return rows;
    }

    /** A card of sends ("send") or greetings ("hello"): its count is added to the user's limit. */
    private JSONObject buyProps(MagServer.Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return MagServer.fail("401", "请先登录");
        }
        JSONObject prop = find(seed.getJSONArray("chat_props"), "id", call.param("props_id"));
        if (prop == null) {
            return MagServer.fail("404", "道具不存在");
        }
        JSONObject refused = pay(user, prop.getIntValue("price"));
        if (refused != null) {
            return refused;
        }
        count(user, "send".equals(prop.getString("type")) ? "chat_send_config" : "chat_limit_config", prop.getIntValue("count"));
        return MagServer.ok(new JSONObject());
    }

    private JSONObject sendRedPacket(MagServer.Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return MagServer.fail("401", "请先登录");
        }
        double amount;
        try {
            amount = Double.parseDouble(call.param("amount"));
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (amount <= 0 || call.intParam("num", 0) < 1) {
            return MagServer.fail("400", "请输入金额和个数");
        }
        JSONObject refused = pay(user, (int) Math.ceil(amount));
        if (refused != null) {
            return refused;
        }
        String id = String.valueOf(next++);
        JSONObject packet = new JSONObject();
        packet.put("id", id);
        packet.put("des", call.param("des"));
        packet.put("link", HOST + "mobile/#/pages/redpacket/detail?id=" + id);
        packet.put("key", Long.toHexString(id.hashCode() * 31L + user.getIntValue("user_id")));
        packet.put("type_text", "红包");
        return MagServer.ok(packet);
    }

    /** Takes the price from the user's balance; the refusal when it is short (unpaid), else null. */
    private static JSONObject pay(JSONObject user, int price) {
        if (user.getIntValue("balance") < price) {
            return MagServer.fail("402", "余额不足，支付未完成");
        }
        user.put("balance", user.getIntValue("balance") - price);
        return null;
    }

    /** Changes the limit_count of the user's limit (key, nested under the same key) by delta, when it is set. */
    private static void count(JSONObject user, String key, int delta) {
        JSONObject inner = user.getJSONObject(key) == null ? null : user.getJSONObject(key).getJSONObject(key);
        if (inner != null) {
            inner.put("limit_count", Math.max(0, inner.getIntValue("limit_count") + delta));
        }
    }

    private static JSONObject find(JSONArray rows, String key, String value) {
        for (Object o : rows) {
            if (((JSONObject) o).getString(key).equals(value)) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
