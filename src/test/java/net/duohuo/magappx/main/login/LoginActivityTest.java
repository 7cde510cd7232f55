/*
 * Exercises password login, logout and the teardown after a password change, against a local
 * MagServer. Tests reach the login screen the way the app does: UserApi.afterLogin on a logged-out
 * screen starts LoginActivity. The intent it fires is built into a real activity, so the pending
 * callback travels with it. Success is then checked wherever a session lives: AppStart.user, the
 * push alias, the chat core and the MagUser row in DhDB.
 */
package net.duohuo.magappx.main.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.umeng.message.PushAgent;

import net.duohuo.core.db.DhDB;
import net.duohuo.core.eventbus.Event;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.eventbus.OnEventListener;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;
import net.duohuo.magapp.chat.MagappChatCore;
import net.duohuo.magappx.AppStart;
import net.duohuo.magappx.main.IndexTabActivity;
import net.duohuo.magappx.main.user.model.MagUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.MagServer;

import static net.duohuo.magappx.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private MagServer server;
    /**
     * Counts runs of the pending onLogin callback; JUnit makes a new instance for each test
     * method, so it starts at 0 in every test.
     */
    private int logins;

    @Before
    public void start() throws Exception {
        server = AppStart.serve();
        AppStart.agree();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** afterLogin from a screen while logged out: the login screen opens with the pending action. */
    private ActivityController<LoginActivity> openLogin() {
        // IndexTabActivity serves only as a launching screen; its shadow records the intent that
        // afterLogin starts.
        Activity index = Robolectric.buildActivity(IndexTabActivity.class).setup().get();
        boolean logged = UserApi.afterLogin(index, new UserApi.LoginCallBack() {
            @Override
            public void onLogin() {
                logins++;
            }
        });
        // With nobody logged in, afterLogin returns false and starts the login screen instead of
        // running the callback.
        assertFalse(logged);
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Building LoginActivity from the captured intent rather than a fresh one carries what
        // afterLogin put in it for the pending action.
        return Robolectric.buildActivity(LoginActivity.class, next).setup();
    }

    private void fill(LoginActivity activity, String name, String password) {
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
    }

    @Test
    public void passwordLoginStoresTheUserAndRunsThePendingAction() {
        LoginActivity activity = openLogin().get();
        fill(activity, "alice", "alice123");
        // Without this tap on iv_check, login is refused with the agreement toast, as the
        // empty-field test shows.
        AppStart.tap(activity.findViewById(R.id.iv_check));
        AppStart.tap(activity.findViewById(R.id.login));
        // The pending action runs once the server accepts. settle then drains the queued work, so
        // the finishing flag and the stored user are in place before they are checked.
        until(() -> logins == 1);
        AppStart.settle();

        assertTrue(activity.isFinishing());
        assertEquals(1, AppStart.user().userId);
        assertEquals("Alice", AppStart.user().getName());
        // The score is polled rather than read at once, because it may still be arriving when the
        // login itself is done.
        until(() -> "120积分".equals(AppStart.user().getScore()));
        assertEquals("user1", PushAgent.getInstance(activity).getAlias("user"));
        assertTrue(MagappChatCore.getInstance().isLogin());
        MagUser row = Ioc.get(DhDB.class).queryFrist(MagUser.class, "userId=?", 1);
        assertEquals("Alice", row.name);
        // With a session stored, afterLogin returns true, here with a null callback.
        assertTrue(UserApi.afterLogin(activity, null));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity activity = openLogin().get();
        fill(activity, "alice", "wrong");
        AppStart.tap(activity.findViewById(R.id.iv_check));
        AppStart.tap(activity.findViewById(R.id.login));
        // The server's own error text is shown as a toast; the screen stays open and no session is
        // stored.
        until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(UserApi.checkLogin());
    }

    @Test
    public void anEmptyFieldOrUncheckedAgreementIsRefusedBeforeAnyRequest() {
        LoginActivity activity = openLogin().get();
        fill(activity, "", "alice123");
        AppStart.tap(activity.findViewById(R.id.login));
        // Each refusal is asserted right after the tap because validation happens before any
        // request. The settle at the end shows that no late request logged in.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        fill(activity, "alice", "");
        AppStart.tap(activity.findViewById(R.id.login));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        fill(activity, "alice", "alice123");
        AppStart.tap(activity.findViewById(R.id.login));
        assertEquals("请先阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        AppStart.settle();
        assertFalse(UserApi.checkLogin());
    }

    @Test
    public void logoutEndsTheSessionEverywhere() {
        AppStart.login("alice", "alice123");
        final List<String> events = new ArrayList<>();
        // The listener is registered under the key test. Its list proves that
        // user_change_or_logout fires exactly once for one logout.
        Ioc.get(EventBus.class).registerListener("user_change_or_logout", "test", new OnEventListener() {
            @Override
            public boolean doInUI(Event event) {
                events.add(event.getName());
                return true;
            }
        });
        // logout must clear every session holder checked below: the login state, the push alias,
        // the chat core login and all MagUser rows.
        new UserApi(Ioc.getApplicationContext()).logout();
        until(() -> events.size() == 1);
        assertFalse(UserApi.checkLogin());
        assertNull(PushAgent.getInstance(Ioc.getApplicationContext()).getAlias("user"));
        assertFalse(MagappChatCore.getInstance().isLogin());
        assertTrue(Ioc.get(DhDB.class).queryAll(MagUser.class).isEmpty());
    }

    @Test
    public void afterAPasswordChangeTheServerSessionIsClosed() {
        AppStart.login("alice", "alice123");
        final List<String> events = new ArrayList<>();
        Ioc.get(EventBus.class).registerListener("change_pwd", "test", new OnEventListener() {
            @Override
            public boolean doInUI(Event event) {
                events.add(event.getName());
                return true;
            }
        });
        // change_pwd is asserted without waiting, so afterChangePwd fires it synchronously and
        // drops the local login state at once.
        new UserApi(Ioc.getApplicationContext()).afterChangePwd();
        assertEquals(1, events.size());
        assertFalse(UserApi.checkLogin());
        AppStart.settle();
        final boolean[] refused = {false};
        // A raw request made after the change must come back with code 401, showing that the
        // server-side session was closed too.
        net.duohuo.core.net.Net.url("https://app.sitehost.example/mag/user/v1/User/getUserInfo").param("id", 1)
                .showProgress(false).post(new net.duohuo.core.net.Task<net.duohuo.core.net.Result>() {
            @Override
            public void onResult(net.duohuo.core.net.Result result) {
                refused[0] = "401".equals(result.code());
            }
        });
        until(() -> refused[0]);
        // AppStart.user is still non-null here even though checkLogin reports logged out.
        assertNotNull(AppStart.user());
    }
}
