/*
 * Maps each account path to a handler that reads and changes the server's shared JSON data in
 * place, so users, codes and tokens added by one call are seen by later ones. Accounts are found
 * by a linear scan that returns the first user whose field equals a non-empty value. Password and
 * social logins pass gate, which checks the phone-bind flag before the login ban, then session.
 * The other logins go straight to session, which issues the token and an MD5 hex of the stored
 * password. resetCode writes a four-digit code from the phone's hash into phone_codes, which
 * phoneLogin and register then accept.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server stand-in's account calls: logins of every kind, registration, binding, the profile, score,
 * remark names, blacklist, assistant messages and password-reset codes. Rules: a wrong password or code is
 * refused, an unknown social or phone account answers 1006, an account without a phone 1004, an account
 * barred from password login 1019; calls about the logged-in user need its token.
 */
class UserRoutes {
    private final MagServer server;
    private final JSONObject data;

    private UserRoutes(MagServer server) {
        this.server = server;
        this.data = server.data;
    }

    static void register(MagServer server) {
        UserRoutes r = new UserRoutes(server);
        server.route("mag/user/v1/user/login", r::login);
        server.route("mag/user/v1/user/wxLogin", call -> r.social(call, "weixin_openid"));
        server.route("mag/user/v1/user/qqLogin", call -> r.social(call, "qq_openid"));
        server.route("mag/user/v1/User/registerMail", r::registerMail);
        server.route("mag/user/v3/user/register", r::register);
        server.route("mag/user/v4/user/register", r::register);
        server.route("mag/user/v1/User/mailCodeLogin", r::mailCodeLogin);
        server.route("mag/user/v1/user/phoneLogin", r::phoneLogin);
        server.route("mag/user/v1/user/bindQQ", call -> r.bind(call, "qq_openid"));
        server.route("mag/user/v1/user/bindWx", call -> r.bind(call, "weixin_openid"));
        server.route("mag/user/v1/User/bindMail", r::bindMail);
        server.route("mag/user/v1/user/loginByQQConnectCheck", r::qqConnect);
        server.route("plugin/user/user/deviceLogin", r::deviceLogin);
        server.route("mag/user/v1/user/quickLogin", r::quickLogin);
        server.route("mag/user/v1/User/logout", r::logout);
        server.route("mag/user/v1/User/getUserInfo", r::userInfo);
        server.route("mag/easemob/ChatGroups/updateUserInfo", r::updateNick);
        server.route("mag/user/v1/user/getNavigationUserScore", r::score);
        server.route("mag/user/v1/User/repairChatAndResToken", r::repairChatToken);
        server.route("mag/user/v1/user/userRemarkList", r::remarks);
        server.route("mag/user/v1/User/blacks", r::blacks);
        server.route("mag/user/v1/User/LoadUsers", r::loadUsers);
        server.route("mag/operative/v1/assistant/pullAssistantMsg", r::assistant);
        server.route("mag/subscribe/v1/department/departmentDetail", r::department);
        server.route("mag/user/v1/User/changePswdPhoneCode", r::resetCode);
        server.route("mag/user/v1/CountryCode/getCountryCode", call -> MagServer.ok(server.data.getJSONArray("countries")));
    }

    private JSONObject userWhere(String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (Object o : data.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            if (value.equals(user.getString(key))) {
                return user;
            }
        }
        return null;
    }

    /** The login answer: the user's public fields, a new token (also set as cookie) and the chat token. */
    private JSONObject session(MagServer.Call call, JSONObject user) throws Exception {
        JSONObject answer = profile(user);
        answer.put("token", call.login(user));
        answer.put("chat_token", user.getString("chat_token"));
        answer.put("pswd", md5(user.getString("password")));
        return MagServer.ok(answer);
    }

    private static JSONObject profile(JSONObject user) {
        JSONObject profile = new JSONObject();
        for (String key : new String[]{"user_id", "name", "head", "phone", "email", "sex", "is_vip"}) {
            profile.put(key, user.get(key));
        }
        return profile;
    }

    private JSONObject gate(MagServer.Call call, JSONObject user) throws Exception {
        if (user.getBooleanValue("need_bind_phone")) {
            return MagServer.fail("1004", "账号未绑定手机号");
        }
        if (user.containsKey("login_forbidden")) {
            return MagServer.fail("1019", user.getString("login_forbidden"));
        }
        return session(call, user);
    }

    private JSONObject login(MagServer.Call call) throws Exception {
        JSONObject user = userWhere("account", call.param("account"));
        if (user == null) {
            user = userWhere("phone", call.param("account"));
        }
        if (user == null || !user.getString("password").equals(rsa(call.param("password")))) {
            return MagServer.fail("101", "账号或密码错误");
        }
        return gate(call, user);
    }

    private JSONObject social(MagServer.Call call, String openidKey) throws Exception {
        if (call.param("access_token") == null || call.param("access_token").isEmpty()) {
            return MagServer.fail("101", "授权已失效");
        }
        JSONObject user = userWhere(openidKey, call.param("openid"));
        return user == null ? MagServer.fail("1006", "用户不存在") : gate(call, user);
    }

    private boolean codeMatches(String store, String key, String code) {
        return key != null && code != null && code.equals(data.getJSONObject(store).getString(key));
    }

    private JSONObject newUser(String name, String phone, String email, String password) {
        JSONArray users = data.getJSONArray("users");
        JSONObject user = new JSONObject();
        user.put("user_id", users.getJSONObject(users.size() - 1).getIntValue("user_id") + 1);
        user.put("account", name);
        user.put("name", name);
        user.put("phone", phone == null ? "" : phone);
        user.put("email", email == null ? "" : email);
        user.put("password", password == null ? "" : password);
        user.put("head", "");
        user.put("chat_token", "ct-" + name);
        user.put("group_level", "1");
        user.put("group_name", "新居民");
        user.put("score", "0");
        user.put("score_unit", "积分");
        users.add(user);
        return user;
    }

    private JSONObject registerMail(MagServer.Call call) throws Exception {
        String mail = call.param("mail");
        if (!codeMatches("mail_codes", mail, call.param("code"))) {
            return MagServer.fail("101", "验证码错误");
        }
        if (userWhere("email", mail) != null) {
            return MagServer.fail("1005", "邮箱已注册");
        }
        return session(call, newUser(call.param("name"), null, mail, call.param("password")));
    }

    /** Phone registration: the phone comes AES-encrypted under the key in mag-encrypted-aes-key (v3) or plain (v4). */
    private JSONObject register(MagServer.Call call) throws Exception {
        String phone = call.param("phone");
        String aesKey = call.exchange.getRequestHeaders().getFirst("mag-encrypted-aes-key");
        if ("1".equals(call.param("is_aes")) && aesKey != null) {
            phone = aes(phone, rsa(aesKey));
        }
        String name = call.param("nickname");
        if (name != null && call.exchange.getRequestURI().getPath().contains("/v3/")) {
            name = rsa(name);
        }
        if (phone != null && !phone.isEmpty()) {
            if (!codeMatches("phone_codes", phone, call.param("code"))) {
                return MagServer.fail("101", "验证码错误");
            }
            if (userWhere("phone", phone) != null) {
                return MagServer.fail("1005", "手机号已注册");
            }
        }
        JSONObject user = newUser(name, phone, null, call.param("password"));
        if ("wx_register".equals(call.param("type"))) {
            user.put("weixin_openid", call.param("openid"));
        } else if ("qq_register".equals(call.param("type"))) {
            user.put("qq_openid", call.param("openid"));
        }
        return session(call, user);
    }

    private JSONObject mailCodeLogin(MagServer.Call call) throws Exception {
        String mail = call.param("mail");
        if (!codeMatches("mail_codes", mail, call.param("code"))) {
            return MagServer.fail("101", "验证码错误");
        }
        JSONObject user = userWhere("email", mail);
        return user == null ? MagServer.fail("1006", "用户不存在") : session(call, user);
    }

    private JSONObject phoneLogin(MagServer.Call call) throws Exception {
        String phone = call.param("phone");
        if (!codeMatches("phone_codes", phone, call.param("code"))) {
            return MagServer.fail("101", "验证码错误");
        }
        JSONObject user = userWhere("phone", phone);
        return user == null ? MagServer.fail("1006", "用户不存在") : session(call, user);
    }

    private JSONObject bind(MagServer.Call call, String openidKey) {
        JSONObject user = call.user();
        if (user == null) {
            return MagServer.fail("401", "请先登录");
        }
        JSONObject other = userWhere(openidKey, call.param("openid"));
        if (other != null && other != user) {
            return MagServer.fail("1005", "该账号已绑定其他用户");
        }
        user.put(openidKey, call.param("openid"));
        return MagServer.ok(new JSONObject());
    }

    private JSONObject bindMail(MagServer.Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return MagServer.fail("401", "请先登录");
        }
        if (!codeMatches("mail_codes", call.param("mail"), call.param("code"))) {
            return MagServer.fail("101", "验证码错误");
        }
        user.put("email", call.param("mail"));
        return MagServer.ok(new JSONObject());
    }

    private JSONObject qqConnect(MagServer.Call call) throws Exception {
        Integer id = data.getJSONObject("qq_connect_tokens").getInteger(call.param("token"));
        return id == null ? MagServer.fail("101", "QQ互联校验失败") : session(call, server.findUser(id));
    }

    private JSONObject deviceLogin(MagServer.Call call) throws Exception {
        JSONObject user = userWhere("device", call.param("device"));
        return user == null ? MagServer.fail("101", "该设备未绑定账号") : session(call, user);
    }

    /** The one-tap service tells the phone of the device from its token; the stand-in keeps that table. */
    private JSONObject quickLogin(MagServer.Call call) throws Exception {
        String phone = data.getJSONObject("quick_login_tokens").getString(call.param("umeng_quicklogin_token"));
        if (phone == null) {
            return MagServer.fail("101", "一键登录失败");
        }
        JSONObject user = userWhere("phone", phone);
        return user == null ? MagServer.fail("1006", "用户不存在") : session(call, user);
    }

    private JSONObject logout(MagServer.Call call) {
        call.logout();
        return MagServer.ok(new JSONObject());
    }

    private JSONObject userInfo(MagServer.Call call) {
        if (call.user() == null) {
            return MagServer.fail("401", "请先登录");
        }
        JSONObject user = server.findUser(call.intParam("id", 0));
        if (user == null) {
            return MagServer.fail("101", "用户不存在");
        }
        JSONObject extra = new JSONObject();
        extra.put("is_chat", user.getIntValue("is_chat"));
        extra.put("phone", user.getString("phone"));
        extra.put("privacy", user.getIntValue("privacy"));
        extra.put("name", user.getString("name"));
        extra.put("group_level", user.getString("group_level"));
        extra.put("upgrade_des", user.getString("upgrade_des"));
        extra.put("qq_openid", user.getString("qq_openid"));
        extra.put("weixin_openid", user.getString("weixin_openid"));
        extra.put("weixin_name", user.getString("weixin_openid") == null ? "" : user.getString("name"));
        extra.put("qq_name", user.getString("qq_openid") == null ? "" : user.getString("name"));
        extra.put("activity_role", 0);
        JSONObject info = profile(user);
        info.put("extra", extra);
        info.put("group_name", user.getString("group_name"));
        info.put("is_merchant", 0);
        info.put("hide_active", 0);
        info.put("hide_distance", 0);
        info.put("member_group_ico", new JSONArray());
        info.put("allow_user_revoke_chat", user.getIntValue("allow_user_revoke_chat"));
        info.put("email_status", user.getString("email") == null || user.getString("email").isEmpty() ? "0" : "1");
        JSONObject limit = new JSONObject();
        limit.put("is_open", 0);
        limit.put("chat_limit_config", new JSONObject());
        info.put("chat_limit_config", user.containsKey("chat_limit_config") ? user.get("chat_limit_config") : limit);
        info.put("chat_send_config", user.get("chat_send_config"));
        return MagServer.ok(info);
    }

    private JSONObject updateNick(MagServer.Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return MagServer.fail("401", "请先登录");
        }
        user.put("chat_nick", call.param("nick"));
        return MagServer.ok(new JSONObject());
    }

    private JSONObject score(MagServer.Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return MagServer.fail("401", "请先登录");
        }
        JSONObject score = new JSONObject();
        score.put("score", user.getString("score"));
        score.put("score_unit", user.getString("score_unit"));
        return MagServer.ok(score);
    }

    private JSONObject repairChatToken(MagServer.Call call) {
        JSONObject user = call.user();
        if (user == null || user.getIntValue("user_id") != call.intParam("user_id", -1)) {
            return MagServer.fail("401", "请先登录");
        }
        user.put("chat_token", "ct-" + Long.toHexString(System.nanoTime()));
        JSONObject answer = new JSONObject();
        answer.put("chatToken", user.getString("chat_token"));
        return MagServer.ok(answer);
    }

    private JSONArray rowsOf(String table, int userId) {
        JSONArray rows = new JSONArray();
        for (Object o : data.getJSONArray(table)) {
            if (((JSONObject) o).getIntValue("user_id") == userId) {
                rows.add(o);
            }
        }
        return rows;
    }

    private JSONObject remarks(MagServer.Call call) {
        JSONObject user = call.user();
        return user == null ? MagServer.fail("401", "请先登录") : MagServer.ok(rowsOf("remarks", user.getIntValue("user_id")));
    }

    private JSONObject blacks(MagServer.Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return MagServer.fail("401", "请先登录");
        }
        JSONArray list = new JSONArray();
        for (Object o : rowsOf("blacks", user.getIntValue("user_id"))) {
            JSONObject black = new JSONObject();
            black.put("user_id", ((JSONObject) o).getString("black_user_id"));
            list.add(black);
        }
        return MagServer.ok(list);
    }

    private JSONObject loadUsers(MagServer.Call call) {
        JSONArray list = new JSONArray();
        for (String id : String.valueOf(call.param("user_ids")).split(",")) {
            try {
                JSONObject user = server.findUser(Integer.parseInt(id.trim()));
                if (user != null) {
                    list.add(profile(user));
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return MagServer.ok(list);
    }

    /** The assistant messages newer than last_time, and the ids of those taken back. */
    private JSONObject assistant(MagServer.Call call) {
        long since = call.intParam("last_time", 0);
        JSONArray list = new JSONArray();
        for (Object o : data.getJSONArray("assistant")) {
            if (((JSONObject) o).getLongValue("create_time") > since) {
                list.add(o);
            }
        }
        JSONObject answer = MagServer.ok(list);
        JSONArray deleted = new JSONArray();
        for (Object id : data.getJSONArray("assistant_deleted")) {
            JSONObject row = new JSONObject();
            row.put("task_id", id);
            deleted.add(row);
        }
        answer.put("delAssistant", deleted);
        return answer;
    }

    private JSONObject department(MagServer.Call call) {
        JSONObject department = data.getJSONObject("departments").getJSONObject(call.param("department_id"));
        return department == null ? MagServer.fail("101", "科室不存在") : MagServer.ok(department);
    }

    /** A password-reset code for a registered phone; the stand-in keeps it as the phone's code. */
    private JSONObject resetCode(MagServer.Call call) {
        String phone = call.param("phone");
        if (userWhere("phone", phone) == null) {
            return MagServer.fail("1006", "该手机号未注册");
        }
        data.getJSONObject("phone_codes").put(phone, String.format("%04d", Math.abs(phone.hashCode()) % 10000));
        return MagServer.ok(new JSONObject());
    }

    private String rsa(String base64) throws Exception {
        byte[] der = Base64.getDecoder().decode(data.getString("rsa_private_key"));
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private static String aes(String base64, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
