/*
 * Robolectric tests of the picture gallery screen, PhotosActivity, against a local MagServer that
 * holds galleries, users, balances, praises and purchases. open starts the activity for a gallery
 * id and keeps its controller in a field, so a test can drive the lifecycle later. Tests move the
 * ViewPager, tap views and check texts, drawables, toasts, popups and started activities, and read
 * server.data or server.calls to see what the app asked for. As the tests show, gallery 1 is free
 * with three pictures, an ad page and a related page. Gallery 2 has a picture sold for 2 coins,
 * and gallery 3 is paid with one try-see picture.
 */
package net.duohuo.magappx.picspecial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;
import net.duohuo.magappx.AppStart;
import net.duohuo.magappx.common.activity.CommonCommentActivity;
import net.duohuo.magappx.common.adapter.IncludeEmptyAdapter;
import net.duohuo.magappx.common.dataview.model.Comment;
import net.duohuo.magappx.main.login.LoginActivity;
import net.duohuo.magappx.main.user.fragment.VideoPicFragment;
import net.duohuo.magappx.picspecial.fragment.GalleryAdFragment;
import net.duohuo.magappx.picspecial.fragment.RelatedGalleryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import com.alibaba.fastjson.JSONObject;

import server.MagServer;

import static net.duohuo.magappx.AppStart.tap;
import static net.duohuo.magappx.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotosActivityTest {
    private MagServer server;

    @Before
    public void start() throws Exception {
        server = AppStart.serve();
        AppStart.agree();
        // the host's media player takes any source (nothing is decoded)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Set by each call to open; a later call replaces it, so lifecycle steps act on the latest
     * activity.
     */
    private ActivityController<PhotosActivity> controller;

    /**
     * Waits for the pager's adapter, which is set once the detail has loaded, then settles. The
     * failed-detail case in the comment test builds its activity without this helper.
     */
    private PhotosActivity open(String galleryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotosActivity.class).putExtra("galleryId", galleryId);
        controller = Robolectric.buildActivity(PhotosActivity.class, intent).setup();
        PhotosActivity activity = controller.get();
        until(() -> pager(activity).getAdapter() != null);
        AppStart.settle();
        return activity;
    }

    private static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.viewpager);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The resource id the drawable was created from, so icons are compared by their R.drawable
     * ids.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Lets time pass, so a tap no longer counts as a double tap. */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Clicks the positive button of the latest AlertDialog, then runs only the main looper's due
     * tasks rather than a full settle.
     */
    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDetailShowsItsPicturesThenTheAdAndRelatedPages() {
        // Gallery 1 has 5 pages: its 3 pictures, hence " / 3", then the ad page at index 3 and the
        // related page at index 4.
        PhotosActivity activity = open("1");
        ViewPager pager = pager(activity);
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof VideoPicFragment);
        assertEquals("西湖的早晨", text(activity, R.id.tv_title));
        assertEquals(" / 3", text(activity, R.id.tv_photo_total));
        assertEquals("#西湖# 断桥边的晨雾", text(activity, R.id.tv_content));
        assertEquals("3", text(activity, R.id.comment_number));
        assertEquals("3", text(activity, R.id.zan_number));
        assertEquals(View.GONE, activity.findViewById(R.id.vip_box).getVisibility());

        // tv_photo_index counts from 1, so page 1 shows "2".
        pager.setCurrentItem(1);
        assertEquals("2", text(activity, R.id.tv_photo_index));
        // On the ad page the gallery controls are hidden and the recommend group is shown.
        pager.setCurrentItem(3);
        AppStart.settle();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GalleryAdFragment && f.isResumed()));
        assertEquals(View.GONE, activity.findViewById(R.id.gallery_group).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.browse_recommend_group).getVisibility());
        // The related page shows the title bar, and its list ends up with one child.
        pager.setCurrentItem(4);
        AppStart.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.navi_title).getVisibility());
        RelatedGalleryFragment related = (RelatedGalleryFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RelatedGalleryFragment).findFirst().get();
        until(() -> ((android.view.ViewGroup) related.getView().findViewById(R.id.list)).getChildCount() == 1);
    }

    @Test
    public void aPaidGalleryShowsItsTrySeePicturesUntilItIsBoughtWithBalance() {
        // Gallery 3 has 2 pages but only 1 picture in the total, the try-see one, shown together
        // with the purchase box.
        AppStart.login("alice", "alice123");
        PhotosActivity activity = open("3");
        assertEquals(2, pager(activity).getAdapter().getCount());
        assertEquals(" / 1", text(activity, R.id.tv_photo_total));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vip_box).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.try_see).getVisibility());

        // With no balance the purchase fails with a toast and the box stays. With 10 coins it
        // succeeds: the total becomes 3 and 4 coins are left, so the gallery cost 6.
        tap(activity.findViewById(R.id.purchase));
        until(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        AppStart.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vip_box).getVisibility());
        server.findUser(1).put("balance", 10);
        tap(activity.findViewById(R.id.purchase));
        until(() -> " / 3".equals(text(activity, R.id.tv_photo_total)));
        assertEquals(View.GONE, activity.findViewById(R.id.vip_box).getVisibility());
        assertEquals(4, server.findUser(1).getIntValue("balance"));
    }

    @Test
    public void aFreePictureIsSavedAndScanned() {
        PhotosActivity activity = open("1");
        // A free picture has an empty price label. Saving it writes g1_1.png and hands the path to
        // the media scanner, and the saved file must not be empty.
        assertEquals("", text(activity, R.id.save_status));
        tap(activity.findViewById(R.id.save_layout));
        until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        String saved = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
        assertTrue(saved, saved.endsWith("g1_1.png") && new File(saved).length() > 0);
    }

    @Test
    public void buyingAPictureWithoutBalanceIsRefused() {
        AppStart.login("alice", "alice123");
        // Picture 2 is labelled at 2 coins and buying it needs a confirmation. With no balance the
        // server refuses: the label stays and gallery_bought stays empty.
        PhotosActivity activity = open("2");
        assertEquals("2金币", text(activity, R.id.save_status));
        tap(activity.findViewById(R.id.save_layout));
        confirm();
        until(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2金币", text(activity, R.id.save_status));
        assertTrue(server.data.getJSONArray("gallery_bought").isEmpty());
    }

    @Test
    public void aPaidPictureNeedsLoginThenIsBoughtWithBalanceAndSaved() {
        // Saving a paid picture while logged out starts LoginActivity.
        PhotosActivity activity = open("2");
        tap(activity.findViewById(R.id.save_layout));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With 5 coins the confirmed purchase leaves 3, which matches the price of 2, and the
        // label changes to bought; a further tap then saves the picture.
        AppStart.login("alice", "alice123");
        server.findUser(1).put("balance", 5);
        tap(activity.findViewById(R.id.save_layout));
        confirm();
        until(() -> "已购".equals(text(activity, R.id.save_status)));
        assertEquals(3, server.findUser(1).getIntValue("balance"));
        tap(activity.findViewById(R.id.save_layout));
        until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void musicTogglesAndPausesOnTheAdPage() throws Exception {
        // Tapping the music icon turns music on. The ad page at index 3 switches it off, and going
        // back to page 0 switches it on again.
        PhotosActivity activity = open("1");
        ImageView music = activity.findViewById(R.id.iv_music);
        assertEquals(View.VISIBLE, music.getVisibility());
        tap(music);
        assertEquals(R.drawable.gallery_music_on, icon(music));
        pager(activity).setCurrentItem(3);
        assertEquals(R.drawable.gallery_music_off, icon(music));
        pager(activity).setCurrentItem(0);
        assertEquals(R.drawable.gallery_music_on, icon(music));
        tap(music);
        assertEquals(R.drawable.gallery_music_off, icon(music));

        // left with the music on and back again: the next page plays on, and a tap stops it (the
        // device's player keeps the real one's states: start() fails on a stopped player)
        java.lang.reflect.Field player = PhotosActivity.class.getDeclaredField("mMediaPlayer");
        // The private mMediaPlayer is read by reflection so its shadow rejects calls made in a
        // wrong state, as a real player does.
        player.setAccessible(true);
        shadowOf((MediaPlayer) player.get(activity)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // later separates the taps so the second one is not taken as a double tap. Music is turned
        // on before the activity goes through pause, stop, restart, start and resume.
        later();
        tap(music);
        controller.pause().stop().restart().start().resume();
        pager(activity).setCurrentItem(1);
        assertEquals(R.drawable.gallery_music_on, icon(music));
        later();
        tap(music);
        assertEquals(R.drawable.gallery_music_off, icon(music));
    }

    @Test
    public void unPraiseAfterPraiseGivesBackTheCount() {
        // Praise takes the count from 3 to 4 and switches to the filled icon; a second tap, one
        // second later, cancels it.
        AppStart.login("alice", "alice123");
        PhotosActivity activity = open("1");
        ImageView praise = activity.findViewById(R.id.applauds_icon);
        assertEquals(R.drawable.icon_detail_praise_n_white, icon(praise));
        tap(praise);
        until(() -> "4".equals(text(activity, R.id.zan_number)));
        assertEquals(R.drawable.icon_detail_praise_f_white, icon(praise));
        later();
        tap(praise);
        until(() -> "3".equals(text(activity, R.id.zan_number)));
        assertEquals(R.drawable.icon_detail_praise_n_white, icon(praise));
        // The cancel must reach the server as a contentcancelapplaud call and leave no praise by
        // user 1.
        assertTrue(server.calls.stream().anyMatch(c -> c.startsWith("mag/info/v1/pics/contentcancelapplaud")));
        assertTrue(server.data.getJSONArray("gallery_praises").stream().noneMatch(p -> ((JSONObject) p).getIntValue("user_id") == 1));
    }

    @Test
    public void aCommentWrittenInTheEditorJoinsTheOpenList() {
        AppStart.login("alice", "alice123");
        // a gallery whose detail failed to load opens no comment editor
        Intent missing = new Intent(RuntimeEnvironment.getApplication(), PhotosActivity.class).putExtra("galleryId", "999");
        // Built without open, because open waits for a pager adapter.
        PhotosActivity failed = Robolectric.buildActivity(PhotosActivity.class, missing).setup().get();
        AppStart.settle();
        tap(failed.findViewById(R.id.ll_comment));
        assertNull(shadowOf(failed).getNextStartedActivity());

        PhotosActivity activity = open("1");
        // comment_number opens a popup whose list is wrapped in a HeaderViewListAdapter. The
        // comment adapter underneath is unwrapped to count 3 comments, one of which also appears
        // in the hot list.
        tap(activity.findViewById(R.id.comment_number));
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = content.findViewById(R.id.listview);
        IncludeEmptyAdapter adapter = (IncludeEmptyAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        until(() -> adapter.getValues().size() == 3);
        assertEquals("3条评论", ((TextView) content.findViewById(R.id.comment_count)).getText().toString());
        assertEquals(1, ((android.view.ViewGroup) content.findViewById(R.id.hot_list)).getChildCount());

        // The editor is started with picupload "open". Sending empty text shows a toast and keeps
        // the editor open.
        tap(content.findViewById(R.id.comment));
        Intent editorIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals("open", editorIntent.getStringExtra("picupload"));
        CommonCommentActivity editor = Robolectric.buildActivity(CommonCommentActivity.class, editorIntent).setup().get();
        editor.findViewById(R.id.send).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        ((EditText) editor.findViewById(R.id.comment)).append("真好看");
        // faceV shows the emoji grid. Its first item adds [微笑], so the sent text is the typed text
        // followed by that code.
        editor.findViewById(R.id.faceV).performClick();
        ((android.widget.GridView) editor.findViewById(R.id.facelayout)).performItemClick(null, 0, 0);
        editor.findViewById(R.id.send).performClick();
        assertTrue(editor.isFinishing());

        // The new comment is appended at index 3 of the open list, and the count on the page goes
        // to 4.
        until(() -> adapter.getValues().size() == 4);
        assertEquals("真好看[微笑]", ((Comment) adapter.getValues().get(3)).content);
        assertEquals("4", text(activity, R.id.comment_number));
    }

    @Test
    public void theDescriptionPopupMarksItsTopics() {
        PhotosActivity activity = open("1");
        // Topics in the description popup are marked with ForegroundColorSpan. Exactly one span is
        // expected, covering #西湖# in the content "#西湖# 断桥边的晨雾".
        tap(activity.findViewById(R.id.tv_title));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        CharSequence detail = ((TextView) popup.getContentView().findViewById(R.id.tv_content_detail)).getText();
        ForegroundColorSpan[] topics = ((Spanned) detail).getSpans(0, detail.length(), ForegroundColorSpan.class);
        assertEquals(1, topics.length);
        assertEquals("#西湖#", detail.subSequence(((Spanned) detail).getSpanStart(topics[0]), ((Spanned) detail).getSpanEnd(topics[0])).toString());
    }

    @Test
    public void shareThumbnailsAndBack() {
        PhotosActivity activity = open("1");
        // Sharing starts a chooser whose wrapped send intent carries the title, a space and the
        // gallery link.
        tap(activity.findViewById(R.id.share_icon));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("西湖的早晨 https://app.site.example/pics/1", send.getStringExtra(Intent.EXTRA_TEXT));

        // The thumbnail grid shows 3 pictures. Choosing position 2 returns RESULT_OK, and feeding
        // that result back moves the pager to item 2.
        tap(activity.findViewById(R.id.iv_small));
        Intent thumbsIntent = shadowOf(activity).getNextStartedActivity();
        ThumbnailActivity thumbs = Robolectric.buildActivity(ThumbnailActivity.class, thumbsIntent).setup().get();
        GridView grid = thumbs.findViewById(R.id.grid);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(thumbs).getResultCode());
        shadowOf(activity).receiveResult(thumbsIntent, Activity.RESULT_OK, shadowOf(thumbs).getResultIntent());
        assertEquals(2, pager(activity).getCurrentItem());

        tap(activity.findViewById(R.id.icon_navi_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void boughtPicturesAreFetchedAgainAfterLogin() {
        // Gallery 2, viewed while logged out, shows its price. A purchase of pic 21 by user 1 is
        // then added on the server, and after login plus the loginSuccess event the page shows the
        // picture as bought.
        PhotosActivity activity = open("2");
        assertEquals("2金币", text(activity, R.id.save_status));
        JSONObject bought = new JSONObject();
        bought.put("pics_content_id", "2");
        bought.put("user_id", 1);
        bought.put("pic_id", 21);
        server.data.getJSONArray("gallery_bought").add(bought);
        AppStart.login("alice", "alice123");
        Ioc.get(EventBus.class).fireEvent("loginSuccess");
        until(() -> "已购".equals(text(activity, R.id.save_status)));
    }
}
