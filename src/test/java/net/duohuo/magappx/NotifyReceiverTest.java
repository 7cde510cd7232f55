/*
 * Robolectric tests of how NotifyReceiver handles push broadcasts. Before each test the server
 * starts, consent is given, and IndexTabActivity is opened to host popups; the server is stopped
 * afterwards. A push is a broadcast carrying a JSON message and a ummessage JSON with a msg_id and
 * an alertlevel. The tests check that "notify" shows a single popup, records UTrack clicks and
 * stores CommunityDbBean rows, that a push with no alert level shows nothing, and that any other
 * level refreshes the unread dot on the message tab.
 */
package net.duohuo.magappx;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.message.UTrack;

import net.duohuo.core.db.DhDB;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;
import net.duohuo.magappx.chat.bean.CommunityDbBean;
import net.duohuo.magappx.common.view.popup.PushPopupWindow;
import net.duohuo.magappx.main.IndexTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.MagServer;

import static net.duohuo.magappx.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotifyReceiverTest {
    private MagServer server;
    private IndexTabActivity index;

    @Before
    public void start() throws Exception {
        server = AppStart.serve();
        AppStart.agree();
        index = Robolectric.buildActivity(IndexTabActivity.class).setup().get();
        // The flag is static and outlives a test, so it is reset to keep a popup from an earlier
        // test from suppressing this test's popup.
        NotifyReceiver.isDialogShow = false;
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * ShadowDialog keeps every dialog ever shown, so only push popups that are still showing are
     * counted.
     */
    private static List<Dialog> popups() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof PushPopupWindow && dialog.isShowing()) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    /**
     * The id becomes msg_id and the level becomes body.extra.alertlevel inside the ummessage
     * extra.
     */
    private static Intent push(String id, String level) {
        return new Intent("net.duohuo.magapp.action.PUSH")
                .putExtra("msg", "{\"title\":\"活动\",\"text\":\"周末市集\"}")
                .putExtra("ummessage", "{\"msg_id\":\"" + id + "\",\"body\":{\"extra\":{\"alertlevel\":\"" + level + "\"}}}")
                .putExtra("link", "https://app.portx.example/event/1");
    }

    @Test
    public void aNotifyPushShowsOnePopupAndPullsTheAssistant() {
        Ioc.getApplicationContext().sendBroadcast(push("m1", "notify"));
        until(() -> popups().size() == 1);
        Dialog popup = popups().get(0);
        assertEquals("周末市集", ((TextView) popup.findViewById(R.id.text)).getText().toString());

        // UTrack's click list can already hold entries, so later counts are compared against this
        // baseline.
        int tracked = UTrack.getInstance(null).getClicked().size();
        // A second push while a popup is open is still tracked and stored, but no second popup
        // appears; both pushes end up as two CommunityDbBean rows.
        Ioc.getApplicationContext().sendBroadcast(push("m2", "notify"));
        until(() -> UTrack.getInstance(null).getClicked().size() == tracked + 1);
        assertEquals(1, popups().size());
        until(() -> Ioc.get(DhDB.class).queryAll(CommunityDbBean.class).size() == 2);

        AppStart.tap(popup.findViewById(R.id.close));
        // Closing the popup clears the flag, so the next notify push can show one again.
        assertFalse(NotifyReceiver.isDialogShow);
    }

    @Test
    public void aPushWithoutAnAlertLevelShowsNoPopup() {
        int tracked = UTrack.getInstance(null).getClicked().size();
        // The first intent has no ummessage at all and the second has a body with no extra, so
        // neither has an alert level; only one click is expected to be recorded across the pair.
        Ioc.getApplicationContext().sendBroadcast(new Intent("net.duohuo.magapp.action.PUSH").putExtra("msg", "{\"title\":\"活动\"}"));
        Ioc.getApplicationContext().sendBroadcast(push("m4", "notify").putExtra("ummessage", "{\"msg_id\":\"m4\",\"body\":{}}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popups().isEmpty());
        assertEquals(tracked + 1, UTrack.getInstance(null).getClicked().size());
    }

    @Test
    public void anyOtherPushRefreshesTheMessageTabsDot() {
        // Logging in first gives the message tab something to fetch; the tab is the tab bar's
        // second child.
        AppStart.login("alice", "alice123");
        TextView tab = (TextView) ((LinearLayout) index.findViewById(R.id.tab_bar)).getChildAt(1);
        AppStart.tap(tab);
        // The right-hand compound drawable, index 2, is the unread dot.
        until(() -> tab.getCompoundDrawables()[2] != null);
        // Marking the first site letter as read on the server means the refresh triggered by the
        // next push should clear the dot.
        server.data.getJSONObject("site_letters").getJSONArray("1").getJSONObject(0).put("is_read", 1);
        Ioc.getApplicationContext().sendBroadcast(push("m3", "silent"));
        until(() -> tab.getCompoundDrawables()[2] == null);
        assertFalse(NotifyReceiver.isDialogShow);
    }
}
