/*
 * Handles sign-in, registration, account binding and sign-out against the server, and keeps the
 * shared UserPreference, chat login, push alias and local cache in step with who is signed in.
 * Each login method stores its LoginCallBack and accountType in instance fields, then posts a Net
 * request whose task either sends the user to a registration or binding screen or passes the
 * result to handlerLoginResult and loginSuccess. loginSuccess merges the returned user data into
 * UserPreference, then fetches the full profile through getUserInfor, and only after that answer
 * does it call the caller's onLogin. Because the callback and account type live in fields, a
 * second login call on the same instance replaces the first one's callback. The static userMap and
 * UserPreference singleton are shared with the statistics calls in loginSuccess, getUserInfor and
 * logout.
 */
package net.duohuo.magappx.main.login;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.duohuo.core.ITongdunOperation;
import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.db.DhDB;
import net.duohuo.core.dialog.DialogCallBack;
import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.ioc.ActivityManager;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.thread.ThreadWorker;
import net.duohuo.core.util.BeanUtil;
import net.duohuo.core.util.BlacklistHelper;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.core.util.StrUtil;
import net.duohuo.magapp.R;
import net.duohuo.magapp.chat.MagappChatAccount;
import net.duohuo.magapp.chat.MagappChatCore;
import net.duohuo.magapp.chat.callback.LoginStateCallback;
import net.duohuo.magapp.chat.contact.ContactManager;
import net.duohuo.magappx.API;
import net.duohuo.magappx.RemarkNameBox;
import net.duohuo.magappx.SiteConfig;
import net.duohuo.magappx.chat.bean.CommunityAssistantBean;
import net.duohuo.magappx.chat.bean.CommunityDbBean;
import net.duohuo.magappx.chat.bean.NotifyConversation;
import net.duohuo.magappx.chat.bean.SystemNotifyDbBean;
import net.duohuo.magappx.chat.bean.SystemRemindDbBean;
import net.duohuo.magappx.common.util.CacheUtils;
import net.duohuo.magappx.common.util.Constants;
import net.duohuo.magappx.common.util.MagRsaEncryptUtil;
import net.duohuo.magappx.common.view.GradeUpWindow;
import net.duohuo.magappx.common.web.SimpleCookieJar;
import net.duohuo.magappx.main.IndexTabActivity;
import net.duohuo.magappx.main.login.model.UserPreference;
import net.duohuo.magappx.main.user.BlackListActivity;
import net.duohuo.magappx.main.user.model.MagUser;
import net.duohuo.magappx.subscription.bean.DepartmentDetail;
import net.duohuo.magappx.subscription.bean.DepartmentSharedPreferences;
import net.duohuo.statistics.Statistics;

import okhttp3.CookieJar;

public class UserApi {
    /**
     * accountType value that marks adding another account beside the current one: a failed login
     * then keeps the cookies, loginSuccess first logs the current chat and push alias out, and
     * getUserInfor fires an ADDACCOUNT event carrying the new token and head.
     */
    public static final String ADDACCOUNT = "addAccount";
    /**
     * The login, loginByPhone and fastUmengLogin branches cast this to Activity and finish it, so
     * those paths need an Activity here.
     */
    Context context;

    /**
     * Written by every login method and read later by handlerLoginResult, LoginTask.onError and
     * the getUserInfor callback inside loginSuccess.
     */
    private LoginCallBack loginSuccessCallBack;
    UserPreference preference;
    IDialog dialog;
    /**
     * Set by each login method and read by handlerLoginResult, logoutChatAndYouzanAndPush,
     * getUserInfor and loginBy1019 to tell an added account from a normal login.
     */
    String accountType;
    /**
     * Server code for an account that must bind a phone; buildResult rewrites it to the word
     * "need_bind_phone" before onResult compares it.
     */
    public static final String need_bind_phone = "1004";
    public static final String phone_exits = "1005";
    /**
     * Server code for a third-party, phone or mail identity with no account; each login path
     * answers it by opening its own registration route.
     */
    public static final String user_not_exits = "1006";
    /**
     * Filled by loginSuccess from the login answer, overwritten by getUserInfor with profile
     * values, and handed to Statistics.login and Statistics.logout.
     */
    public static Map userMap = new HashMap();

    /**
     * Singletons come from Ioc; db is assigned here even though its field is declared further
     * down.
     */
    public UserApi(Context context) {
        this.context = context;
        preference = Ioc.get(UserPreference.class);
        this.dialog = Ioc.get(IDialog.class);
        db = Ioc.get(DhDB.class);
    }

    /**
     * Login state rests only on a non-empty stored token, so logout and afterChangePwd, which set
     * the token to null, make this false at once.
     */
    public static boolean checkLogin(){
        return !TextUtils.isEmpty(Ioc.get(UserPreference.class).token);
    }

    /**
     * Compares against the stored userId, so with nobody signed in it matches only whatever id the
     * preference still holds.
     */
    public static  boolean checkSelf(int userid){
        return  userid == Ioc.get(UserPreference.class).userId;
    }

    DhDB db;

    private void showToast(String msg) {
        Ioc.get(IDialog.class).showToastShort(context, msg);
    }

    /**
     * Optional image captcha; login sends it as security_code only when non-empty, and it stays
     * set for later login calls on this instance.
     */
    String picCode;

    public void setPicCode(String picCode){
        this.picCode = picCode;
    }

    /**
     * Account and password login. The password is RSA-encrypted before sending; buildResult turns
     * the bind codes into words, and onResult routes to phone binding, mail binding, the 1019
     * handling or handlerLoginResult.
     */
    public void login(final String naem, final String password, final String accountType, LoginCallBack loginSuccessCallBack) {
        this.loginSuccessCallBack = loginSuccessCallBack;
        this.accountType = accountType;
        Net net = Net.url("https://app.sitehost.example/mag/user/v1/user/login");
        // Progress and the automatic toast are off; a failure message is shown by
        // handlerLoginResult instead.
        net.showProgress(false);
        net.param("account", naem);
        net.param("password", MagRsaEncryptUtil.encrypt(password));
        net.showToast(false);
        // The auth value from ITongdunOperation.onEvent is sent only when the partner key resource
        // is non-empty, a rule repeated in every login request here.
        if (!TextUtils.isEmpty(Ioc.getApplicationContext().getString(R.string.android_partner_key))) {
            net.param("auth", Ioc.get(ITongdunOperation.class).onEvent(Ioc.getApplicationContext()));
        }
        if(!TextUtils.isEmpty(picCode)){
            net.param("security_code", picCode);
        }
        net.post(new LoginTask() {

            // Runs before onResult and rewrites the result's code in place: "1004" becomes
            // "need_bind_phone", "1014" becomes "need_bind_mail", and any other code, success
            // included, passes through unchanged.
            @Override
            public Object buildResult(Result result) {
                String code = result.code();
                if (need_bind_phone.equals(code)) {
                    result.json().put("code", "need_bind_phone");
                } else if ("1014".equals(code)) {
                    result.json().put("code", "need_bind_mail");
                }
                return result;
            }

            public void onResult(Result result) {
                String code = result.code();
                if ("need_bind_phone".equals(code)) {
                    // 需要绑定手机号
                    UrlSchemeProxy registerPhone = UrlSchemeProxy.registerPhone(context)
                            .type("type_bind_phone")
                            .account(naem)
                            .password(password);
                    // The account and the plain password go on to the phone binding screen; the
                    // current screen is closed and the caller is told the login failed, since no
                    // session exists yet.
                    registerPhone.go();
                    ((Activity) context).finish();
                    showToast("账号未绑定手机号,请先绑定手机号");
                    if (loginSuccessCallBack != null) {
                        loginSuccessCallBack.onLoginFail();
                    }
                } else if ("need_bind_mail".equals(code)) {
                    UrlSchemeProxy email = UrlSchemeProxy.email(context)
                            .type("login_bind")
                            .name(naem)
                            .password(password);
                    // Unlike the phone branch, the current screen stays open while the mail
                    // binding screen starts.
                    email.go();
                    if (loginSuccessCallBack != null) {
                        loginSuccessCallBack.onLoginFail();
                    }
                } else if("1019".equals(result.code())){
                    // 不支持登陆的 统一处理
                    loginBy1019(result.msg());
                    if (loginSuccessCallBack != null) {
                        loginSuccessCallBack.onLoginFail();
                    }
                } else {
                    // Success and every other failure code land here, which covers both
                    // loginSuccess and the failure toast.
                    handlerLoginResult(result);
                }
            }

        });
    }

    /**
     * Same login endpoint as login, with phone and SMS code added so the server can bind and sign
     * in in one step; no code rewriting is done and every answer goes to handlerLoginResult.
     */
    public void loginAndBindPhone(String account, String pwd, String phone, String code, String accountType, LoginCallBack loginSuccess) {
        this.loginSuccessCallBack = loginSuccess;
        this.accountType = accountType;
        Net net = Net.url("https://app.sitehost.example/mag/user/v1/user/login");
        net.param("account", account);
        net.param("password", MagRsaEncryptUtil.encrypt(pwd));
        net.param("phone", phone);
        net.param("code", code);
        if (!TextUtils.isEmpty(Ioc.getApplicationContext().getString(R.string.android_partner_key))) {
            net.param("auth", Ioc.get(ITongdunOperation.class).onEvent(Ioc.getApplicationContext()));
        }
        net.post(new LoginTask() {

            public void onResult(Result result) {
                handlerLoginResult(result);
            }

        });
    }

    /**
     * WeChat login by openid and access token. A 1006 answer picks a registration route from the
     * site config, a 1004 answer picks phone binding, and in those two branches the callback is
     * not called at all.
     */
    public void wxLogin(final String openId, final String accessToken, String phone, String code, String quickLogintoken, final String accountType, final String nikeName, final String headUrl, LoginCallBack loginSuccess) {
        loginSuccessCallBack = loginSuccess;
        this.accountType = accountType;
        Net net = Net.url("https://app.sitehost.example/mag/user/v1/user/wxLogin");
        net.param("access_token", accessToken);
        net.param("openid", openId);
        net.param("phone", phone);
        net.param("code", code);
        net.showToast(false);
        // Passed through for the quick-login flow; phone and code are sent as given, with no check
        // for empty values.
        net.param("umeng_quicklogin_token", quickLogintoken);
        if (!TextUtils.isEmpty(Ioc.getApplicationContext().getString(R.string.android_partner_key))) {
            net.param("auth", Ioc.get(ITongdunOperation.class).onEvent(Ioc.getApplicationContext()));
        }
        net.post(new LoginTask() {
            @Override
            public Object buildResult(Result result) {
                String code = result.code();
                if (need_bind_phone.equals(code)) {
                    result.json().put("code", "need_bind_phone");
                } else if ("1014".equals(code)) {
                    result.json().put("code", "need_bind_mail");
                }
                return result;
            }

            public void onResult(Result result) {
                String code = result.code();
                if (user_not_exits.equals(code)) {
                    // A mail-only site registers through the email screen, carrying the WeChat
                    // identity with it.
                    if ("mail".equals(Ioc.get(SiteConfig.class).registerTypeConfig)) {
                        UrlSchemeProxy email = UrlSchemeProxy.email(context).type("wx_register").openid(openId)
                                .accessToken(accessToken)
                                .name(nikeName)
                                .headUrl(headUrl)
                                .accountType(accountType);
                        email.go();
                    } else {
                        // With tprvp at -1 the register screen opens directly; otherwise the user
                        // goes through phone verification first.
                        if (Ioc.get(SiteConfig.class).tprvp == -1) {
                            // 进入注册
                            Intent intent = new Intent(context, RegisterActivity.class);
                            intent.putExtra("type", "qq_register");
                            intent.putExtra("openid", openId);
                            intent.putExtra("accessToken", accessToken);
                            intent.putExtra("accountType", accountType);
                            intent.putExtra("name", nikeName);
                            intent.putExtra("heardUrl", headUrl);
                            context.startActivity(intent);
                        } else {
                            // Quick verification is used when checkFastUmengLogin allows it;
                            // otherwise the phone registration screen is opened with the same
                            // identity.
                            if(checkFastUmengLogin(context)){
                                UVerifyLoginActivity.verifyLogin(context, accountType, Constants.LOGIN_WX_BIND_PHONE, openId, accessToken, nikeName, headUrl,
                                        "wx_register");
                            }else{
                                UrlSchemeProxy registerPhone = UrlSchemeProxy.registerPhone(context).type("wx_register").openid(openId).qqWx("wx").accessToken(accessToken)
                                        .name(nikeName).heardUrl(headUrl);
                                registerPhone.go();
                            }
                        }
                    }
                } else if (need_bind_phone.equals(code)) {
                    // 需要绑定手机号
                    if(checkFastUmengLogin(context)){
                        UVerifyLoginActivity.verifyLogin(context, accountType, Constants.LOGIN_WX_BIND_PHONE, openId, accessToken, nikeName, headUrl,
                                "type_bind_phone");
                    }else{
                        UrlSchemeProxy registerPhone = UrlSchemeProxy.registerPhone(context).type("type_bind_phone").openid(openId).qqWx("wx").accessToken(accessToken)
                                .name(nikeName).heardUrl(headUrl);
                        registerPhone.go();
                    }
                } else if ("need_bind_mail".equals(result.code())) {
                    UrlSchemeProxy email = UrlSchemeProxy.email(context).type("wx_bind").openid(openId)
                            .accessToken(accessToken)
                            .name(nikeName)
                            .headUrl(headUrl);
                    email.go();
                    if (loginSuccess != null) {
                        loginSuccess.onLoginFail();
                    }
                } else if("1019".equals(result.code())){
                    // 不支持登陆的 统一处理
                    loginBy1019(result.msg());
                    if (loginSuccess != null) {
                        loginSuccess.onLoginFail();
                    }
                } else {
                    handlerLoginResult(result);
                }
            }

        });
    }

    /**
     * QQ login. It mirrors wxLogin: a 1006 result goes to registration and is not also passed to
     * handlerLoginResult.
     */
    public void qqLogin(final String openId, final String accessToken, String phone, String code, String quickLogintoken,
                        final String accountType, final String nikeName, final String headUrl, LoginCallBack loginSuccess) {
        loginSuccessCallBack = loginSuccess;
        this.accountType = accountType;
        Net net = Net.url("https://app.sitehost.example/mag/user/v1/user/qqLogin");
        net.param("access_token", accessToken);
        net.param("openid", openId);
        net.param("phone", phone);
        net.param("code", code);
        net.showToast(false);
        net.param("umeng_quicklogin_token", quickLogintoken);
        if (!TextUtils.isEmpty(Ioc.getApplicationContext().getString(R.string.android_partner_key))) {
            net.param("auth", Ioc.get(ITongdunOperation.class).onEvent(Ioc.getApplicationContext()));
        }
        net.post(new LoginTask() {

            @Override
            public Object buildResult(Result result) {
                String code = result.code();
                if (need_bind_phone.equals(code)) {
                    result.json().put("code", "need_bind_phone");
                } else if ("1014".equals(code)) {
                    result.json().put("code", "need_bind_mail");
                }
                return result;
            }

            public void onResult(Result result) {
                String code = result.code();
                // 1006 branch: same three routes as wxLogin, with "qq" passed to the phone screen
                // and the QQ bind phone constant to quick verification.
                if (user_not_exits.equals(code)) {
                    if ("mail".equals(Ioc.get(SiteConfig.class).registerTypeConfig)) {
                        UrlSchemeProxy email = UrlSchemeProxy.email(context).type("qq_register").openid(openId)
                                .accessToken(accessToken)
                                .name(nikeName)
                                .headUrl(headUrl)
                                .accountType(accountType);
                        email.go();
                    } else {
                        if (Ioc.get(SiteConfig.class).tprvp == -1) {
                            // 进入注册
                            Intent intent = new Intent(context, RegisterActivity.class);
                            intent.putExtra("type", "qq_register");
                            intent.putExtra("openid", openId);
                            intent.putExtra("accessToken", accessToken);
                            intent.putExtra("accountType", accountType);
                            intent.putExtra("name", nikeName);
                            intent.putExtra("heardUrl", headUrl);
                            context.startActivity(intent);
                        } else {
                            if(checkFastUmengLogin(context)){
                                UVerifyLoginActivity.verifyLogin(context, accountType, Constants.LOGIN_QQ_BIND_PHONE, openId, accessToken, nikeName, headUrl,
                                        "qq_register");
                            }else{
                                UrlSchemeProxy registerPhone = UrlSchemeProxy.registerPhone(context).type("qq_register").qqWx("qq").openid(openId).accessToken(accessToken)
                                        .name(nikeName).heardUrl(headUrl);
                                registerPhone.go();
                            }
                        }
                    }
                } else if (need_bind_phone.equals(code)) {
                    if(checkFastUmengLogin(context)){
                        UVerifyLoginActivity.verifyLogin(context, accountType, Constants.LOGIN_QQ_BIND_PHONE, openId, accessToken, nikeName, headUrl,
                                "type_bind_phone");
                    }else{
                        // 需要绑定手机号
                        UrlSchemeProxy registerPhone = UrlSchemeProxy.registerPhone(context).type("type_bind_phone").qqWx("qq").openid(openId).accessToken(accessToken)
                                .name(nikeName).heardUrl(headUrl);
                        registerPhone.go();
                    }
                } else if ("need_bind_mail".equals(result.code())) {
                    // The builder's type is set last here; the mail binding screen gets "qq_bind".
                    UrlSchemeProxy email = UrlSchemeProxy.email(context).openid(openId)
                            .accessToken(accessToken)
                            .name(nikeName)
                            .headUrl(headUrl).type("qq_bind");
                    email.go();
                    if (loginSuccess != null) {
                        loginSuccess.onLoginFail();
                    }
                } else if("1019".equals(result.code())){
                    // 不支持登陆的 统一处理
                    loginBy1019(result.msg());
                    if (loginSuccess != null) {
                        loginSuccess.onLoginFail();
                    }
                } else {
                    handlerLoginResult(result);
                }
            }

        });
    }

    /**
     * Registers by mail with the caller's fields posted unchanged. A success is treated as a
     * login, and a failure calls onLoginFail with no null check, so the callback must be non-null.
     */
    public void registerMail(HashMap<String, Object> signDatas, String type, LoginCallBack loginSuccessCallBack) {
        this.loginSuccessCallBack = loginSuccessCallBack;
        this.accountType = type;
        Net net = Net.url("https://app.sitehost.example/mag/user/v1/User/registerMail");
        net.setParams(signDatas);
        net.post(new LoginTask() {

            public void onResult(Result result) {
                if (result.success()) {
                    loginSuccess(result);
                } else {
                    UserApi.this.loginSuccessCallBack.onLoginFail();
                }
            }
        });
    }

    /**
     * Registers and logs in. signDatas must hold a "type" key, because its value is compared with
     * equals. Example: tprvp is -1 and type is "qq_register", so encData and encPhone are both
     * false, the v4 endpoint is used and the phone is sent as plain text. Any other case uses v3
     * with the phone AES-encrypted.
     */
    public void register(final HashMap<String, Object> signDatas, String type, LoginCallBack loginSuccessCallBack) {
        this.loginSuccessCallBack = loginSuccessCallBack;
        boolean encPhone;
        boolean encData = true;
        if (Ioc.get(SiteConfig.class).tprvp == -1 && (signDatas.get("type").equals("wx_register")
                || signDatas.get("type").equals("qq_register"))) {
            encData = encPhone = false;
        }else{
            encPhone = encData;
        }
        this.accountType = type;
        Net net = Net.url(encData ? "https://app.sitehost.example/mag/user/v3/user/register"
                : "https://app.sitehost.example/mag/user/v4/user/register");
        // Profile fields (nickname, sex, role, birth, tags, extra_info) are RSA-encrypted whenever
        // they are non-null, whatever the endpoint; a null field or any other field is sent as it
        // is.
        for (String key : signDatas.keySet()) {
            if (encPhone && "phone".equals(key)) {
                // A fresh random key per request encrypts the phone; the key itself travels
                // RSA-encrypted in the header, and is_aes tells the server to decrypt the phone
                // with it.
                String aesKey = UUID.randomUUID().toString();
                net.header("mag-encrypted-aes-key", MagRsaEncryptUtil.encryptWithNoWrap(aesKey));
                net.param("phone", StrUtil.encrypt(signDatas.get(key).toString(), aesKey));
                net.param("is_aes", "1");
            } else {
                if (signDatas.get(key) != null && ("nickname".equals(key) || "sex".equals(key) || "role".equals(key) || "birth".equals(key) || "tags".equals(key) || "extra_info".equals(key))) {
                    String encrypted = MagRsaEncryptUtil.encrypt(signDatas.get(key).toString());
                    net.param(key, encrypted);
                } else {
                    net.param(key, signDatas.get(key));
                }
            }
        }
        // Asks the server to sign in straight away, so a success carries the login data
        // loginSuccess needs.
        net.param("autoLogin", true);
        if (!TextUtils.isEmpty(Ioc.getApplicationContext().getString(R.string.android_partner_key))) {
            net.param("auth", Ioc.get(ITongdunOperation.class).onEvent(Ioc.getApplicationContext()));
        }
        net.post(new LoginTask() {

            public void onResult(Result result) {
                if (result.success()) {
                    loginSuccess(result);
                } else {
                    loginSuccessCallBack.onLoginFail();
                }
            }
        });
    }

    // 邮箱登陆
    public void loginByMail(final String mailStr, final String code, final String accountType, LoginCallBack loginSuccessCallBack) {
        this.loginSuccessCallBack = loginSuccessCallBack;
        this.accountType = accountType;
        Net net = Net.url("https://app.sitehost.example/mag/user/v1/User/mailCodeLogin");
        net.param("mail", mailStr);
        net.param("code", code);
        net.post(new LoginTask() {

            public void onResult(Result result) {
                if (user_not_exits.equals(result.code())) {
                    if (loginSuccessCallBack != null) {
                        loginSuccessCallBack.onLoginFail();
                    }
                    Ioc.get(IDialog.class).showItemDialog(context, context.getString(R.string.existed_email_hint), new CharSequence[]{"绑定并登录", "注册新账号"},
                            new DialogCallBack() {
                                @Override
                                public void onClick(int which) {
                                    switch (which) {
                                        case 0:
                                            // 绑定已有账号
                                            UrlSchemeProxy.email(context).type("email_login_bind").accountType(accountType).mail(mailStr).code(code).go();
                                            break;
                                        default:
                                            // 注册新账号
                                            UrlSchemeProxy.email(context).type("register").accountType(accountType).mail(mailStr).code(code).go();
                                            break;
                                    }
                                }
                            });
                } else if (result.success()) {
                    loginSuccess(result);
                } else {
                    if (loginSuccessCallBack != null) {
                        loginSuccessCallBack.onLoginFail();
                    }
                }
            }

        });
    }

    /**
     * Phone plus SMS code login. A 1006 answer opens RegisterActivity with the phone, code and
     * quick-login token, reports failure and closes the current screen. A success goes to
     * loginSuccess, and other codes call onLoginFail without a toast.
     */
    public void loginByPhone(final String phone, final String code, String quickLogtoken, final String accountType, LoginCallBack loginSuccessCallBack) {
        this.loginSuccessCallBack = loginSuccessCallBack;
        this.accountType = accountType;
        Net net = Net.url("https://app.sitehost.example/mag/user/v1/user/phoneLogin");
        net.param("phone", phone);
        net.param("code", code);
        net.param("umeng_quicklogin_token", quickLogtoken);
        if (!TextUtils.isEmpty(Ioc.getApplicationContext().getString(R.string.android_partner_key))) {
            net.param("auth", Ioc.get(ITongdunOperation.class).onEvent(Ioc.getApplicationContext()));
        }
        net.post(new LoginTask() {

            public void onResult(Result result) {

                if (user_not_exits.equals(result.code())) {
                    // 不存在 立即去注册
                    Intent intent = new Intent(context, RegisterActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("code", code);
                    intent.putExtra("umengQuickLoginToken", quickLogtoken);
                    intent.putExtra("type", "register");
                    // The account type is added only when non-empty, so the register screen sees
                    // no extra in the plain login case.
                    if (!TextUtils.isEmpty(accountType)) {
                        intent.putExtra("accountType", accountType);
                    }
                    context.startActivity(intent);
                    if (loginSuccessCallBack != null) {
                        loginSuccessCallBack.onLoginFail();
                    }
                    ((Activity) context).finish();
                } else if (result.success()) {
                    loginSuccess(result);
                } else {
                    if (loginSuccessCallBack != null) {
                        loginSuccessCallBack.onLoginFail();
                    }
                }
            }

        });
    }

    /**
     * Links a QQ identity to the signed-in account; the caller's task gets the raw result and no
     * login state here changes.
     */
    public void bindQQ(String openId, String accessToken, Task task) {
        Net net = Net.url("https://app.sitehost.example/mag/user/v1/user/bindQQ");
        net.param("openid", openId);
        net.param("access_token", accessToken);
        net.showProgress(false);
        net.post(task);
    }

    public void bindWx(String openId, String accessToken, Task task) {
        Net net = Net.url("https://app.sitehost.example/mag/user/v1/user/bindWx");
        net.param("openid", openId);
        net.param("access_token", accessToken);
        net.showProgress(false);
        net.post(task);
    }

    /**
     * Shared end point of the login flows. On failure the server message is shown, and cookies are
     * cleared except when adding an account, so the current account's web session survives a
     * failed add.
     */
    public void handlerLoginResult(Result result) {
        String code = result.code();
        if (result.success()) {
            loginSuccess(result);
        } else {
            dialog.showToastShort(context, result.msg());
            if (!ADDACCOUNT.equals(accountType)) {
                SimpleCookieJar cookieJar = (SimpleCookieJar) Ioc.get(CookieJar.class);
                cookieJar.clearCookie();
            }
            if (loginSuccessCallBack != null) {
                loginSuccessCallBack.onLoginFail();
            }
        }
    }

    /**
     * Static gate for actions that need a login. Not logged in with an activity: the callback is
     * parked in both login screens' static fields, LoginActivity slides up and false is returned.
     * Not logged in and no activity: onLoginFail runs. Logged in: onLogin runs and true is
     * returned.
     */
    public static boolean afterLogin(final Activity activity, final LoginCallBack loginCall) {
        String token = Ioc.get(UserPreference.class).token;
        boolean logined = !TextUtils.isEmpty(token);
        if (!logined && activity != null) {
            LoginActivity.loginCall = loginCall;
            UVerifyLoginActivity.loginCall = loginCall;
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.overridePendingTransition(R.anim.slide_up_in, R.anim.fade_out);
            return false;
        } else if (loginCall != null) {
            if (logined) {
                loginCall.onLogin();
            } else {
                loginCall.onLoginFail();
            }
        }
        return logined;
    }

    public void loginSuccess(Result result) {
        // Nothing at all happens, callback included, when the data is missing or prints as an
        // empty string.
        if (result != null && result.getData() != null && !TextUtils.isEmpty(result.getData().toString())) {
            // Runs before the preference is overwritten, so the alias it deletes is built from the
            // previous user's id.
            logoutChatAndYouzanAndPush(accountType);
            UserPreference userPreference = JSON.parseObject(result.getData().toJSONString(), UserPreference.class);
            // The new user's fields are merged into the shared preference, pswd is taken from the
            // raw data, and the merge is committed before getUserInfor reads the user id for its
            // request.
            BeanUtil.copyBeanWithOutNull(preference, userPreference);
            preference.setPswd(result.getData().getString("pswd"));
            preference.commit();
            // onLogin is held back until getUserInfor answers; that method runs its callback even
            // on a failed answer, so onLogin still fires then.
            getUserInfor(new UpdateChatCardInforCallBack() {
                @Override
                public void onUpdate() {
                    // The caller runs once the user's information (the chat limits, the recall switch) is in.
                    if (loginSuccessCallBack != null) {
                        loginSuccessCallBack.onLogin();
                    }
                }
            });
            // Push alias, chat login, blacklist load and cookie sync to the web view are all
            // started without waiting for the profile fetch.
            setPushAlias();
            loginChat();
            BlackListActivity.initBlackList();
            SimpleCookieJar simpleCookieJar = (SimpleCookieJar) Ioc.get(CookieJar.class);
            simpleCookieJar.synCookieToWebView();
            // Values from the login answer; getUserInfor later puts the profile's phone and name
            // under the same keys.
            userMap.put("phoneNumber", SafeJsonUtil.getString(result.getData(), "phone"));
            userMap.put("userid", SafeJsonUtil.getString(result.getData(), "user_id"));
            userMap.put("userName", SafeJsonUtil.getString(result.getData(), "name"));
            Statistics.login(context, userMap, new HashMap<String, String>());
        }
    }

    private void syncChatInfor() {
    }

    /**
     * Loads the remark names, keyed by to_user_id; if two entries share an id, the later one in
     * the array wins, and then the whole map is added to RemarkNameBox.
     */
    private void getRemarkName(){
        Net.url(API.User.userRemarkList).get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if(result.success()){
                    JSONArray array = result.getList();
                    RemarkNameBox box = Ioc.get(RemarkNameBox.class);
                    HashMap<String,JSONObject> objectHashMap= new HashMap<>();
                    for(int i=0;i<array.size();i++){
                         JSONObject object = SafeJsonUtil.getJSONObjectFromArray(array,i);
                        objectHashMap.put(SafeJsonUtil.getString(object,"to_user_id"),object);
                    }
                    box.addAll(objectHashMap);
                }
            }
        });
    }

    /**
     * Lighter refresh that updates only the chat limit and send settings, and calls the callback
     * only on success. The contact fetch for the user's own chat account is sent at once,
     * alongside the request.
     */
    public void getUserInforUpdateChatCard(UpdateChatCardInforCallBack callBack) {
        Net net = Net.url("https://app.sitehost.example/mag/user/v1/User/getUserInfo");
        net.param("id", Ioc.get(UserPreference.class).getUserId());
        net.showProgress(false);
        net.post(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (result.success()) {
                    UserPreference preference = Ioc.get(UserPreference.class);

                    // The settings are nested:
                    // {"chat_limit_config":{"is_open":1,"chat_limit_config":{"limit_count":5}}}
                    // gives is_open_chat_limit true and chat_limit_count 5.
                    JSONObject chat_limit_config = SafeJsonUtil.getJSONObject(result.getData(), "chat_limit_config");
                    JSONObject innerChatLimitConfig = SafeJsonUtil.getJSONObject(chat_limit_config,"chat_limit_config");
                    preference.setChat_limit_config(innerChatLimitConfig.toJSONString());
                    preference.setIs_open_chat_limit(SafeJsonUtil.getInteger(chat_limit_config, "is_open") == 1);
                    // chat_limit_count is static on UserPreference, so it is shared by all code at
                    // once.
                    UserPreference.chat_limit_count = SafeJsonUtil.getInteger(innerChatLimitConfig, "limit_count");
                    preference.setChat_send_config(SafeJsonUtil.parseBean(result.getData().getString("chat_send_config"), UserPreference.ChatSendConfig.class));

                    preference.commit();
                    if (callBack != null) {
                        callBack.onUpdate();
                    }
                }
            }
        });
        MagappChatCore.getInstance().getContactManager().fetchContact(MagappChatAccount.user_prefix
                + Ioc.get(UserPreference.class).getUserId(), 1, new ContactManager.FetchContactCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {

            }
        });
    }

    public void getUserInfor() {
        getUserInfor(null);
    }

    /** The callback runs once the server has answered (and the user's information is stored). */
    public void getUserInfor(final UpdateChatCardInforCallBack callBack) {
        Net net = Net.url("https://app.sitehost.example/mag/user/v1/User/getUserInfo");
        net.param("id", Ioc.get(UserPreference.class).getUserId());
        net.showProgress(false);
        net.post(new Task<Result>() {

            @Override
            public void onResult(Result result) {
                if (result.success()) {

                    // 获取 备注
                    getRemarkName();

                    // Most personal fields come from the nested "extra" object; flags like is_vip
                    // and hide_active are read from the top level of the data.
                    JSONObject json = result.getData().getJSONObject("extra");

                    // 存储 个人 信息
                    int isChat = json.getInteger("is_chat");
                    String phone = json.getString("phone");
                    int privacy = json.getInteger("privacy");
                    String userName = json.getString("name");
                    userMap.put("phoneNumber", phone);
                    userMap.put("userid", Ioc.get(UserPreference.class).getUserId() + "");
                    userMap.put("userName", userName);
                    UserPreference preference = Ioc.get(UserPreference.class);

                    // 弹层提示升级
                    try {
                        // Level-up popup: shown only on IndexTabActivity, when the stored level is
                        // below the new one and not -1. Stored "2" and new 3 shows it; stored "-1"
                        // skips it. A stored level that cannot be parsed, such as null before the
                        // first fetch, throws and the catch skips the popup.
                        if (Ioc.getCurrentActivity() instanceof IndexTabActivity && Integer.parseInt(preference.getGroupLevel()) < json.getIntValue("group_level")
                                && Integer.parseInt(preference.getGroupLevel()) != -1) {
                            GradeUpWindow gradeUpWindow = new GradeUpWindow(Ioc.getCurrentActivity(), SafeJsonUtil.getString(result.getData(), "group_name"), json.getString("upgrade_des"));
                            gradeUpWindow.show();
                        }
                    } catch (Exception e) {

                    }

                        // The new name is compared with the stored one before setName overwrites
                        // it; on a change, the nick is pushed to the chat groups service and the
                        // reply is ignored.
                        if (!userName.equals(preference.getName())) {
                            Net net = Net.url("https://app.sitehost.example/mag/easemob/ChatGroups/updateUserInfo");
                            net.param("nick", userName);
                            net.get(new Task<Result>() {
                                @Override
                                public void onResult(Result result) {
                                }
                            });
                        }
                    preference.setUserInfor(result.getData().toJSONString());
                    preference.setHasBindQQ(!TextUtils.isEmpty(json.getString("qq_openid")));
                    preference.setHasBindWX(!TextUtils.isEmpty(json.getString("weixin_openid")));
                    preference.setWxname(json.getString("weixin_name"));
                    preference.setQqname(json.getString("qq_name"));
                    preference.setGroupLevel(json.getString("group_level"));
                    preference.setMerchant(SafeJsonUtil.getInteger(result.getData(), "is_merchant") == 1);
                    preference.setRole(json.getInteger("activity_role"));
                    preference.setOpen_link(result.getData().getString("open_link"));
                    preference.setHide_active(result.getData().getInteger("hide_active"));
                    preference.setHide_distance(result.getData().getInteger("hide_distance"));
                    preference.setIs_vip(result.getData().getInteger("is_vip"));
                    preference.setVip_name_color(SafeJsonUtil.getString(result.getData(), "vip_name_color"));
                    preference.setMember_group_ico(SafeJsonUtil.getJSONArray(result.getData(), "member_group_ico").toJSONString());
                    preference.setAllow_chat_read_unread(SafeJsonUtil.getInteger(result.getData(), "allow_chat_read_unread"));

                    JSONObject chat_limit_config = SafeJsonUtil.getJSONObject(result.getData(), "chat_limit_config");
                    JSONObject innerChatLimitConfig = SafeJsonUtil.getJSONObject(chat_limit_config,"chat_limit_config");
                    preference.setChat_limit_config(innerChatLimitConfig.toJSONString());
                    preference.setIs_open_chat_limit(SafeJsonUtil.getInteger(chat_limit_config, "is_open") == 1);
                    UserPreference.chat_limit_count = SafeJsonUtil.getInteger(innerChatLimitConfig, "limit_count");
                    preference.setChat_send_config(SafeJsonUtil.parseBean(result.getData().getString("chat_send_config"), UserPreference.ChatSendConfig.class));
                    // The video permission changes only when the key is present, so an answer
                    // without it keeps the earlier value.
                    if (result.getData().containsKey("allow_post_video")) {
                        preference.setAllowPostVideo(SafeJsonUtil.getBoolean(result.getData(), "allow_post_video"));
                    }
                    preference.setAllowUserRevokeChat(SafeJsonUtil.getBoolean(result.getData(), "allow_user_revoke_chat"));

                    preference.setChat(isChat==1);

                    preference.setPhone(phone);
                    preference.setPrivacy(privacy);
                    preference.setName(userName);
                    preference.setAllowAddRedpacket(SafeJsonUtil.getBoolean(result.getData(), "allow_add_red_packet"));
                    preference.setAllowAddThemeReplyRedpack(SafeJsonUtil.getBoolean(result.getData(), "allow_add_theme_reply_red_packet"));
                    preference.setEmail(SafeJsonUtil.getString(result.getData(), "email"));
                    preference.setEmailStatus(SafeJsonUtil.getString(result.getData(), "email_status"));

                    preference.setCloud_ad_close_open(SafeJsonUtil.getBoolean(result.getData(), "cloud_ad_close_open"));
                    preference.setCloud_ad_close_config(SafeJsonUtil.getString(result.getData(), "cloud_ad_close_config"));
                    preference.setAllow_user_flashimage(SafeJsonUtil.getBoolean(result.getData(), "allow_user_flashimage"));
                    preference.setOpenUserPost(SafeJsonUtil.getInteger(result.getData(), "open_user_post")==1);
                    // Committed before the event fires, so listeners of "getUserInfo" read the new
                    // values; the score is then refreshed in its own request.
                    preference.commit();
                    Ioc.get(EventBus.class).fireEvent("getUserInfo");
                    getUserScore();
                    // Keeps the local account-switch list. The current user's row is reused or
                    // created, and its parentId is the first positive parentId among all rows, or
                    // the user's own id when none is positive. Example: rows with parentIds 0 and
                    // 12 give 12. Any exception here is swallowed.
                    try {
                        MagUser magUser = db.queryFrist(MagUser.class, "userId=?", preference.getUserId());
                        int parentId = 0;
                        List<MagUser> magUserList = db.queryAll(MagUser.class);
                        if(magUserList!=null){
                            for(int i=0;i<magUserList.size();i++){
                                parentId = magUserList.get(i).getParentId();
                                if(parentId>0){
                                    break;
                                }
                            }
                        }
                        if(magUser == null){
                            magUser = new MagUser();
                        }
                        magUser.setHead(preference.getHead());
                        magUser.setUserId(preference.getUserId());
                        magUser.setName(preference.getName());
                        magUser.setPswd(preference.getPswd());
                        magUser.setToken(preference.getToken());
                        magUser.setParentId(parentId > 0 ? parentId : preference.userId);
                        magUser.setActive(true);
                        db.save(magUser);
                        // The saved account's name is cached as the host account.
                        CacheUtils.putString(context,"hostAccount",magUser.name);
                        if(accountType != null && ADDACCOUNT.equals(accountType)){
                            Ioc.get(EventBus.class).fireEvent(ADDACCOUNT,preference.token,preference.head);
                        }
                    } catch (Exception e) {
                    }
                }
                // Runs for a failed answer too, which is what lets loginSuccess always reach
                // onLogin.
                if (callBack != null) {
                    callBack.onUpdate();
                }
            }
        });
        // Sent at once, alongside the profile request, and its outcome is ignored.
        MagappChatCore.getInstance().getContactManager().fetchContact(MagappChatAccount.user_prefix + Ioc.get(UserPreference.class).getUserId(), 1, new ContactManager.FetchContactCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Static score refresh that runs only when logged in. Score and unit are joined, e.g. "120"
     * and "pts" give "120pts", and the event fires only when that text differs from the stored
     * one, which avoids needless UI refreshes.
     */
    static public void getUserScore() {
        if (checkLogin()) {
            Net net = Net.url(API.User.getNavigationUserScore);

            net.get(new Task<Result>() {
                @Override
                public void onResult(Result result) {
                    if (result.success()) {
                        UserPreference preference = Ioc.get(UserPreference.class);
                        String score = SafeJsonUtil.getString(result.getData(), "score") + SafeJsonUtil.getString(result.getData(), "score_unit");
                        if (!score.equals(preference.getScore())) {
                            preference.setScore(SafeJsonUtil.getString(result.getData(), "score") + SafeJsonUtil.getString(result.getData(), "score_unit"));
                            preference.commit();
                            Ioc.get(EventBus.class).fireEvent("getUserInfo");
                        }
                    }
                }
            });
        }
    }

    /**
     * 登录聊天
     */
    public void loginChat() {
        // The chat account id is the chat user prefix plus the user id, and the token is the one
        // saved from the login answer or the repair call.
        final String account = MagappChatAccount.user_prefix + preference.getUserId();
        final String token = preference.getChatToken();
        MagappChatCore.getInstance().getLoginService().login(account, token, new LoginStateCallback() {
            @Override
            public void onSuccess() {

                // On success the name and head are attached as chat extras and written to the
                // user's own contact card before chat_login_sucess fires.
                Map extra = new HashMap();
                extra.put("user_name", Ioc.get(UserPreference.class).getName());
                extra.put("user_head", Ioc.get(UserPreference.class).getHead());
                MagappChatCore.getInstance().addExtra(extra);
                MagappChatCore.getInstance().getContactManager().updateContact(MagappChatAccount.user_prefix + preference.getUserId(), 1,
                        Ioc.get(UserPreference.class).getName(), Ioc.get(UserPreference.class).getHead());
                Ioc.get(EventBus.class).fireEvent("chat_login_sucess");
            }

            @Override
            public void onError(int code, String message) {
                // Only error 10010 leads to a token repair; any other chat login error is dropped.
                if (code == 10010) {
                    getChatRepairToken();
                }
            }
        });
    }

    /**
     * Asks the server for a new chat token and stores it, then retries the chat login once through
     * loginChatRepair.
     */
    public void getChatRepairToken() {
        Net net = Net.url("https://app.sitehost.example/mag/user/v1/User/repairChatAndResToken");
        net.param("user_id", preference.getUserId());
        net.post(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (result.success()) {
                    preference.setChatToken(result.getData().getString("chatToken"));
                    preference.commit();
                    loginChatRepair();
                }
            }
        });
    }

    /**
     * Retry path: like loginChat but without the contact update, and it ignores errors, so a
     * second failure does not request another repair.
     */
    private void loginChatRepair() {
        final String account = MagappChatAccount.user_prefix + preference.getUserId();
        final String token = preference.getChatToken();
        MagappChatCore.getInstance().getLoginService().login(account, token, new LoginStateCallback() {
            @Override
            public void onSuccess() {
                Map extra = new HashMap();
                extra.put("user_name", Ioc.get(UserPreference.class).getName());
                extra.put("user_head", Ioc.get(UserPreference.class).getHead());
                MagappChatCore.getInstance().addExtra(extra);
                Ioc.get(EventBus.class).fireEvent("chat_login_sucess");
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    // 设置推送 别名
    public void setPushAlias() {
        // Runs off the main thread; the alias "user" plus the user id with type "user" must match
        // the string logout, afterChangePwd and logoutChatAndYouzanAndPush delete.
        ThreadWorker.execute(new net.duohuo.core.thread.Task(context){

            @Override
            public void doInBackground() {
                super.doInBackground();
                PushAgent.getInstance(UserApi.this.context).addAlias("user" + preference.userId, "user", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean success, String message) {

                    }
                });
            }
        });
    }

    /**
     * Acts only when adding an account: it clears the cached reminders, logs chat out and drops
     * the current user's push alias on the calling thread. A normal login leaves this state
     * untouched.
     */
    public void logoutChatAndYouzanAndPush(String token) {
        if (accountType != null && ADDACCOUNT.equals(accountType)) {
            db.deleteAll(SystemRemindDbBean.class);
            MagappChatCore.getInstance().logout();
            PushAgent.getInstance(Ioc.getApplicationContext()).deleteAlias("user" + preference.userId, "user", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean success, String message) {

                }
            });

        }
    }
    /**
     * Signs out locally. Statistics run first, while the id and phone are still held, and the
     * token is cleared at once so checkLogin is false right away.
     */
    public void logout() {
        Map map = new HashMap();
        map.put("userid",preference.userId+"");
        map.put("phoneNumber",preference.phone);
        Statistics.logout(context, userMap,map);
        Ioc.get(RemarkNameBox.class).clear();
        if (preference != null) {
            preference.setToken(null);
        }
        BlacklistHelper.clearBlacklistUser();
        NotificationManager notificationManager = Ioc.get(NotificationManager.class);
        notificationManager.cancelAll();
        // The background task clears the cached notices, assistant messages, switch accounts and
        // notify conversations, logs chat out, drops the alias, clears cookies, resets the
        // preference and pops back to IndexTabActivity.
        ThreadWorker.execute(new net.duohuo.core.thread.Task(Ioc.getApplicationContext()){

            @Override
            public void doInBackground() {
                super.doInBackground();
                DhDB db = Ioc.get(DhDB.class);
                // 删除 通知消息 这种会缓存的数据
                db.deleteAll(SystemRemindDbBean.class);
                // 删除 社区助手消息
                db.deleteAll(CommunityDbBean.class);
                // 删除切换用户
                db.deleteAll(MagUser.class);
                // 删除 通知 对话
                db.deleteAll(NotifyConversation.class);
                MagappChatCore.getInstance().logout();

                // Read before preference.reset below, so the alias still carries the signed-out
                // user's id.
                PushAgent.getInstance(Ioc.getApplicationContext()).deleteAlias("user" + preference.userId, "user", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean success, String message) {

                    }
                });
                SimpleCookieJar simpleCookieJar = (SimpleCookieJar) Ioc.get(CookieJar.class);
                simpleCookieJar.clearCookie();
                preference.reset();//清空用户信息记录
                Ioc.get(ActivityManager.class).popUntil(IndexTabActivity.class);
            }

            @Override
            public void doInUI(Object response, Integer transfer) {
                super.doInUI(response, transfer);
                // Fired on the UI side once the background cleanup is done, so listeners see the
                // reset state.
                Ioc.get(EventBus.class).fireEvent("user_change_or_logout");
            }
        });

    }

    /**
     * Checks a QQ Connect token on the server; every answer, success or not, goes to
     * handlerLoginResult.
     */
    public void qqConnectLogin(String token, String accountType, LoginCallBack loginSuccessCallBack) {
        this.loginSuccessCallBack = loginSuccessCallBack;
        this.accountType = accountType;
        Net net = Net.url("https://app.sitehost.example/mag/user/v1/user/loginByQQConnectCheck");
        net.param("token", token);
        net.post(new LoginTask() {
            @Override
            public void onResult(Result result) {
                handlerLoginResult(result);
            }
        });
    }

    public void setLoginSuccessCallBack(LoginCallBack loginSuccessCallBack) {
        this.loginSuccessCallBack = loginSuccessCallBack;
    }

    /**
     * Device login with the device info appended to the query string. It uses a plain Task, not
     * LoginTask, so a network error gives no toast and no onLoginFail.
     */
    public void fastLogin(String deviceInfo, String accountType, LoginCallBack loginSuccessCallBack) {
        this.loginSuccessCallBack = loginSuccessCallBack;
        this.accountType = accountType;
        Net net = Net.url("https://app.sitehost.example/plugin/user/user/deviceLogin?device=" + deviceInfo);
        net.showProgress(false);
        net.post(new Task<Result>() {

            @Override
            public void onResult(Result result) {
                handlerLoginResult(result);
            }

        });
    }

    /**
     * Shared network error handling for the login requests: a toast, then onLoginFail when a
     * callback is set.
     */
    abstract class LoginTask extends Task<Result> {
        @Override
        public void onError() {
            super.onError();
            dialog.showToastShort(context, "登录失败,网络异常");
            if (loginSuccessCallBack != null) {
                loginSuccessCallBack.onLoginFail();
            }
        }
    }

    /**
     * Quick-login by token. Its own onError calls onLoginFail on the parameter, and a 1006 answer
     * reports failure, then offers registration; the positive button opens RegisterActivity with
     * the token and closes the current screen.
     */
    @Deprecated
    public void fastUmengLogin(String token, String accountType, LoginCallBack loginCallBack) {
        this.loginSuccessCallBack = loginCallBack;
        this.accountType = accountType;
        Net net = Net.url(API.User.fastUmengLogin);
        net.param("umeng_quicklogin_token", token);
        net.showProgress(false);
        net.post(new Task<Result>() {
            @Override
            public void onError() {
                super.onError();
                if (loginCallBack != null) {
                    loginCallBack.onLoginFail();
                }
            }

            public void onResult(Result result) {
                String code = result.code();
                if (user_not_exits.equals(code)) {
                    if (loginSuccessCallBack != null) {
                        loginSuccessCallBack.onLoginFail();
                    }
                    Ioc.get(IDialog.class).showDialog(context, "提示", "该手机号对应的账号不存在,是否立即注册?", "取消", "立即注册", new DialogCallBack() {
                        @Override
                        public void onClick(int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                Intent intent = new Intent(context, RegisterActivity.class);
                                intent.putExtra("umengQuickLoginToken", token);
                                intent.putExtra("type", "register");
                                if (!TextUtils.isEmpty(accountType)) {
                                    intent.putExtra("accountType", accountType);
                                }
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            }
                        }
                    });
                } else {
                    if (result.success()) {
                        loginSuccess(result);
                    } else {
                        if (loginSuccessCallBack != null) {
                            loginSuccessCallBack.onLoginFail();
                        }
                    }
                }
            }
        });

    }

    /**
     * Extra switch for quick verification; while false, checkFastUmengLogin returns false whatever
     * the site config says.
     */
    public static boolean umverifyRight = true;

    /**
     * True only when all four checks pass: qkisCcl is not -1, registration is not mail-only, the
     * um_verify_secret resource is non-empty, and umverifyRight is true. The context is used only
     * to read that resource.
     */
    public static boolean checkFastUmengLogin(Context context) {
        SiteConfig siteConfig = Ioc.get(SiteConfig.class);
        // 全局关闭
        if (siteConfig.qkisCcl == -1) {
            return false;
        }
        // 仅支持邮箱的情况
        if ("mail".equals(Ioc.get(SiteConfig.class).registerTypeConfig)) {
            return false;
        }
        if (TextUtils.isEmpty(context.getResources().getString(R.string.um_verify_secret))) {
            return false;
        }

        if (!umverifyRight) {
            return false;
        }
        return true;
    }

    /**
     * Pulls community assistant messages newer than a per-user cursor, stores unseen ones as
     * unread, applies the server's deletions, then passes a successful result to each given task
     * in order. Not logged in, last_time is 0.
     */
    public void obtainAssistantMsg(final Task ... tasks){
        Net net = Net.url("https://app.sitehost.example/mag/operative/v1/assistant/pullAssistantMsg");
        net.showProgress(false);
        net.param("last_time",checkLogin() ?  CacheUtils.getLong(context,preference.getUserId()+CacheUtils.lastTime) : 0L);
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (result.success()){
                    List<CommunityAssistantBean> assistantBeans = JSON.parseArray(result.getList().toJSONString(),CommunityAssistantBean.class);
                    if(assistantBeans!=null&&assistantBeans.size()>0){
                        for(int i=0;i<assistantBeans.size();i++){
                            final CommunityAssistantBean bean = assistantBeans.get(i);
                            // Messages are matched by item_id, so one already stored is skipped
                            // and not overwritten.
                            CommunityDbBean dbBean = db.queryFrist(CommunityDbBean.class,"item_id = ?",bean.getId());
                            if(dbBean==null){
                                dbBean = new CommunityDbBean();
                                dbBean.item_id = bean.getId();
                                dbBean.content = bean.getContent();
                                dbBean.create_time = bean.getCreateTime();
                                dbBean.is_json = bean.getIsJson();
                                dbBean.is_pic = bean.getIsPic();
                                dbBean.assistant_id = bean.getAssistantId();
                                dbBean.assistant_head = bean.getAssistantHead();
                                dbBean.is_read = 0;
                                dbBean.department_id = bean.getDepartmentId();
                                // An empty id or "0" means no department; otherwise the department
                                // picture and name are fetched and cached only when either is
                                // missing.
                                if(!TextUtils.isEmpty(bean.getDepartmentId())&&!"0".equals(bean.getDepartmentId())) {
                                    String picUrl =  Ioc.get(DepartmentSharedPreferences.class).getdeparmentPic(bean.getDepartmentId());
                                    String deparmentName = Ioc.get(DepartmentSharedPreferences.class).getdeparmentName(bean.getDepartmentId());
                                    if(TextUtils.isEmpty(picUrl)||TextUtils.isEmpty(deparmentName)){
                                        // 获取 部门相关的信息缓存
                                        Net newnet = Net.url(API.Subscription.departmentDetail);
                                        newnet.param("department_id",bean.getDepartmentId());
                                        newnet.get(new Task<Result>() {
                                            @Override
                                            public void onResult(Result result) {
                                                if(result.success()){
                                                    DepartmentDetail detail = SafeJsonUtil.parseBean(result.getData(),DepartmentDetail.class);
                                                    Ioc.get(DepartmentSharedPreferences.class).setDeparment(bean.getDepartmentId(),detail.cover_pic_url,detail.name);
                                                }

                                            }
                                        });
                                    }
                                }
                                // Width, height and url are packed into a JSON string so the row
                                // can hold the picture.
                                if(bean.getPic()!=null){
                                    JSONObject pic = new JSONObject();
                                    pic.put("width",bean.getPic().getWidth());
                                    pic.put("height",bean.getPic().getHeight());
                                    pic.put("url",bean.getPic().getUrl());
                                    dbBean.pic = pic.toJSONString();
                                }
                                db.save(dbBean);
                            }
                            // The cursor becomes the last element's create time, whether or not
                            // that row was new, and is kept only for a logged-in user.
                            if(i==assistantBeans.size()-1&&checkLogin()){
                                CacheUtils.putLong(context,preference.getUserId()+CacheUtils.lastTime,bean.getCreateTime());
                            }
                        }
                    }
                    final JSONArray jsonArray = result.json().getJSONArray("delAssistant");
                    if(jsonArray!=null&&jsonArray.size()>0){
                        // More than 1000 deletions run on a worker thread; smaller batches run
                        // right here in the result callback.
                        if(jsonArray.size()>1000){
                            ThreadWorker.executeRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    for(JSONObject jsonObject:(Iterable<JSONObject>)(Iterable)jsonArray){
                                        db.delete(CommunityDbBean.class,"item_id = ?",jsonObject.getString("task_id"));
                                    }
                                }
                            });
                        }else {
                            for(JSONObject jsonObject:(Iterable<JSONObject>)(Iterable)jsonArray){
                                db.delete(CommunityDbBean.class,"item_id = ?",jsonObject.getString("task_id"));
                            }
                        }
                    }
                    // Each task runs only on success and gets the same result, after the inserts
                    // and deletions above.
                    for(int i=0;i<tasks.length;i++){
                        tasks[i].onResult(result);
                    }
                }
            }
        });
    }
    /**
     * Ends the session after a password change. Notice and assistant tables are cleared and the
     * alias dropped in the background, the server logout reply is ignored, and token, chat token,
     * head and name are cleared. Unlike logout the preference is not reset, so the user id stays.
     */
    public void afterChangePwd() {
        ThreadWorker.execute(new net.duohuo.core.thread.Task(context){

            @Override
            public void doInBackground() {
                super.doInBackground();
                db.deleteAll(SystemNotifyDbBean.class);
                db.deleteAll(SystemRemindDbBean.class);
                db.deleteAll(CommunityDbBean.class);
                PushAgent.getInstance(UserApi.this.context).deleteAlias("user" + preference.userId, "user", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean success, String message) {

                    }
                });

            }
        });

        Ioc.get(EventBus.class).fireEvent("loginOut");
        // 执行 退出接口
        Net net = Net.url("https://app.sitehost.example/mag/user/v1/User/logout");
        net.post(new Task<Result>() {
            @Override
            public void onResult(Result result) {

            }
        });
        MagappChatCore.getInstance().logout();
        preference.setToken(null);
        preference.setChatToken(null);
        preference.setHead("");
        preference.setName("");
        preference.commit();
        Ioc.get(EventBus.class).fireEvent("change_pwd");
    }

    /**
     * Binds a mail with the caller's fields posted unchanged; a null task is allowed, and the task
     * is reached only through onResult.
     */
    public void bindMail(HashMap<String, Object> signDatas, Task task) {
        Net net = Net.url("https://app.sitehost.example/mag/user/v1/User/bindMail");
        net.setParams(signDatas);
        net.post(new Task() {
            @Override
            public void onResult(Object response) {
                if(task!=null){
                    task.onResult(response);
                }
            }
        });
    }


    /**
     * Only onLogin is required; onLoginFail and onLoginCanceled do nothing unless overridden.
     */
    public static abstract class LoginCallBack {

        public abstract void onLogin();

        public void onLoginFail() {
        }

        public void onLoginCanceled() {
        }
    }

    /**
     * Handles the 1019 code by picking another sign-in route: the email login screen on a
     * mail-only site, quick verification when allowed, or else a dialog with the server message
     * whose positive button opens PhoneLoginActivity. The account type goes along each time.
     */
    public void loginBy1019(String msg){
        SiteConfig siteConfig = Ioc.get(SiteConfig.class);
        if("mail".equals(siteConfig.registerTypeConfig)){
            // 仅支持邮箱
            UrlSchemeProxy urlSchemeProxy = UrlSchemeProxy.email(context).type("type_email_login").accountType(accountType);
            urlSchemeProxy.go();
        }else {
            if(checkFastUmengLogin(context)){
                Intent intent = new Intent(context,UVerifyLoginActivity.class);
                intent.putExtra("accountType",accountType);
                intent.putExtra("magapp_login_type", Constants.LOGIN_PHONE);
                context.startActivity(intent);
            }else{
                Ioc.get(IDialog.class).showDialog(context, "提示", msg,
                    new DialogCallBack() {
                        @Override
                        public void onClick(int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                Intent intent = new Intent(context, PhoneLoginActivity.class);
                                intent.putExtra("accountType", accountType);
                                context.startActivity(intent);
                            }
                        }
                    });
            }
        }

    }
    /**
     * getUserInfor calls onUpdate after every answer, while getUserInforUpdateChatCard calls it
     * only on success.
     */
    public interface UpdateChatCardInforCallBack {

        public void onUpdate();
    }
}
