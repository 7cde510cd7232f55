/*
 * Robolectric test of the comment input that SendLiveMsgActivity shows: text typed there, with
 * faces, goes to the static commentCallBack when sent. The callback must be set before the
 * activity opens, and a successful send clears it, so each open needs it set again. The send
 * button colour marks whether there is text: grey_dark when prefilled, grey_light when empty, and
 * an empty send shows a toast and keeps the activity open.
 */
package net.duohuo.magappx.live;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import net.duohuo.magapp.R;
import net.duohuo.magappx.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.MagServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendLiveMsgActivityTest {
    private MagServer server;

    @Before
    public void start() throws Exception {
        server = AppStart.serve();
        AppStart.agree();
    }

    @After
    public void stop() {
        server.stop();
    }

    private SendLiveMsgActivity open(String msg) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendLiveMsgActivity.class);
        // The msg extra is added only when given, so open(null) starts with no prefill.
        if (msg != null) {
            intent.putExtra("msg", msg);
        }
        return Robolectric.buildActivity(SendLiveMsgActivity.class, intent).setup().get();
    }

    @Test
    public void aPrefilledReplyEditedAndSentReachesTheOpener() {
        List<String> sent = new ArrayList<>();
        // The callback is static and cleared after a successful send, so it is set before each
        // open.
        SendLiveMsgActivity.commentCallBack = sent::add;
        SendLiveMsgActivity activity = open("@bob");
        EditText comment = activity.findViewById(R.id.comment);
        TextView send = activity.findViewById(R.id.send);
        assertEquals(activity.getColor(R.color.grey_dark), send.getCurrentTextColor());
        // The cursor stands after the mention: the reply and a face follow it.
        comment.getText().insert(comment.getSelectionStart(), "好的");
        AppStart.tap(activity.findViewById(R.id.faceV));
        // Half a second of virtual time lets the face panel become visible after the face button
        // is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        GridView faces = activity.findViewById(R.id.facelayout);
        assertEquals(View.VISIBLE, faces.getVisibility());
        // Position 2 of the face grid adds that face's bracketed code at the cursor, after the
        // reply.
        faces.performItemClick(faces.getChildAt(2), 2, faces.getItemIdAtPosition(2));
        AppStart.tap(send);
        // The outer brackets come from List.toString; inside is the mention, then the reply, then
        // the face code.
        assertEquals("[@bob好的[嘿哈]]", sent.toString());
        assertTrue(activity.isFinishing());
        assertNull(SendLiveMsgActivity.commentCallBack);

        SendLiveMsgActivity.commentCallBack = sent::add;
        // The second open reuses the sent list, so its size shows whether anything more arrived.
        activity = open(null);
        assertEquals(activity.getColor(R.color.grey_light), ((TextView) activity.findViewById(R.id.send)).getCurrentTextColor());
        AppStart.tap(activity.findViewById(R.id.send));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The empty send passed nothing on, so the list still holds only the first message.
        assertEquals(1, sent.size());
    }
}
