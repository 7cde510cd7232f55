/*
 * Robolectric tests of the chat screen, ChatView, run against a local MagServer that is started
 * before each test and stopped after it. Each test logs a user in through AppStart and opens
 * ChatView for a user or group id with open. It then drives the screen's views and checks the
 * message list, rows laid out by row, dialogs, toasts and started activities. Messages from other
 * users are posted straight to the server's /msg/sendMsg endpoint by say, so they reach the app
 * only through the chat core, which poll gives time to fetch them. Tests edit the server's
 * per-user data in place to set up failures, send limits and bans.
 */
package net.duohuo.magappx.openimui.chat;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;
import net.duohuo.magapp.chat.MagappChatCore;
import net.duohuo.magapp.chat.conversation.MagappChatConversation;
import net.duohuo.magapp.chat.message.model.MagappMessage;
import net.duohuo.magapp.chat.message.model.MessageBean;
import net.duohuo.magappx.AppStart;
import net.duohuo.magappx.main.login.LoginActivity;
import net.duohuo.magappx.main.login.UserApi;
import net.duohuo.magappx.openimui.group.GroupAnnouncementActivity;
import net.duohuo.magappx.openimui.group.GroupDetailActivity;
import net.duohuo.magappx.openimui.group.GroupMemberListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.UUID;

import server.MagServer;

import static net.duohuo.magappx.AppStart.tap;
import static net.duohuo.magappx.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatViewTest {
    /**
     * A fresh server for each test; tests edit findUser records and data to shape what the app
     * receives.
     */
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

    /**
     * Logs in with the fixture password pattern, account plus "123" (alice gets alice123). The
     * condition handed to until waits for the chat core to report a connection, so later sends and
     * fetches go through it.
     */
    static void login(String account) {
        AppStart.login(account, account + "123");
        until(() -> MagappChatCore.getInstance().isConnected());
    }

    private static ActivityController<ChatView> open(String id, boolean group) {
        return open(id, group, null);
    }

    /** The chat with this user or group; goods, when given, is the goods JSON the chat is opened about. */
    static ActivityController<ChatView> open(String id, boolean group, String goods) {
        // Every extra is a string: group goes in as "true" or "false" and name is empty, so a
        // title checked later does not come from this intent.
        Intent intent = new Intent(Ioc.getApplicationContext(), ChatView.class);
        intent.putExtra("id", id).putExtra("group", String.valueOf(group)).putExtra("name", "").putExtra("goods", goods);
        ActivityController<ChatView> controller = Robolectric.buildActivity(ChatView.class, intent).setup();
        // A settle, a 500 ms looper advance and a second settle let requests and delayed posts
        // made during setup finish before the caller looks at the screen.
        AppStart.settle();
        idle(500);
        AppStart.settle();
        return controller;
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs each task that falls due, so the app's
        // delayed posts and timers fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A message the user sends straight to the chat server (as another device of the user would). */
    private void say(int userId, String to, int convType, JSONObject content) throws Exception {
        say(userId, to, convType, 1, content);
    }

    /**
     * Form body: account is "user" plus the id, and token is that user's chat_token on the server.
     * conv_type is 1 for a single chat and 2 for a group in these tests, and type defaults to 1
     * through the shorter overload. A random msgId keeps each post distinct, and a reply other
     * than 200 fails the test at once.
     */
    private void say(int userId, String to, int convType, int type, JSONObject content) throws Exception {
        String body = "account=user" + userId + "&token=" + server.findUser(userId).getString("chat_token") + "&to=" + to
                + "&conv_type=" + convType + "&type=" + type + "&msgId=" + UUID.randomUUID()
                + "&content=" + URLEncoder.encode(content.toJSONString(), StandardCharsets.UTF_8);
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "/msg/sendMsg").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
        Thread.sleep(2);
    }

    /**
     * Content of a text message, {"text": text}; callers add mention fields to it with fluentPut.
     */
    private static JSONObject text(String text) {
        return new JSONObject().fluentPut("text", text);
    }

    /** Lets the chat core fetch what waits for the user. */
    private static void poll() {
        // The tests rely on this 5000 ms advance for messages posted by say to show up in unread
        // counts and lists.
        idle(5000);
        AppStart.settle();
    }

    private static String title(ChatView view) {
        return ((TextView) view.findViewById(R.id.navi_title)).getText().toString();
    }

    /**
     * Follows the user's path: the text goes into the input and the send button is tapped, so the
     * view's own empty-text check applies.
     */
    private static void send(ChatView view, String text) {
        view.chatInputFrame.setText(text);
        tap(view.chatBottomSend);
    }

    /**
     * Used as the display order of the chat; last fails with an index error on an empty list.
     */
    private static List<MagappMessage> messages(ChatView view) {
        return view.conversation.getMessageList();
    }

    private static MagappMessage last(ChatView view) {
        return messages(view).get(messages(view).size() - 1);
    }

    /** The row of the message at the position, laid out. */
    private static View row(ChatView view, int position) {
        // RecyclerView only creates view holders while laying out. The list is therefore scrolled,
        // measured and laid out at a fixed 480 by 800 before the holder is looked up. A position
        // still off screen would give a null holder and a NullPointerException.
        RecyclerView list = view.chatMainRecyclerView;
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void confirm() {
        // Presses the positive button of the most recent dialog, which must be an AlertDialog,
        // then settles so the requests the action starts can finish.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        AppStart.settle();
    }

    private static String dialogMessage() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    /**
     * Collects the text of every TextView under view, depth first, each followed by a newline; any
     * other leaf view adds nothing. For a layout holding TextViews "a" and "b" the result is
     * "a\nb\n".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private static Intent started() {
        // Takes the next activity start recorded on the application and removes it from
        // Robolectric's queue, so two calls return different intents or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void loggedOutItAsksForTheLoginAndThenOpensTheChatWithItsHistoryAndLimit() throws Exception {
        // The message from user1 to user2 is on the server before anyone logs in, so it reaches
        // the chat as history after the login.
        say(1, "user2", 1, text("早上好"));
        // A send limit of 1 for user1, which the open chat is expected to show in chatCountV.
        server.findUser(1).put("chat_send_config", JSONObject.parseObject("{\"is_open\":\"1\",\"chat_send_config\":{\"limit_count\":1}}"));
        // Opened while logged out, the chat starts LoginActivity; the same ChatView object goes on
        // to load user2's conversation once that login completes.
        ChatView view = open("2", false).get();
        Intent login = started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) activity.findViewById(R.id.name)).setText("alice");
        ((EditText) activity.findViewById(R.id.password)).setText("alice123");
        tap(activity.findViewById(R.id.iv_check));
        tap(activity.findViewById(R.id.login));
        until(() -> view.conversation != null && view.conversation.getConversation().conversationId.equals("user2"));
        assertEquals("1", view.chatCountV.getText().toString());
        until(() -> !messages(view).isEmpty());
        assertEquals("早上好", messages(view).get(0).getShowText());
    }

    @Test
    public void opensASingleChatWithItsMessagesTitleAndReadState() throws Exception {
        login("alice");
        say(2, "user1", 1, text("你好"));
        // Posted under id 2, the same number as the peer's user id; opening the chat with user 2
        // is expected to cancel it.
        NotificationManager notifications = Ioc.get(NotificationManager.class);
        notifications.notify(2, new Notification());
        poll();
        // Before the chat opens, the fetched message counts as one unread in conversation user2 of
        // type 1, and opening it brings the count to 0.
        assertEquals(1, MagappChatCore.getInstance().getConversationService().getConversation("user2", 1).getUnreadCount());
        ActivityController<ChatView> chat = open("2", false);
        ChatView view = chat.get();
        until(() -> "老同学".equals(title(view)));
        // current_chat_id is static and follows the open conversation: "user2" here, "1001" after
        // the new intent, and "nobody" once the activity finishes.
        assertEquals("user2", ChatView.current_chat_id);
        assertEquals("你好", ((TextView) row(view, 0).findViewById(R.id.content)).getText().toString());
        assertEquals(0, view.conversation.getUnreadCount());
        assertNull(shadowOf(notifications).getNotification(2));

        // newIntent reuses the same activity for group 1001 and swaps the conversation in place.
        chat.newIntent(new Intent(view, ChatView.class).putExtra("id", "1001").putExtra("group", "true"));
        AppStart.settle();
        assertEquals("1001", view.conversation.getConversation().conversationId);
        assertEquals("1001", ChatView.current_chat_id);
        view.finish();
        assertEquals("nobody", ChatView.current_chat_id);
    }

    @Test
    public void sendsTextShowsItsStateResendsAFailedOneAndRecallsOwnMessages() {
        login("alice");
        ChatView view = open("user2", false).get();
        // Tapping send with an empty input only shows a toast and adds no message.
        tap(view.chatBottomSend);
        assertTrue(ShadowToast.showedToast("请先输入文字！"));
        assertTrue(messages(view).isEmpty());

        view.chatInputFrame.setText("在吗");
        // performClick without settling catches the message still in the sending state, with its
        // row showing the sending label; once the message is sent, the status view is gone.
        view.chatBottomSend.performClick();
        assertEquals(MessageBean.STATE_SENDING, last(view).getMessageBean().msgState);
        assertEquals("发送中", ((TextView) row(view, 0).findViewById(R.id.status)).getText().toString());
        until(() -> last(view).getMessageBean().msgState == MessageBean.STATE_SENT);
        assertEquals(View.GONE, row(view, 0).findViewById(R.id.status).getVisibility());

        // An unknown chat token on the server makes the next send fail. Restoring "ct-alice" lets
        // the resend through.
        server.findUser(1).put("chat_token", "gone");
        send(view, "收到吗");
        until(() -> last(view).getMessageBean().msgState == MessageBean.STATE_FAILED);
        server.findUser(1).put("chat_token", "ct-alice");
        // Row 1 is the failed message. Tapping its status asks for a resend, and the resend keeps
        // the count at 2 rather than adding a copy.
        tap(row(view, 1).findViewById(R.id.status));
        assertEquals("确认要重新发送吗？", dialogMessage());
        confirm();
        until(() -> last(view).getMessageBean().msgState == MessageBean.STATE_SENT);
        assertEquals(2, messages(view).size());

        // A long press on an own message offers a recall; once recalled, the message becomes type
        // -2 and shows as a tip row.
        row(view, 1).findViewById(R.id.content).performLongClick();
        assertEquals("是否撤回这条消息？", dialogMessage());
        confirm();
        until(() -> last(view).getMessageType() == -2);
        assertEquals("你撤回了一条消息", ((TextView) row(view, 1).findViewById(R.id.tip)).getText().toString());
    }

    @Test
    public void pullsOlderMessagesAndShowsNewOnesAndTheAtTip() throws Exception {
        login("alice");
        // Queues 25 messages from user2. The chat shows 20 on opening and one pull brings the
        // count to 25. A second pull finds nothing left and shows a toast.
        for (int i = 1; i <= 25; i++) {
            say(2, "user1", 1, text("第" + i + "条"));
        }
        ChatView view = open("user2", false).get();
        assertEquals(20, view.chatMainRecyclerView.getAdapter().getItemCount());
        // The pull runs through the listener that refreshListener reads, not through a swipe
        // gesture.
        SwipeRefreshLayout.OnRefreshListener pull = refreshListener(view);
        pull.onRefresh();
        idle(600);
        until(() -> view.chatMainRecyclerView.getAdapter().getItemCount() == 25);
        pull.onRefresh();
        idle(600);
        AppStart.settle();
        assertTrue(ShadowToast.showedToast("没有更多消息了"));

        // Scrolled to the top, away from the newest message, so the message arriving now is
        // announced in the chatMessage bar as one new message; tapping the bar hides it.
        view.chatMainRecyclerView.smoothScrollToPosition(0);
        idle(2000);
        say(2, "user1", 1, text("新来的"));
        poll();
        assertEquals(View.VISIBLE, view.chatMessage.getVisibility());
        assertEquals("1条新消息", view.chatMessageTv.getText().toString());
        tap(view.chatMessage);
        assertEquals(View.GONE, view.chatMessage.getVisibility());

        // A group message naming user1 in atUserIds, followed by 20 other group messages. The
        // group chat shows atMsgView on opening. Tapping it lets the chat work through
        // unReadAtMsgList, idling 200 ms per check, until the list is empty and the view is
        // hidden.
        JSONArray atUser = new JSONArray();
        atUser.add("user1");
        say(2, "1001", 2, text("@Alice 周六见 ").fluentPut("atAll", false).fluentPut("atUserIds", atUser));
        for (int i = 1; i <= 20; i++) {
            say(3, "1001", 2, text("群消息" + i));
        }
        poll();
        ChatView group = open("1001", true).get();
        assertEquals(View.VISIBLE, group.atMsgView.getVisibility());
        tap(group.atMsgView);
        until(() -> {
            idle(200);
            return group.unReadAtMsgList.isEmpty();
        });
        assertEquals(View.GONE, group.atMsgView.getVisibility());
    }

    /**
     * Reads SwipeRefreshLayout's private mListener by reflection, which is the listener the chat
     * registered on chatMainRefresh.
     */
    private static SwipeRefreshLayout.OnRefreshListener refreshListener(ChatView view) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) listener.get(view.chatMainRefresh);
    }

    @Test
    public void groupChatShowsTheAnnouncementItsPagesAndMentionsEveryone() throws Exception {
        login("alice");
        ChatView view = open("1001", true).get();
        until(() -> view.groupAnnouncementLayout.getVisibility() == View.VISIBLE);
        assertEquals("本周六早上八点在西湖边集合，记得带水。", view.groupAnnouncementContent.getText().toString());
        // A group chat has 4 menu entries, against 6 in the single chat.
        assertEquals(4, view.menuGv.getAdapter().getCount());
        // a changed announcement is fetched again; the switched-off entries are not dropped twice
        say(2, "1001", 2, -7, new JSONObject());
        poll();
        assertEquals(4, view.menuGv.getAdapter().getCount());
        // The announcement bar opens GroupAnnouncementActivity for group 1001. Closing the bar
        // hides it, and a group chat opened again at the end keeps it hidden.
        tap(view.groupAnnouncementLayout);
        Intent announcement = started();
        assertEquals(GroupAnnouncementActivity.class.getName(), announcement.getComponent().getClassName());
        assertEquals("1001", announcement.getStringExtra("group_id"));
        tap(view.groupAnnouncementClose);
        assertEquals(View.GONE, view.groupAnnouncementLayout.getVisibility());

        // In a group chat, navi_action opens GroupDetailActivity with the group id passed as
        // chatterid.
        tap(view.findViewById(R.id.navi_action));
        Intent detail = started();
        assertEquals(GroupDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("chatterid"));

        // Typing "@" makes the chat start the member picker for a result, with isManager "true"
        // for alice in this group.
        view.chatInputFrame.getText().append("@");
        Intent pick = shadowOf(view).getNextStartedActivityForResult().intent;
        assertEquals("true", pick.getStringExtra("isManager"));
        GroupMemberListActivity picker = Robolectric.buildActivity(GroupMemberListActivity.class, pick).setup().get();
        ListView members = picker.findViewById(R.id.list);
        until(() -> members.getAdapter() != null && members.getAdapter().getCount() == 4);
        // Position 0 in the picker's list of 4 acts as mention-all. The input becomes that mention
        // plus a space, and the sent content carries atAll true.
        members.performItemClick(null, 0, 0);
        shadowOf(view).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("@全体成员 ", view.chatInputFrame.getText().toString());
        tap(view.chatBottomSend);
        assertTrue(last(view).getContent().getBooleanValue("atAll"));

        ChatView again = open("1001", true).get();
        AppStart.settle();
        assertEquals(View.GONE, again.groupAnnouncementLayout.getVisibility());
    }

    @Test
    public void aGroupTheUserIsNotInClosesAfterTellingSo() {
        // Removes the value 1, alice's id, from the first group's members. Integer.valueOf makes
        // remove take an object instead of removing index 1.
        server.data.getJSONArray("chat_groups").getJSONObject(0).getJSONArray("members").remove(Integer.valueOf(1));
        login("alice");
        ChatView view = open("1001", true).get();
        assertEquals("你还不是该群成员", dialogMessage());
        confirm();
        assertTrue(view.isFinishing());
    }

    @Test
    public void singleChatShowsThePeersStateTheSafetyNoticeAndMore() {
        // bob, who is user2 as the last test shows, logs in before alice, so he has a session when
        // alice's chat with him shows the online state.
        AppStart.login("bob", "bob123");
        login("alice");
        // Fine location is granted with a GPS fix so the distance label can be computed. The label
        // must match 距离, a number with one decimal place, then km.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(120.16);
        here.setLatitude(30.28);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ChatView view = open("user2", false).get();
        until(() -> view.findViewById(R.id.online_state).getVisibility() == View.VISIBLE);
        assertTrue(view.remarkNameV.getText().toString().matches("距离\\d+\\.\\dkm"));
        assertEquals(View.VISIBLE, view.addWxLayout.getVisibility());
        assertEquals(6, view.menuGv.getAdapter().getCount());

        assertEquals(View.VISIBLE, view.safe_notice_layout.getVisibility());
        Spanned notice = (Spanned) view.safeNoticeContent.getText();
        // The notice's first clickable span opens a list of reasons. Choosing item 1 stores a
        // report on the server with type_value "2".
        notice.getSpans(0, notice.length(), ClickableSpan.class)[0].onClick(view.safeNoticeContent);
        AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(reasons).clickOnItem(1);
        AppStart.settle();
        assertEquals("2", server.data.getJSONArray("reports").getJSONObject(0).getString("type_value"));
        tap(view.safeNoticeClose);
        assertEquals(View.GONE, view.safe_notice_layout.getVisibility());
        // Closing the notice is remembered: a newly opened chat with user2 starts with the notice
        // hidden.
        assertEquals(View.GONE, open("user2", false).get().safe_notice_layout.getVisibility());

        // In a single chat, navi_action shows a dialog whose texts, gathered by texts, include the
        // restore-history entry.
        tap(view.findViewById(R.id.navi_action));
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more.isShowing());
        assertTrue(texts(more.findViewById(android.R.id.content)).contains("恢复聊天记录"));
    }

    @Test
    public void aUserWhoMayNotChatIsToldSoAndTheChatCloses() {
        // is_chat 0 on alice's server record bars her from chatting. The chat tells her so and
        // finishes when the dialog is confirmed.
        server.findUser(1).put("is_chat", 0);
        login("alice");
        ChatView view = open("user2", false).get();
        assertEquals("你已被禁止聊天", dialogMessage());
        confirm();
        assertTrue(view.isFinishing());
    }

    @Test
    public void keepsTheDraftClosesWhenDissolvedOrLoggedOutAndReconnects() throws Exception {
        login("alice");
        ChatView view = open("user3", false).get();
        // Text with an emoji code is kept as typed. Finishing saves it as the conversation's
        // draft, and the next chat with user3 puts it back in the input after a 100 ms idle.
        view.chatInputFrame.setText("晚点说[微笑]");
        view.finish();
        assertEquals("晚点说[微笑]", view.conversation.getDraftText());
        ChatView back = open("user3", false).get();
        idle(100);
        assertEquals("晚点说[微笑]", back.chatInputFrame.getText().toString());

        ActivityController<ChatView> group = open("1001", true);
        // The dissolveGroup event on the app's EventBus finishes an open group chat.
        Ioc.get(EventBus.class).fireEvent("dissolveGroup");
        assertTrue(group.get().isFinishing());

        // Clearing MagappChatCore's private connected flag by reflection makes the core look
        // disconnected; opening a chat is expected to bring the connection back.
        Field connected = MagappChatCore.class.getDeclaredField("connected");
        connected.setAccessible(true);
        connected.setBoolean(MagappChatCore.getInstance(), false);
        ActivityController<ChatView> single = open("user3", false);
        until(() -> MagappChatCore.getInstance().isConnected());

        // The logout happens while the chat is stopped. On restart, the chat finds no login and
        // finishes.
        single.pause().stop();
        new UserApi(Ioc.getApplicationContext()).logout();
        until(() -> !UserApi.checkLogin());
        single.restart();
        assertTrue(single.get().isFinishing());
    }

    @Test
    public void aUserStillLoggedInHasTheChatWhenTheAppStartsAgain() throws Exception {
        say(2, "user1", 1, text("回来了吗"));
        // Alice's session is written straight into the stored user with her chat token, and agree
        // runs again, so the chat has a login without going through the login screen.
        AppStart.user().userId = 1;
        AppStart.user().token = "stored";
        AppStart.user().setChatToken("ct-alice");
        AppStart.user().commit();
        AppStart.agree();
        ChatView view = open("user2", false).get();
        assertEquals("回来了吗", last(view).getShowText());
    }

    @Test
    public void whatOneUserSendsIsInTheOthersHistory() {
        login("alice");
        ChatView view = open("user2", false).get();
        send(view, "明天见");
        until(() -> last(view).getMessageBean().msgState == MessageBean.STATE_SENT);
        // The wait after logout covers both the stored user id and the chat core's login. After
        // that, bob's history with user1 must hold alice's message, marked as not his own.
        new UserApi(Ioc.getApplicationContext()).logout();
        until(() -> AppStart.user().userId == 0 && !MagappChatCore.getInstance().isLogin());
        login("bob");
        ChatView bob = open("user1", false).get();
        assertEquals("明天见", last(bob).getShowText());
        assertFalse(last(bob).isSelf());
    }
}
