/*
 * Drives the password-reset screen under Robolectric against a local MagServer that each test
 * starts and stops. Each test types into the screen's views and taps them through AppStart. It
 * then waits with until for the asynchronous server answer to show up as a toast, a flipper page
 * or a dialog.
 */
package net.duohuo.magappx.main.login;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import net.duohuo.magapp.R;
import net.duohuo.magappx.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.MagServer;

import static net.duohuo.magappx.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgetPswdActivityTest {
    private MagServer server;
    private ForgetPswdActivity activity;

    @Before
    public void start() throws Exception {
        // The server is started and the agreement accepted before the activity is built, so
        // requests made from the screen reach a running server.
        server = AppStart.serve();
        AppStart.agree();
        activity = Robolectric.buildActivity(ForgetPswdActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Sets the phone field and taps the get-code button; the text is set as given, so an empty
     * string exercises the empty-field case.
     */
    private void ask(String phone) {
        ((EditText) activity.findViewById(R.id.phone)).setText(phone);
        AppStart.tap(activity.findViewById(R.id.get_code));
    }

    @Test
    public void aCodeForARegisteredPhoneMovesTheFlipperOn() {
        // The empty and malformed inputs are asserted right after the tap with no until, so these
        // toasts are raised before any request.
        ask("");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ask("12ab");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        ask("13700000000");
        // An unregistered number gets a server-side refusal and the flipper stays on its first
        // page (index 0); only a registered number moves it to index 1.
        until(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        ViewFlipper flipper = activity.findViewById(R.id.viewFlipper);
        assertEquals(0, flipper.getDisplayedChild());
        ask("13800000001");
        until(() -> flipper.getDisplayedChild() == 1);
    }

    @Test
    public void theCountryComesFromTheServersList() {
        // Tapping the region row fills an AlertDialog from the server's list. The test waits until
        // the dialog has its ListView, then picks the second entry (index 1), whose code and
        // region name land in the two TextViews.
        AppStart.tap(activity.findViewById(R.id.layout));
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("+852", ((TextView) activity.findViewById(R.id.country)).getText().toString());
        assertEquals("中国香港", ((TextView) activity.findViewById(R.id.region)).getText().toString());
    }
}
