package net.duohuo.magappx;

import android.content.Context;
import android.os.Looper;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.main.login.UserApi;
import net.duohuo.magappx.main.login.model.UserPreference;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.MagServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: agreeing to the privacy terms (the consent flags, then init()), the server
 * stand-in, waiting for the main thread, and a logged-in user.
 */
public class AppStart {
    /**
     * Both consent flags are set before init(); the application test shows that one flag alone
     * leaves init undone. commit() writes them synchronously, so init() sees them.
     */
    public static MajiaApplication agree() {
        enableTaps();
        MajiaApplication app = (MajiaApplication) RuntimeEnvironment.getApplication();
        // Taps are re-enabled first, so a test that ended mid-debounce can't swallow this test's
        // first tap.
        app.getSharedPreferences("is_user_commit", Context.MODE_PRIVATE).edit()
                .putBoolean("isOk", true).putBoolean("123", true).commit();
        app.init();
        return app;
    }

    public static MagServer serve() throws Exception {
        return MagServer.start();
    }

    /** Runs the main thread until the condition holds (requests answer on other threads); fails after 10 s. */
    public static void until(BooleanSupplier condition) {
        // A wall-clock deadline, since replies arrive on other threads; each round idles the main
        // looper so the callbacks they post get to run.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition met on the last round still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * ButterKnife drops a tap that follows another until the main thread has run; a test that ended before
     * that leaves taps off for the next one, so each test starts with them on.
     */
    private static void enableTaps() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The target is null because the field is static.
            enabled.setBoolean(null, true);
            // the clock starts again with each test: a tap of the last test is no double tap of this one
            java.lang.reflect.Field last = net.duohuo.magappx.chat.util.OnClickUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, -1000);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A tap as the user makes it: the main thread runs on after it (ButterKnife's taps wait for that). */
    public static void tap(android.view.View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the requests in flight finish. */
    public static void settle() {
        // until(() -> true) idles the looper once and returns. Fifteen rounds with 20 ms sleeps
        // (at least 300 ms) let replies that start further requests finish too.
        for (int i = 0; i < 15; i++) {
            until(() -> true);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void login(String account, String password) {
        // Null callbacks, so the wait goes on the login state instead.
        new UserApi(Ioc.getApplicationContext()).login(account, password, null, null);
        until(() -> UserApi.checkLogin());
        // Requests started by the login reply finish before the test goes on.
        settle();
    }

    public static UserPreference user() {
        return Ioc.get(UserPreference.class);
    }
}
