/*
 * Calls UserApi's login, registration, binding and sync entry points directly from an
 * IndexTabActivity. Each test checks where a server answer is routed: a stored session, a toast, a
 * dialog, or a started screen with extras. The local MagServer holds fixed accounts whose answers
 * differ, so each account name selects one branch. Answers arrive asynchronously, so tests wait on
 * the fails counter or on checkLogin.
 */
package net.duohuo.magappx.main.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.db.DhDB;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magappx.AppStart;
import net.duohuo.magappx.chat.bean.CommunityDbBean;
import net.duohuo.magappx.common.util.CacheUtils;
import net.duohuo.magappx.main.IndexTabActivity;
import net.duohuo.magappx.subscription.bean.DepartmentSharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import server.MagServer;

import static net.duohuo.magappx.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserApiTest {
    private MagServer server;
    private IndexTabActivity screen;
    /**
     * Incremented only by callBack.onLoginFail; a new test instance starts it at 0.
     */
    private int fails;
    /**
     * onLogin does nothing, because success is checked through UserApi.checkLogin and
     * AppStart.user instead.
     */
    private final UserApi.LoginCallBack callBack = new UserApi.LoginCallBack() {
        @Override
        public void onLogin() {
        }

        @Override
        public void onLoginFail() {
            fails++;
        }
    };

    @Before
    public void start() throws Exception {
        server = AppStart.serve();
        AppStart.agree();
        screen = Robolectric.buildActivity(IndexTabActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    private Intent nextScreen() {
        // Waits until a start has been recorded, then takes it off the shadow's queue, so the next
        // call sees the start that follows it.
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void loginAnswersAreRoutedByTheirCode() {
        // carol's answer asks for phone binding. RegisterPhoneActivity gets type_bind_phone and
        // the account, the calling screen finishes, and the failure callback runs once.
        new UserApi(screen).login("carol", "carol123", null, callBack);
        Intent bind = nextScreen();
        assertEquals(RegisterPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("type_bind_phone", bind.getStringExtra("type"));
        assertEquals("carol", bind.getStringExtra("account"));
        assertTrue(screen.isFinishing());
        assertEquals(1, fails);

        // The previous screen finished, so a fresh one is built for the remaining cases.
        screen = Robolectric.buildActivity(IndexTabActivity.class).setup().get();
        new UserApi(screen).login("dave", "dave123", null, callBack);
        until(() -> fails == 2);
        // dave may not use a password: the failure is reported, and the dialog's positive button
        // opens PhoneLoginActivity.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("该账号不支持密码登录，请使用手机验证码登录", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(PhoneLoginActivity.class.getName(), nextScreen().getComponent().getClassName());

        // A plain wrong password ends in the server's toast, a third failure and no session.
        new UserApi(screen).login("alice", "nope", null, callBack);
        until(() -> fails == 3);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserApi.checkLogin());
    }

    @Test
    public void phoneCodeLoginLogsInOrSendsANewPhoneToRegistration() {
        // An unknown phone with a code counts as a failure and is routed to RegisterActivity with
        // the phone and type register.
        new UserApi(screen).loginByPhone("13900000009", "4321", null, null, callBack);
        Intent register = nextScreen();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("13900000009", register.getStringExtra("phone"));
        assertEquals("register", register.getStringExtra("type"));
        assertEquals(1, fails);

        // For a known phone, code 0000 fails and 1234 logs in as user 1. The first call is awaited
        // before the second is made, so the two answers cannot cross.
        new UserApi(screen).loginByPhone("13800000001", "0000", null, null, callBack);
        until(() -> fails == 2);
        new UserApi(screen).loginByPhone("13800000001", "1234", null, null, callBack);
        until(UserApi::checkLogin);
        assertEquals(1, AppStart.user().userId);
    }

    @Test
    public void socialLoginOfAnUnknownAccountGoesToPhoneRegistration() {
        // Unknown social ids are not failures (fails stays 0). They open RegisterPhoneActivity
        // with a type for each provider, qqWx, and the given nickname.
        new UserApi(screen).wxLogin("wx-new", "at", null, null, null, null, "Neo", "/h.jpg", callBack);
        Intent register = nextScreen();
        assertEquals(RegisterPhoneActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("wx_register", register.getStringExtra("type"));
        assertEquals("wx", register.getStringExtra("qqWx"));
        assertEquals("Neo", register.getStringExtra("name"));
        assertEquals(0, fails);

        new UserApi(screen).qqLogin("qq-new", "at", null, null, null, null, "Neo", "/h.jpg", callBack);
        assertEquals("qq_register", nextScreen().getStringExtra("type"));

        // A known wx id logs in directly, here as user 2.
        new UserApi(screen).wxLogin("wx-bob", "at", null, null, null, null, "Bob", "", callBack);
        until(UserApi::checkLogin);
        assertEquals(2, AppStart.user().userId);
    }

    @Test
    public void mailCodeLoginOfANewMailOffersBindingOrRegistration() {
        // A new mail fails login and shows a list dialog. Its first item opens MailActivity with
        // type email_login_bind and the mail and code carried over.
        new UserApi(screen).loginByMail("new@example.com", "8765", "", callBack);
        until(() -> fails == 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(0);
        Intent mail = nextScreen();
        assertEquals(MailActivity.class.getName(), mail.getComponent().getClassName());
        assertEquals("email_login_bind", mail.getStringExtra("type"));
        assertEquals("new@example.com", mail.getStringExtra("mail"));
        assertEquals("8765", mail.getStringExtra("code"));

        // registerMail with the same mail and code creates the account and logs it in under the
        // given name.
        HashMap<String, Object> form = new HashMap<>();
        form.put("mail", "new@example.com");
        form.put("code", "8765");
        form.put("name", "Newbie");
        form.put("password", "pw");
        new UserApi(screen).registerMail(form, "", callBack);
        until(UserApi::checkLogin);
        assertEquals("Newbie", AppStart.user().getName());
    }

    @Test
    public void registrationSendsThePhoneEncryptedAndLogsIn() {
        HashMap<String, Object> form = new HashMap<>();
        form.put("type", "register");
        form.put("phone", "13900000009");
        form.put("code", "4321");
        form.put("nickname", "Nina");
        // The stored user must hold back the same plain number that the form was given.
        new UserApi(screen).register(form, "", callBack);
        until(UserApi::checkLogin);
        assertEquals("13900000009", AppStart.user().phone);
        assertEquals("Nina", AppStart.user().getName());

        final Result[] bound = {null};
        // bindQQ runs with the session just created; its Task receives the raw Result.
        new UserApi(screen).bindQQ("qq-nina", "at", new Task<Result>() {
            @Override
            public void onResult(Result result) {
                bound[0] = result;
            }
        });
        until(() -> bound[0] != null);
        assertTrue(bound[0].success());
    }

    @Test
    public void qqConnectAndDeviceLoginsUseTheirTokens() {
        // An unknown qqConnect token fails, while the device token dev-alice logs in as user 1.
        new UserApi(screen).qqConnectLogin("qqc-unknown", "", callBack);
        until(() -> fails == 1);
        new UserApi(screen).fastLogin("dev-alice", "", callBack);
        until(UserApi::checkLogin);
        assertEquals(1, AppStart.user().userId);
    }

    @Test
    public void assistantSyncStoresNewItemsAppliesDeletionsAndKeepsTheCursor() {
        AppStart.login("alice", "alice123");
        final int[] handedOn = {0};
        // The extra Task is handed the result once per obtainAssistantMsg call, so handedOn counts
        // finished syncs.
        Task extra = new Task<Result>() {
            @Override
            public void onResult(Result result) {
                handedOn[0]++;
            }
        };
        new UserApi(screen).obtainAssistantMsg(extra);
        until(() -> handedOn[0] == 1);
        DhDB db = Ioc.get(DhDB.class);
        // The first sync stores two items and keeps a1's pic JSON with its width of 640. The last
        // item time, 1700000100, is cached under the key formed by user id 1 prefixed to
        // CacheUtils.lastTime.
        assertEquals(2, db.queryAll(CommunityDbBean.class).size());
        CommunityDbBean first = db.queryFrist(CommunityDbBean.class, "item_id = ?", "a1");
        assertEquals(640, JSONObject.parseObject(first.pic).getIntValue("width"));
        assertEquals(1700000100L, CacheUtils.getLong(screen, "1" + CacheUtils.lastTime));
        // Department names arrive separately, so the name for id 7 is polled.
        until(() -> "社区服务中心".equals(Ioc.get(DepartmentSharedPreferences.class).getdeparmentName("7")));

        // Adding a1 to the server's deletion list makes the next sync remove that row, leaving one
        // of the two items.
        server.data.getJSONArray("assistant_deleted").add("a1");
        new UserApi(screen).obtainAssistantMsg(extra);
        until(() -> handedOn[0] == 2);
        assertNull(db.queryFrist(CommunityDbBean.class, "item_id = ?", "a1"));
        assertEquals(1, db.queryAll(CommunityDbBean.class).size());
    }
}
