/*
 * Drives ChatView's extra message kinds end to end under Robolectric. Each test logs in as alice
 * through ChatViewTest and opens a chat. It then walks the UI to the helper screen the chat starts
 * for a result, runs that screen as a real activity and feeds its result back. sent waits for the
 * last message to leave the sending state and requires STATE_SENT, so content checks read what was
 * actually sent. Paid features are steered through the server's user record: a low balance gives
 * the refusal toast, and a raised balance lets the same tap go through.
 */
package net.duohuo.magappx.openimui.chat;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.PhotoUtil;
import net.duohuo.magapp.R;
import net.duohuo.magapp.chat.message.model.MagappMessage;
import net.duohuo.magapp.chat.message.model.MessageBean;
import net.duohuo.magappx.AppStart;
import net.duohuo.magappx.chat.activity.ChatMapActivity;
import net.duohuo.magappx.chat.activity.MyFaceActivity;
import net.duohuo.magappx.chat.util.audio.MediaPlayerManager;
import net.duohuo.magappx.common.comp.picpick.PicPickAlbumActivity;
import net.duohuo.magappx.common.view.CustomFaceLayout;
import net.duohuo.magappx.main.login.model.UserPreference;
import net.duohuo.magappx.main.user.CardPackageActivity;
import net.duohuo.magappx.main.user.tool.RedPackSendActivity;
import net.duohuo.magappx.main.user.view.GetWxIdDialog;
import net.duohuo.magappx.video.videorecord.VideoRecordActivity;
import net.duohuo.magappx.video.videorecord.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import server.MagServer;

import static net.duohuo.magappx.AppStart.tap;
import static net.duohuo.magappx.AppStart.until;
import static net.duohuo.magappx.openimui.chat.ChatViewTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ChatView's voice, pictures and video, location, cards, gifts, faces, goods, red packets and the paid limits. */
@RunWith(RobolectricTestRunner.class)
public class ChatViewExtrasTest {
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
     * Every test acts as alice; the login is delegated to ChatViewTest so both classes log in the
     * same way.
     */
    private static void login() {
        ChatViewTest.login("alice");
    }

    /**
     * goods is a JSON string of a product to share, or null for none; the false flag is passed
     * unchanged to ChatViewTest.open.
     */
    private static ChatView open(String id, String goods) {
        return ChatViewTest.open(id, false, goods).get();
    }

    private static MagappMessage sent(ChatView view) {
        // Waits twice, first for a message to appear and then for it to leave STATE_SENDING,
        // because upload and send are asynchronous. A failed send then fails the assert.
        until(() -> !view.conversation.getMessageList().isEmpty());
        MagappMessage last = view.conversation.getMessageList().get(view.conversation.getMessageList().size() - 1);
        until(() -> last.getMessageBean().msgState != MessageBean.STATE_SENDING);
        assertEquals(MessageBean.STATE_SENT, last.getMessageBean().msgState);
        return last;
    }

    /** Taps the entry of the "more" grid and gives back the screen it started for a result. */
    private static ShadowActivity.IntentForResult menu(ChatView view, String label) {
        // The more panel is opened, then idle(100) lets its grid lay out children before they are
        // searched by label.
        tap(view.chatMore);
        idle(100);
        GridView grid = view.menuGv;
        // Matching is by visible label, so a label missing from the grid clicks nothing and no
        // started activity is returned.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (label.equals(((TextView) grid.getChildAt(i).findViewById(R.id.img_text)).getText().toString())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                break;
            }
        }
        // the open panel keeps the list scrolling to its end at each layout: closed, as the user does
        tap(view.chatMore);
        return shadowOf(view).getNextStartedActivityForResult();
    }

    /** Runs the started screen to its result and hands that to the chat. */
    private static <T extends Activity> T answer(ChatView view, ShadowActivity.IntentForResult started, Class<T> screen, java.util.function.Consumer<T> use) {
        // The helper screen is built from the exact intent ChatView started, so extras such as
        // loaderVideo or type reach it.
        T activity = Robolectric.buildActivity(screen, started.intent).setup().get();
        AppStart.settle();
        use.accept(activity);
        AppStart.settle();
        // The result code and data are those the helper set. receiveResult matches the intent to
        // its request code and delivers them to ChatView's onActivityResult.
        shadowOf(view).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        return activity;
    }

    private static void touch(View view, int action) {
        // Builds a touch at (5,5) stamped with the current uptime. Down and up are sent separately
        // so that idle can pass recording time between them.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 5, 5, 0));
    }

    /**
     * Settles first, so a dialog raised by pending work is already the latest one.
     */
    private static AlertDialog dialog() {
        AppStart.settle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a card of a buy dialog once the cards on sale are in. */
    private static void pick(AlertDialog dialog, int item) {
        // The ListView sits somewhere inside the buy dialog, so it is searched for from the decor
        // view.
        ListView cards = find((android.view.ViewGroup) dialog.getWindow().getDecorView(), ListView.class);
        until(() -> cards.getAdapter().getCount() > 0);
        cards.performItemClick(null, item, item);
        AppStart.settle();
    }

    /**
     * A depth-first search for the first view of the given type. A child group is searched once to
     * test it and again to return its match; the result is null if there is none.
     */
    private static <V extends View> V find(android.view.ViewGroup group, Class<V> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof android.view.ViewGroup && find((android.view.ViewGroup) child, type) != null) {
                return find((android.view.ViewGroup) child, type);
            }
        }
        return null;
    }

    /**
     * Writes a blank ARGB bitmap of the given size as a JPEG at quality 90 into the cache dir and
     * returns the file.
     */
    private static File picture(String name, int width, int height) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        PhotoUtil.compressImage(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), file, 90);
        return file;
    }

    /** The device's media store: one picture or one video. */
    public static class Media extends ContentProvider {
        /**
         * Path of the single picture row, or null for an empty image query. The fields are static
         * because Robolectric creates the provider instance, not the test.
         */
        public static String picture;
        static String video;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            boolean videos = uri.toString().contains("video");
            if (videos ? video != null : picture != null) {
                // A video row carries its path and 3000 ms, which the video test expects back as
                // duration 3. Values fill the requested columns in order, so the query must ask
                // for path then duration.
                cursor.addRow(videos ? new Object[]{video, 3000L} : new Object[]{picture});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void voiceIsRecordedUploadedSentAndPlayed() {
        // RECORD_AUDIO must be granted before the voice button is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        login();
        ChatView view = open("user2", null);
        tap(view.chatBottomVoice);
        assertEquals(View.VISIBLE, view.chatBtnRecorder.getVisibility());
        touch(view.chatBtnRecorder, MotionEvent.ACTION_DOWN);
        // Holding for 2300 ms is expected to give seconds 2, a whole number of seconds.
        idle(2300);
        touch(view.chatBtnRecorder, MotionEvent.ACTION_UP);
        JSONObject content = sent(view).getContent();
        assertEquals(2, content.getIntValue("seconds"));
        String url = content.getString("url");
        assertTrue(url.startsWith("https://app.portx.example/attachment/"));

        // Robolectric's MediaPlayer needs media info for a data source before it will play it;
        // 2000 ms matches the recording.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2000, 0));
        idle(100);
        // The last adapter position holds the voice message just sent, and tapping its content
        // plays it.
        View row = view.chatMainRecyclerView.findViewHolderForAdapterPosition(view.conversation.getMessageList().size() - 1).itemView;
        tap(row.findViewById(R.id.content));
        assertTrue(MediaPlayerManager.isPlaying(url));
    }

    @Test
    public void aShortVoiceIsDropped() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        login();
        ChatView view = open("user2", null);
        tap(view.chatBottomVoice);
        touch(view.chatBtnRecorder, MotionEvent.ACTION_DOWN);
        // At 300 ms the recording is too short: a toast is shown and nothing is added to the
        // conversation.
        idle(300);
        touch(view.chatBtnRecorder, MotionEvent.ACTION_UP);
        AppStart.settle();
        assertEquals("录音时间过短", ShadowToast.getTextOfLatestToast());
        assertTrue(view.conversation.getMessageList().isEmpty());
    }

    @Test
    public void aPictureFromTheAlbumIsScaledUploadedAndSent() {
        login();
        // allow_user_flashimage is set before the chat opens; the album's flash checkbox is then
        // ticked, and flash comes back true.
        Ioc.get(UserPreference.class).allow_user_flashimage = true;
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // A 2056x1000 picture is expected back at 1028x500, halved on both sides so the ratio is
        // kept.
        Media.picture = picture("big.jpg", 2056, 1000).getAbsolutePath();
        Media.video = null;
        ChatView view = open("user2", null);
        ShadowActivity.IntentForResult started = menu(view, "相册");
        assertEquals(ChatView.REQUEST_CODE_PHOTO_ALBUM, started.requestCode);
        answer(view, started, PicPickAlbumActivity.class, album -> {
            ((GridView) album.findViewById(R.id.grid)).performItemClick(null, 0, 0);
            ((android.widget.CheckBox) album.findViewById(R.id.flash)).setChecked(true);
            tap(album.findViewById(R.id.send));
        });
        JSONObject content = sent(view).getContent();
        assertEquals(1028, content.getIntValue("width"));
        assertEquals(500, content.getIntValue("height"));
        assertTrue(content.getBooleanValue("flash"));
        // server.calls records each request; the picture must have gone through uploadpicnew and
        // come back as temp.jpg.
        assertTrue(server.calls.stream().anyMatch(c -> c.startsWith("core/attachment/attachment/uploadpicnew")));
        assertTrue(content.getString("url").endsWith("temp.jpg"));
    }

    @Test
    public void aVideoFromTheAlbumIsSentWithItsCover() {
        login();
        // With allowPostVideo set, the album intent carries loaderVideo "1".
        Ioc.get(UserPreference.class).allowPostVideo = true;
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Media.picture = null;
        Media.video = picture("clip.mp4", 16, 16).getAbsolutePath();
        // A 320x240 frame is registered for this path at time 1 so a cover can be read; the second
        // video gets no frame.
        ShadowMediaMetadataRetriever.addFrame(Media.video, 1, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        ChatView view = open("user2", null);
        ShadowActivity.IntentForResult started = menu(view, "相册");
        assertEquals("1", started.intent.getStringExtra("loaderVideo"));
        answer(view, started, PicPickAlbumActivity.class, album -> {
            ((GridView) album.findViewById(R.id.grid)).performItemClick(null, 0, 0);
            tap(album.findViewById(R.id.send));
        });
        JSONObject content = sent(view).getContent();
        // Duration 3 is the provider's 3000 ms; width 320 comes from the cover frame.
        assertEquals(3, content.getIntValue("duration"));
        assertEquals(320, content.getIntValue("width"));
        assertTrue(content.getString("url").endsWith("clip.mp4"));
        assertTrue(content.getString("cover_url").endsWith(".jpg"));

        // a video whose first frame can't be read goes without a cover
        Media.video = picture("blank.mp4", 16, 16).getAbsolutePath();
        // A chat with another peer keeps the first conversation's last message out of this check.
        ChatView other = open("user3", null);
        answer(other, menu(other, "相册"), PicPickAlbumActivity.class, album -> {
            ((GridView) album.findViewById(R.id.grid)).performItemClick(null, 0, 0);
            tap(album.findViewById(R.id.send));
        });
        content = sent(other).getContent();
        assertTrue(content.getString("url").endsWith("blank.mp4"));
        // With no readable frame, width stays 0 and cover_url is absent.
        assertEquals(0, content.getIntValue("width"));
        assertNull(content.getString("cover_url"));
    }

    @Test
    public void theCurrentLocationIsSent() {
        // Permission, an enabled GPS provider and a last known fix are set up before the chat
        // opens, so ChatMapActivity sends that fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        login();
        ChatView view = open("user2", null);
        answer(view, menu(view, "位置"), ChatMapActivity.class, map -> tap(map.findViewById(R.id.send)));
        JSONObject content = sent(view).getContent();
        assertEquals(30.27, content.getDoubleValue("lat"), 1e-9);
        assertEquals(120.15, content.getDoubleValue("lng"), 1e-9);
        assertEquals("地理位置", content.getString("title"));
    }

    @Test
    public void aCardFromTheCardPackageAndTheGoodsAreShared() {
        login();
        // goods is passed as a JSON string, and its title reappears in the share text.
        ChatView view = open("user2", new JSONObject().fluentPut("title", "保温杯").fluentPut("des", "限时特价")
                .fluentPut("pic", "/pic/cup.jpg").fluentPut("link", "https://app.portx.example/goods/1").toJSONString());
        ShadowActivity.IntentForResult started = menu(view, "卡券");
        // The card package opens in select mode, and the first of its two cards is sent.
        assertEquals("select", started.intent.getStringExtra("type"));
        answer(view, started, CardPackageActivity.class, cards -> {
            GridView grid = cards.findViewById(R.id.grid);
            until(() -> grid.getAdapter().getCount() == 2);
            grid.performItemClick(null, 0, 0);
        });
        assertEquals("[卡券]满100减20", sent(view).getShowText());

        // The goods bar shows while the goods item is pending and is hidden once it has been sent.
        assertEquals(View.VISIBLE, view.sendGoodsLayut.getVisibility());
        tap(view.sendGoodsV);
        assertEquals("[分享]保温杯", sent(view).getShowText());
        assertEquals(View.GONE, view.sendGoodsLayut.getVisibility());
    }

    @Test
    public void aGiftIsGivenOnlyWhenPaid() {
        login();
        ChatView view = open("user2", null);
        // The gift box is a PopupWindow, not a started screen, so it is taken as the latest popup.
        menu(view, "礼物");
        PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView gifts = find((android.view.ViewGroup) box.getContentView(), GridView.class);
        until(() -> gifts.getAdapter().getCount() == 2);
        gifts.performItemClick(null, 0, 0);
        // The second child of the popup's content view is the give button.
        View give = ((android.view.ViewGroup) box.getContentView()).getChildAt(1);
        tap(give);
        AppStart.settle();
        // At the starting balance the payment is refused, with a toast and no message.
        assertEquals("余额不足，支付未完成", ShadowToast.getTextOfLatestToast());
        assertTrue(view.conversation.getMessageList().isEmpty());

        // A balance of 3 covers a gift costing 1: the balance drops to 2 and the popup closes.
        server.findUser(1).put("balance", 3);
        tap(give);
        assertEquals("[礼物]鲜花", sent(view).getShowText());
        assertEquals(2, server.findUser(1).getIntValue("balance"));
        assertFalse(box.isShowing());
    }

    @Test
    public void aSavedFacePackageIsRefreshedAndItsFaceSent() {
        login();
        // A saved package holding only an id must gain its emotions from the server once the chat
        // opens.
        new SharedPreferencesUtil().saveAllFace("1", JSONArray.parseArray("[{\"id\":\"7\"}]"));
        ChatView view = open("user2", null);
        until(() -> new SharedPreferencesUtil().getAllFace("1").getJSONObject(0).containsKey("emotions"));
        tap(view.chatFace);
        // The event is fired with the face panel open, and page 1 is then shown for the search.
        Ioc.get(net.duohuo.core.eventbus.EventBus.class).fireEvent("FACH_ORDER_CHANGE");
        view.facePageV.setCurrentItem(1);
        idle(100);
        CustomFaceLayout faces = find(view.facePageV, CustomFaceLayout.class);
        GridView grid = find(faces, GridView.class);
        // The second face (position 1) is picked; its emotion, url and height are checked once it
        // is sent.
        grid.performItemClick(null, 1, 1);
        tap(view.chatFace);
        JSONObject content = sent(view).getContent();
        assertEquals("[猫哭]", content.getString("emotion"));
        assertEquals("/pic/face_cat_2.png", content.getString("url"));
        assertEquals(100, content.getIntValue("height"));
    }

    @Test
    public void aFacePackageAddedInMyFacesJoinsTheFacePanel() {
        login();
        ChatView view = open("user2", null);
        tap(view.chatFace);
        tap(view.findViewById(R.id.addface));
        ActivityController<MyFaceActivity> faces = Robolectric.buildActivity(MyFaceActivity.class, shadowOf(view).getNextStartedActivity()).setup();
        GridView packages = faces.get().findViewById(R.id.grid);
        until(() -> packages.getAdapter().getCount() == 1);
        // The single package is tapped twice. After MyFaceActivity is destroyed, the chat has two
        // face pages and the package's first face is saved.
        packages.performItemClick(null, 0, 0);
        packages.performItemClick(null, 0, 0);
        faces.pause().stop().destroy();
        assertEquals(2, view.facePageV.getAdapter().getCount());
        assertEquals("[猫笑]", new SharedPreferencesUtil().getAllFace("1").getJSONObject(0).getJSONArray("emotions").getJSONObject(0).getString("emotion"));
    }

    @Test
    public void aPictureTakenWithTheCameraIsSent() {
        login();
        ChatView view = open("user2", null);
        // Sending from VideoRecordActivity is expected to give a 480x640 picture.
        answer(view, menu(view, "拍照"), VideoRecordActivity.class, camera -> tap(camera.findViewById(R.id.send)));
        JSONObject content = sent(view).getContent();
        assertEquals(480, content.getIntValue("width"));
        assertEquals(640, content.getIntValue("height"));
    }

    @Test
    public void aRedPacketPaidForIsSent() {
        login();
        // A balance of 2 pays exactly for a red packet of 2, leaving 0.
        server.findUser(1).put("balance", 2);
        ChatView view = open("user2", null);
        ShadowActivity.IntentForResult started = menu(view, "红包");
        // The red packet screen is started with request code 3.
        assertEquals(3, started.requestCode);
        answer(view, started, RedPackSendActivity.class, packet -> {
            ((TextView) packet.findViewById(R.id.amount)).setText("2");
            tap(packet.findViewById(R.id.send));
        });
        assertEquals("[红包]恭喜发财，大吉大利", sent(view).getShowText());
        assertEquals(0, server.findUser(1).getIntValue("balance"));
    }

    /**
     * Writes the greeting limit into alice's server record, so tests call this before login.
     */
    private void chatLimit(int count) {
        server.findUser(1).put("chat_limit_config", JSONObject.parseObject("{\"is_open\":1,\"chat_limit_config\":{\"limit_count\":" + count
                + ",\"link_type\":\"5\",\"des\":\"今日打招呼次数已用完\",\"right_button_txt\":\"去购买\"}}"));
    }

    @Test
    public void aNewChatUsesOneGreeting() {
        // With one greeting, opening a new chat reports it and uses it, leaving 0 both locally and
        // on the server.
        chatLimit(1);
        login();
        // Login copies the server's limit into the static UserPreference.chat_limit_count.
        assertEquals(1, UserPreference.chat_limit_count);
        ChatView view = open("user3", null);
        assertEquals(0, UserPreference.chat_limit_count);
        assertTrue(server.calls.stream().anyMatch(c -> c.startsWith("mag/user/v1/user/reportchattimes {to_user_id=3")));
        assertEquals(0, server.findUser(1).getJSONObject("chat_limit_config").getJSONObject("chat_limit_config").getIntValue("limit_count"));
        assertTrue(view.conversation != null && !view.isFinishing());
    }

    @Test
    public void withNoGreetingLeftTheChatWaitsForAPaidGreetCard() {
        chatLimit(0);
        login();
        // With no greetings left, opening a chat shows a buy dialog, and cancelling it finishes
        // the chat.
        ChatView closed = open("user4", null);
        dialog().cancel();
        AppStart.settle();
        assertTrue(closed.isFinishing());

        ChatView view = open("user3", null);
        AlertDialog buy = dialog();
        assertTrue(buy.isShowing());
        // Without funds the first card is refused and no conversation exists. After the balance is
        // raised to 2, the same pick opens the chat and grants 5 greetings.
        pick(buy, 0);
        assertEquals("余额不足，支付未完成", ShadowToast.getTextOfLatestToast());
        assertNull(view.conversation);

        server.findUser(1).put("balance", 2);
        pick(buy, 0);
        until(() -> view.conversation != null);
        assertEquals(5, UserPreference.chat_limit_count);
    }

    @Test
    public void theSendCountRunsOutAndAPaidChatCardRefillsIt() {
        // With a send limit of 1, one message brings the counter to 0. The forbid cover and the
        // card-buy bar then show, while the message list keeps a positive height.
        server.findUser(1).put("chat_send_config", JSONObject.parseObject("{\"is_open\":\"1\",\"chat_send_config\":{\"limit_count\":1}}"));
        login();
        ChatView view = open("user2", null);
        assertEquals("1", view.chatCountV.getText().toString());
        view.chatInputFrame.setText("你好");
        tap(view.chatBottomSend);
        sent(view);
        assertEquals("0", view.chatCountV.getText().toString());
        assertEquals(View.VISIBLE, view.chatForbidView.getVisibility());
        assertEquals(View.VISIBLE, view.chatCardBuyLayout.getVisibility());
        AppStart.settle();
        assertTrue(view.chatMainRecyclerView.getHeight() > 0);

        tap(view.chatForbidView);
        AlertDialog buy = dialog();
        pick(buy, 0);
        assertEquals("余额不足，支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view.chatForbidView.getVisibility());

        // A balance of 3 buys the first chat card, which refills the counter to 10 and hides the
        // cover.
        server.findUser(1).put("balance", 3);
        pick(buy, 0);
        until(() -> "10".equals(view.chatCountV.getText().toString()));
        assertEquals(View.GONE, view.chatForbidView.getVisibility());
    }

    @Test
    public void thePeersWechatIsShownOnceUnlockIsPaid() {
        login();
        ChatView view = open("user2", null);
        assertEquals(View.VISIBLE, view.addWxLayout.getVisibility());
        tap(view.addWxLayout);
        AlertDialog unlock = dialog();
        // Unlocking costs 5. Once the balance is 5, paying shows a dialog with the peer's id
        // bob_wx, and a later tap shows it again straight away.
        assertEquals("支付5元查看对方微信号", shadowOf(unlock).getMessage().toString());
        unlock.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.settle();
        assertEquals("余额不足，支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof GetWxIdDialog);

        server.findUser(1).put("balance", 5);
        tap(view.addWxLayout);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("bob_wx", shadowOf(dialog()).getMessage().toString());
        tap(view.addWxLayout);
        assertEquals("bob_wx", shadowOf(dialog()).getMessage().toString());
    }
}
