/*
 * Robolectric tests of the conversation list on the index screen's message tab, each run against a
 * MagServer that start creates and stop shuts down. A test logs in, then calls openMessageTab,
 * which fills the index, list and adapter fields; the row helpers row, names, online and click
 * read those fields, so openMessageTab must run before any of them. Rows are checked by asking the
 * adapter for a fresh view per position rather than reading what is laid out on screen. bobSays
 * posts a chat message straight to the server over HTTP, so a message arrives for the logged-in
 * user as it would from another account.
 */
package net.duohuo.magappx.chat.fragment;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.duohuo.core.db.DhDB;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;
import net.duohuo.magapp.chat.MagappChatCore;
import net.duohuo.magapp.chat.conversation.MagappConversationManager;
import net.duohuo.magappx.AppStart;
import net.duohuo.magappx.openimui.chat.ChatView;
import net.duohuo.magappx.chat.activity.AssistantActivity;
import net.duohuo.magappx.chat.activity.NotifyActivity;
import net.duohuo.magappx.chat.activity.PushRecordActivity;
import net.duohuo.magappx.chat.activity.SiteMessageListActivity;
import net.duohuo.magappx.chat.adapter.ConversationAdapter;
import net.duohuo.magappx.chat.bean.NotifyConversation;
import net.duohuo.magappx.chat.view.ListSlideView;
import net.duohuo.magappx.main.IndexTabActivity;
import net.duohuo.magappx.subscription.activity.SubscriptionMsgIndexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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
public class ConversationFragmentTest {
    /**
     * Set in start and stopped in stop; tests also use it for its base URL and to edit its data
     * before logging in.
     */
    private MagServer server;
    /**
     * These three fields stay null until openMessageTab runs, and every row helper depends on
     * them.
     */
    private IndexTabActivity index;
    private ListSlideView list;
    private ConversationAdapter adapter;

    @Before
    public void start() throws Exception {
        server = AppStart.serve();
        AppStart.agree();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Opens the index and its message tab (the second one). */
    private void openMessageTab() {
        // setup() takes the activity through create, start and resume, so the tab bar exists
        // before it is tapped.
        index = Robolectric.buildActivity(IndexTabActivity.class).setup().get();
        // Child 1 of the tab bar is the second tab; tapping it puts a ConversationFragment into
        // tab_content, which the cast on the next line relies on.
        AppStart.tap(((LinearLayout) index.findViewById(R.id.tab_bar)).getChildAt(1));
        ConversationFragment fragment = (ConversationFragment) index.getSupportFragmentManager().findFragmentById(R.id.tab_content);
        list = fragment.getView().findViewById(R.id.list);
        // The list carries header views, so its adapter is a HeaderViewListAdapter; unwrapping it
        // gives the ConversationAdapter, whose positions start at 0 below the headers.
        adapter = (ConversationAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private View row(int position) {
        // Passing no recycled view builds a new row each call, so the result reflects the
        // adapter's current data even if the list has not laid out again.
        return adapter.getView(position, null, list);
    }

    private static String text(View view, int id) {
        TextView text = view.findViewById(id);
        // A hidden TextView gives null, so assertNull means the field is not shown, while an empty
        // string means it is shown but blank.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    /**
     * Gathers the name text of every row in adapter order; a row whose name view is hidden adds a
     * null entry.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(text(row(i), R.id.name));
        }
        return names;
    }

    private boolean online(int position) {
        // True when the row's online marker is visible; the position is an adapter position, not a
        // list position.
        return row(position).findViewById(R.id.online_state).getVisibility() == View.VISIBLE;
    }

    private Intent click(int row) {
        // performItemClick takes list positions, which count the headers, so the header count is
        // added; with the two headers of these tests, row 0 is list position 2.
        list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
        AppStart.settle();
        // Returns the next activity the index started after the click settled, or null if the
        // click started none.
        return shadowOf(index).getNextStartedActivity();
    }

    private void pull() {
        // A down at y=10 followed by an up at y=600, 300 ms later, is a 590-pixel downward drag
        // with no move events between; the test uses it to start the list's pull-to-refresh.
        long now = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    /** Sends a text to user1 as bob, through the chat server with bob's chat account and token. */
    private void bobSays(String text) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "/msg/sendMsg").openConnection();
        http.setDoOutput(true);
        // Sender is user2 with token ct-bob and receiver user1, with conv_type and type both 1;
        // the text is pasted into the JSON unescaped, so it must hold no quote or backslash, and
        // every call reuses msgId m1.
        String form = "account=user2&token=ct-bob&to=user1&conv_type=1&type=1&msgId=m1&content="
                + URLEncoder.encode("{\"text\":\"" + text + "\"}", StandardCharsets.UTF_8);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request, so a refused message fails here instead of in a later
        // wait.
        assertEquals(200, http.getResponseCode());
    }

    @Test
    public void messageTabShowsTheNotifyHeaderAccountsPushAndLetterRows() {
        AppStart.login("alice", "alice123");
        openMessageTab();
        // All three conditions sit in one wait because the row count, the subscription message and
        // row 4's content may each arrive separately.
        until(() -> adapter.getCount() == 5 && adapter.lastSubscriptionMsg != null && "本周活动预告".equals(text(row(4), R.id.content)));
        View navibar = index.findViewById(R.id.navibar);
        assertEquals(View.VISIBLE, navibar.getVisibility());
        assertEquals("消息", ((TextView) navibar).getText().toString());
        // style 2: the notify header and the blank spacer; at, focus, applaud and comment are in the header only
        assertEquals(2, list.getHeaderViewsCount());
        assertEquals("3", text(index.getWindow().getDecorView(), R.id.at_num));
        assertNull(text(index.getWindow().getDecorView(), R.id.attention_num));
        assertEquals("99+", text(index.getWindow().getDecorView(), R.id.applaud_num));
        // Five rows in this order: system notify, push record, site letters, subscription and
        // assistant, so row indexes below follow this list.
        assertEquals(Arrays.asList("系统通知", "推送记录", "站内信", "我的订阅", "社区助手"), names());
        assertEquals("2", text(row(0), R.id.unread));
        // Rows 2 and 4 keep their unread view visible but empty, which differs from the hidden
        // (null) unread view checked later.
        assertEquals("", text(row(2), R.id.unread));
        assertEquals("社区卫生站本周义诊", text(row(3), R.id.content));
        assertEquals("", text(row(4), R.id.unread));
        assertTrue(IndexTabActivity.msg_hasLetter);
        // Index 2 of the compound drawables is the right-hand one; its presence on the message tab
        // goes with msg_hasLetter being set.
        assertNotNull(((TextView) ((LinearLayout) index.findViewById(R.id.tab_bar)).getChildAt(1)).getCompoundDrawables()[2]);
    }

    @Test
    public void rowsAndHeaderEntriesOpenTheirPages() {
        AppStart.login("alice", "alice123");
        openMessageTab();
        until(() -> adapter.getCount() == 5);
        // Opening the system row must clear its unread both on screen and in the stored
        // NotifyConversation, whose count drops to 0.
        Intent notify = click(0);
        assertEquals(NotifyActivity.class.getName(), notify.getComponent().getClassName());
        assertEquals("system", notify.getStringExtra("code"));
        assertEquals("系统通知", notify.getStringExtra("title"));
        assertNull(text(row(0), R.id.unread));
        assertEquals(0, Ioc.get(DhDB.class).queryFrist(NotifyConversation.class, "id = ?", "system").count);
        assertEquals(PushRecordActivity.class.getName(), click(1).getComponent().getClassName());
        assertEquals(SiteMessageListActivity.class.getName(), click(2).getComponent().getClassName());
        // The extra key is read as spelled, subcriptionId, and carries the subscription id 20.
        assertEquals("20", click(3).getStringExtra("subcriptionId"));
        Intent assistant = click(4);
        assertEquals(AssistantActivity.class.getName(), assistant.getComponent().getClassName());
        assertEquals("1", assistant.getStringExtra("id"));
        assertEquals("1", assistant.getStringExtra("type"));
        assertTrue(assistant.getStringExtra("menu").contains("活动"));

        // The comment entry lives in the header, not in the rows, so it is tapped directly and its
        // intent read from the index.
        AppStart.tap(index.findViewById(R.id.comment_layout));
        Intent comment = shadowOf(index).getNextStartedActivity();
        assertEquals(NotifyActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("comment", comment.getStringExtra("code"));
        assertEquals("评论", comment.getStringExtra("title"));
    }

    @Test
    public void theJobRowOpensTheJobMessagesOnTheSiteWithoutALinkOfItsOwn() {
        // Adds a job notify with count 1 to user 1's notify list in the server data before login,
        // so the row comes from the server reply.
        server.data.getJSONObject("user_notifies").getJSONArray("1")
                .add(new com.alibaba.fastjson.JSONObject().fluentPut("code", "job").fluentPut("name", "招聘").fluentPut("count", 1));
        AppStart.login("alice", "alice123");
        openMessageTab();
        until(() -> names().contains("招聘"));
        // The job row starts an intent by data URI rather than by component, so the test compares
        // getDataString with the expected page.
        assertEquals("https://app.portx.example/h5#/pages/index/message-list", click(names().indexOf("招聘")).getDataString());
    }

    @Test
    public void pullRefreshesWithAToastAndLogoutClearsTheRows() {
        AppStart.login("alice", "alice123");
        openMessageTab();
        until(() -> adapter.getCount() == 5);
        pull();
        // The refresh is confirmed by the toast text, since the row count stays at five.
        until(() -> "刷新完成".equals(ShadowToast.getTextOfLatestToast()));
        // Firing user_change_or_logout on the EventBus empties the adapter without going through
        // any screen.
        Ioc.get(EventBus.class).fireEvent("user_change_or_logout");
        until(() -> adapter.getCount() == 0);
        // the list was told: laying it out again does not fail
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        // Fixed 320 by 480 bounds give the measure and layout calls a concrete size with the
        // emptied adapter.
        list.layout(0, 0, 320, 480);
    }

    @Test
    public void goneGroupsAreDeletedAndOnlinePeersMarked() {
        AppStart.login("alice", "alice123");
        MagappConversationManager conversations = MagappChatCore.getInstance().getConversationService();
        // Conversations can be created only once the chat core is connected, so the test waits for
        // that first.
        until(() -> MagappChatCore.getInstance().isConnected());
        // Type 1 is a single chat with user2; type 2 marks groups 1001 and 999.
        conversations.createConversatinIfNotExist("user2", 1);
        conversations.createConversatinIfNotExist("1001", 2);
        conversations.createConversatinIfNotExist("999", 2);
        openMessageTab();
        // Group 999 must be removed from the conversation service itself, while the peer and the
        // group 1001 show by name and the peer shows online.
        until(() -> conversations.getConversation("999", 2) == null && names().containsAll(Arrays.asList("老同学", "周末徒步群"))
                && online(names().indexOf("老同学")));
        assertFalse(names().contains("999"));
        // The group row never gets the online marker, only the single-chat peer does.
        assertFalse(online(names().indexOf("周末徒步群")));
    }

    @Test
    public void aMessageToTheUserIsAnUnreadRowUntilItIsOpened() throws Exception {
        AppStart.login("alice", "alice123");
        openMessageTab();
        until(() -> adapter.getCount() == 5);
        bobSays("周末一起爬山吗");
        // Idles the main looper for five seconds of virtual time so delayed work queued by the
        // incoming message can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The new chat row lands at position 3, after the three notify rows and ahead of the
        // subscription and assistant rows, making six.
        until(() -> adapter.getCount() == 6 && "老同学".equals(text(row(3), R.id.name)));
        assertEquals("周末一起爬山吗", text(row(3), R.id.content));
        assertEquals("1", text(row(3), R.id.unread));

        Intent chat = click(3);
        assertEquals("net.duohuo.magappx.openimui.chat.ChatView", chat.getComponent().getClassName());
        assertEquals("user2", chat.getStringExtra("id"));
        // The group flag is passed as the string false, not a boolean extra.
        assertEquals("false", chat.getStringExtra("group"));
        // Building ChatView from the row's own intent opens the conversation, after which the
        // row's unread view goes hidden.
        Robolectric.buildActivity(ChatView.class, chat).setup();
        until(() -> text(row(3), R.id.unread) == null);
    }
}
