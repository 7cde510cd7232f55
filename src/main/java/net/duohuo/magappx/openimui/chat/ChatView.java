/*
 * Runs the chat screen for either a one-to-one conversation or a group, depending on the "group"
 * extra. onCreate waits for login, then preInitView reads the intent and normalizes the chat id.
 * For single chats it may first ask the server whether a chat-limit slot is available; after that
 * initview builds the conversation, title, banners and input panels, and afterInitView wires
 * listeners and the message adapter. The conversation's message list is shared with the
 * RecyclerView adapter, and every send goes through conversation.sendMessage with onSendCallback,
 * which charges one send against the per-user send allowance. Picker screens return through
 * onActivityResult, and finish stores the draft and detaches the conversation listeners.
 */
package net.duohuo.magappx.openimui.chat;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.duohuo.core.annotation.Extra;
import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.dialog.DialogCallBack;
import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.eventbus.Event;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.eventbus.OnEventListener;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.ioc.IocContainer;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.FileUtil;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.ImageUtil;
import net.duohuo.core.util.LogUtil;
import net.duohuo.core.util.PhotoUtil;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magapp.chat.MagappChatAccount;
import net.duohuo.magapp.chat.MagappChatCore;
import net.duohuo.magapp.chat.bean.AtMessage;
import net.duohuo.magapp.chat.contact.ContactManager;
import net.duohuo.magapp.chat.contact.bean.Contact;
import net.duohuo.magapp.chat.conversation.MagappChatConversation;
import net.duohuo.magapp.chat.conversation.MagappGroupConversation;
import net.duohuo.magapp.chat.conversation.MagappP2PConversation;
import net.duohuo.magapp.chat.message.MessageCreater;
import net.duohuo.magapp.chat.message.model.MagAtMessage;
import net.duohuo.magapp.chat.message.model.MagAudioMessage;
import net.duohuo.magapp.chat.message.model.MagGiftMessage;
import net.duohuo.magapp.chat.message.model.MagImageMessage;
import net.duohuo.magapp.chat.message.model.MagVideoMessage;
import net.duohuo.magapp.chat.message.model.MagWelcomeMessage;
import net.duohuo.magapp.chat.message.model.MagappCardMessage;
import net.duohuo.magapp.chat.message.model.MagappLocationMessage;
import net.duohuo.magapp.chat.message.model.MagappMessage;
import net.duohuo.magapp.chat.message.model.MagappRedPacketMessage;
import net.duohuo.magapp.chat.message.model.MagappShareMessage;
import net.duohuo.magappx.API;
import net.duohuo.magappx.RemarkNameBox;
import net.duohuo.magappx.SiteConfig;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.chat.activity.ChatMapActivity;
import net.duohuo.magappx.chat.activity.MyFaceActivity;
import net.duohuo.magappx.chat.util.NetworkChangeManager;
import net.duohuo.magappx.chat.util.audio.AudioManager;
import net.duohuo.magappx.chat.util.audio.AudioRecorderButton;
import net.duohuo.magappx.chat.util.audio.MediaPlayerManager;
import net.duohuo.magappx.chat.view.MsgEditText;
import net.duohuo.magappx.chat.view.dialog.ChatBottomDialog;
import net.duohuo.magappx.chat.view.dialog.ChatCardBuyDialog;
import net.duohuo.magappx.chat.view.dialog.GreetCardBuyDialog;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.comp.picpick.PicPickAlbumActivity;
import net.duohuo.magappx.common.comp.share.ReportComp;
import net.duohuo.magappx.common.model.TabConfig;
import net.duohuo.magappx.common.util.FileUploaderUtil;
import net.duohuo.magappx.common.util.IntentUtils;
import net.duohuo.magappx.common.util.LocationComp;
import net.duohuo.magappx.common.util.PermissionChecker;
import net.duohuo.magappx.common.util.TextFaceUtil;
import net.duohuo.magappx.common.view.CustomFaceLayout;
import net.duohuo.magappx.common.view.FaceLayout;
import net.duohuo.magappx.common.view.GiftPopWindow;
import net.duohuo.magappx.main.login.UserApi;
import net.duohuo.magappx.main.login.model.UserPreference;
import net.duohuo.magappx.main.user.CardPackageActivity;
import net.duohuo.magappx.main.user.tool.RedPackSendActivity;
import net.duohuo.magappx.main.user.view.AddWxDialog;
import net.duohuo.magappx.main.user.view.GetWxIdDialog;
import net.duohuo.magappx.openimui.adaptre.ChatMsgAdapter;
import net.duohuo.magappx.openimui.group.GroupDetailActivity;
import net.duohuo.magappx.video.videorecord.util.SharedPreferencesUtil;

/**
 * One instance serves one chat at a time: id, isGroup, conversation and msgList are rebuilt
 * together by preInitView or onNewIntent. Most view state is driven by visibility flags on the
 * bottom panels (gvLl for the tool grid, facelayout for emoji, chatBtnRecorder for voice), and the
 * click and layout handlers below keep at most one of them open beside the text input.
 */
public class ChatView extends MagBaseActivity {

    /**
     * Request codes shared with the picker screens; onActivityResult matches on these values, so
     * REQUEST_CODE_PHOTO_ALBUM and REQUEST_CODE_CAMERA must keep returning the same "result" and
     * "mediatype" extras, because both go down the same image/video path.
     */
    public static final int REQUEST_CODE_PHOTO_ALBUM = 1;
    public static final int REQUEST_CODE_RED_PACKET_GET = 4;
    public static final int REQUEST_CODE_CARD_GET = 6;
    /**
     * Id of the chat currently on screen, or "nobody" when none is open. initview sets it for both
     * group and single chats and finish resets it. It is static and public, so it is shared by
     * every instance of this activity.
     */
    public static String current_chat_id = "nobody";
    /**
     * The single character that, typed into a group chat's input, opens the member picker; it is
     * also passed as the prefix when a mention span is inserted from a long-pressed avatar.
     */
    private static final String MASK_STR = "@";
    /**
     * Passed to startActivityForResult when the navigation "more" button opens the group detail
     * screen.
     */
    private static final int REQUEST_CODE_ANNOUNCEMENT = 7;
    private static final int GROUP_LIST_CODE = 10086;
    private static final int PERMISSION_REQUEST_CODE = 8;
    @BindView(R.id.bg_img)
    FrescoImageView bgImg;
    @BindView(R.id.chat_face)
    ImageView chatFace;
    @BindView(R.id.send_goods_layout)
    View sendGoodsLayut;
    @BindView(R.id.send_goods)
    TextView sendGoodsV;
    @BindView(R.id.at_msg)
    View atMsgView;
    @BindView(R.id.at_user)
    TextView atUser;
    @BindView(R.id.chat_main_recyclerView)
    RecyclerView chatMainRecyclerView;
    @BindView(R.id.gv_ll)
    View gvLl;
    @BindView(R.id.chat_ll_bottom)
    LinearLayout chatLlBottom;
    @BindView(R.id.chat_bottom_voice)
    ImageView chatBottomVoice;
    @BindView(R.id.chat_bottom_type)
    ImageView chatBottomType;
    @BindView(R.id.chat_btn_recorder)
    AudioRecorderButton chatBtnRecorder;
    @BindView(R.id.chat_input_frame)
    MsgEditText chatInputFrame;
    @BindView(R.id.chat_more)
    ImageView chatMore;
    @BindView(R.id.chat_bottom_send)
    TextView chatBottomSend;
    @BindView(R.id.menu_gv)
    GridView menuGv;
    @BindView(R.id.activity_chat)
    LinearLayout activityChat;

    @BindView(R.id.group_announcement_content)
    TextView groupAnnouncementContent;
    @BindView(R.id.group_announcement_layout)
    LinearLayout groupAnnouncementLayout;
    @BindView(R.id.group_announcement_close)
    ImageView groupAnnouncementClose;
    @BindView(R.id.chat_main_refresh)
    SwipeRefreshLayout chatMainRefresh;
    @BindView(R.id.remark_name)
    TextView remarkNameV;

    @BindView(R.id.chat_message)
    LinearLayout chatMessage;
    @BindView(R.id.chat_message_tv)
    TextView chatMessageTv;
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.chat_count)
    TextView chatCountV;

    @BindView(R.id.face_tool_layout)
    LinearLayout facetoolLayoutV;
    @BindView(R.id.facepage)
    ViewPager facePageV;
    @BindView(R.id.facelayout)
    View facelayout;
    @BindView(R.id.add_wx_layout)
    View addWxLayout;

    @BindView(R.id.chat_card_box)
    View chatCardBox;
    @BindView(R.id.safe_notice_content)
    TextView safeNoticeContent;
    @BindView(R.id.safe_notice_close)
    View safeNoticeClose;
    @BindView(R.id.safe_notice_layout)
    View safe_notice_layout;
    @BindView(R.id.chat_card_buy_layout)
    View chatCardBuyLayout;
    @BindView(R.id.chat_time_layout)
    View chatTimeLayout;
    @BindView(R.id.navi_action_second)
    View titleMore;
    @BindView(R.id.chat_forbid_view)
    View chatForbidView;
    /**
     * Chat purpose taken from the intent. The value "consultation" makes initview append a local
     * welcome message and refresh the contact. preInitView overwrites the default with
     * getStringExtra, so this can be null, which is why the checks use TextUtils.isEmpty.
     */
    @Extra(def = "")
    public String type;
    /**
     * icon and iconName are parallel arrays: entry i of one belongs with entry i of the other. The
     * order matters twice: onItemClick dispatches by matching a tapped label against a fixed
     * iconName index, and the menu trimming code removes red-packet and card entries by their
     * offset from the end of moreView, assuming gift is last and card comes just before it.
     */
    private int[] icon = {R.drawable.im_tool_camera, R.drawable.im_tool_picture, R.drawable.im_tool_address, R.drawable.im_tool_envelope, R.drawable.im_tool_coupon, R.drawable.im_tool_box};
    private String[] iconName = {"拍照", "相册", "位置", "红包", "卡券", "礼物"};
    /**
     * Backing list of the SimpleAdapter on menuGv. Each map has "image" and "text" keys, which
     * initAdapter binds to the icon and label views. initBottomLayout fills it with the first five
     * tools, judeSilence may rebuild it with all six, and setSimpleAdapter and getAnnouncement
     * remove entries by position.
     */
    private List<Map<String, Object>> moreView = new ArrayList<Map<String, Object>>();
    private String mCurrentPhotoPath;
    private String id, name;
    private boolean isGroup;
    private ChatMsgAdapter adapter;
    private SimpleAdapter simpleAdapter;
    private int chatllBottomHeight;
    private AnimationDrawable animation;
    private NotificationManager notificationManager;
    private boolean isLoading;
    private boolean haveMoreData = true;
    EventBus bus = Ioc.get(EventBus.class);
    private Boolean isManager = false;
    private LinearLayoutManager moveManager;
    String myname, head, myId;
    MediaPlayerManager playerManager = new MediaPlayerManager();
    //新消息监控
    List<MagappMessage> msgList = new ArrayList<MagappMessage>();
    /**
     * Number of incoming messages that arrived while the list was not scrolled to the bottom.
     * msgList.size() - msgCount is therefore the position of the first of them. For example, with
     * 50 messages and 3 new ones it is 47. The count is reset once the user reaches the bottom.
     */
    private int msgCount = 0;
    /**
     * Called for each incoming message. It counts the message, scrolls or shows the new-message
     * banner, and marks the conversation read. A message of type -7 triggers a fresh announcement
     * request. In single chats, when the site enables read status ("1") and the message type is 1,
     * a read receipt is sent back through the chat core.
     */
    MagappChatConversation.OnNewMessageListener onNewMessageListener = new MagappChatConversation.OnNewMessageListener() {

        @Override
        public void onComing(MagappMessage message) {
            msgCount++;
            judgeOnBottom();
            if (conversation != null) {
                conversation.remarkAllRead();
            }
            if (message.getMessageType() == -7) {
                getAnnouncement();
            }
            if ("1".equals(Ioc.get(SiteConfig.class).im_msg_read_status_io) && !isGroup && message.getMessageType() == 1) {
                MagappChatCore.getInstance().sendReadMessage(messageCreater.createReadMessage(), new MagappChatAccount.NetRetry());
            }
        }
    };

    /**
     * The adapter can still be null here, because initview sets this listener before afterInitView
     * or onNewIntent creates the adapter; the null check covers that window.
     */
    MagappChatConversation.OnMessageListener messageListener = new MagappChatConversation.OnMessageListener() {
        @Override
        public void onMessageChange() {
            getActivity().runOnUiThread(new Runnable() {//在ui线程刷新
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });

        }
    };
    /**
     * True until the red-packet or card entry has been removed from moreView. setSimpleAdapter and
     * getAnnouncement both check and clear these flags, so each entry is removed at most once even
     * though getAnnouncement runs again on every type -7 message.
     */
    private boolean hasRed = true;
    private boolean hasTicket = true;
    MagappChatConversation conversation;
    MessageCreater messageCreater;
    /**
     * Both outcomes call consumeChatTime, so a send attempt uses up one unit of the send allowance
     * whether or not delivery succeeds.
     */
    MagappChatConversation.OnSendCallback onSendCallback = new MagappChatConversation.OnSendCallback() {

        @Override
        public void onSucess() {
            consumeChatTime();
        }

        @Override
        public void onFail() {
            consumeChatTime();
        }
    };
    private int msgPosition = 0;
    ContactManager contactManager = MagappChatCore.getInstance().getContactManager();
    /**
     * Index in msgList of the newest unread mention, or -1 when there is none to track.
     * judeLastUnReadAtMsgPosition sets it, and accordingPositionShowAtTips hides the mention
     * banner and resets it to -1 once that row scrolls into view.
     */
    public int lastUnReadAtMsgPosition = -1;
    /**
     * Unread mention records taken from the group conversation by checkAtMsg. The last element is
     * the one the banner jumps to, and the list is cleared after a successful jump or after 20
     * failed search rounds.
     */
    List<AtMessage> unReadAtMsgList = new ArrayList<>();
    /**
     * Set when the chat-limit dialog sends the user to the configured link. onResume then reloads
     * the limit settings and either restarts init or closes the screen.
     */
    boolean chat_limit_check = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // The chat background image from site config is loaded only when a URL is configured;
        // otherwise the layout's default background stays.
        if (!TextUtils.isEmpty(Ioc.get(SiteConfig.class).im_bg_pic_url)) {
            bgImg.loadView(Ioc.get(SiteConfig.class).im_bg_pic_url);
        }
        init();
    }

    /**
     * All screen setup waits for the login callback, so nothing touches the conversation for a
     * user who is not logged in. onResume calls this again after the chat limit has been lifted,
     * to rebuild the screen from the same intent.
     */
    public void init() {
        UserApi.afterLogin(getActivity(), new UserApi.LoginCallBack() {
            @Override
            public void onLogin() {
                preInitView(getIntent());
            }
        });
    }

    /**
     * Refreshes the saved custom emoji packages. It joins the saved package ids into a comma list
     * with a trailing comma, for example "3,7," for two packages, and asks the server for updated
     * data only when at least one package is saved. A successful reply replaces the stored list
     * for this user. The face pager keeps its old data until initFacePage runs again.
     */
    public void updateEmotion() {
        final SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil();
        if (!UserApi.checkLogin()) {
            return;
        }
        int userId = Ioc.get(UserPreference.class).userId;
        JSONArray jsonArray = preferencesUtil.getAllFace("" + userId);
        preferencesUtil.getFaceUpdateTime("" + Ioc.get(UserPreference.class).userId);
        String ids = "";
        if (jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                ids += SafeJsonUtil.getString(jsonArray, i + ".id") + ",";
            }
            Net net = Net.url(API.Chat.updateEmotionPackage);
            net.param("ids", ids);
            net.get(new Task<Result>() {
                @Override
                public void onResult(Result result) {
                    if (result.success()) {
                        preferencesUtil.saveAllFace("" + Ioc.get(UserPreference.class).userId, result.getList());
                    }
                }
            });
        }
    }


    /**
     * Only single chats use this. Their conversation was created with type 1 in initview and is
     * cast to the P2P subtype before its meet-tip message is re-marked.
     */
    public void reMarkMeetTipMessage() {
        if (!isGroup && conversation != null) {
            ((MagappP2PConversation) conversation).reMarkMeetTipMessage();
        }
    }

    /**
     * Copies the group's unread mention records into unReadAtMsgList and passes each one to
     * reMarkAtMessage. Because afterInitView calls this right after initview started the first
     * load, the list is already filled when the load callback checks it 400 ms later to decide
     * whether to show the mention banner.
     */
    public void checkAtMsg() {
        if (isGroup && conversation != null) {
            unReadAtMsgList.addAll(((MagappGroupConversation) conversation).getUnreadAtMessage());
            for (AtMessage at : unReadAtMsgList) {
                ((MagappGroupConversation) conversation).reMarkAtMessage(at);
            }
        }
    }


    /**
     * Scans every loaded message for a mention whose msgId equals the last unread record. The last
     * matching index wins: if the id is found at index 12, lastUnReadAtMsgPosition becomes 12. If
     * the message is not loaded yet, the previous value stays.
     */
    private void judeLastUnReadAtMsgPosition() {
        if (unReadAtMsgList != null && unReadAtMsgList.size() > 0) {
            for (int i = 0; i < msgList.size(); i++) {
                if (msgList.get(i) instanceof MagAtMessage) {
                    String msgId = msgList.get(i).getMessageBean().msgId;
                    String last = unReadAtMsgList.get(unReadAtMsgList.size() - 1).msgId;
                    if (msgId.equals(last))
                        lastUnReadAtMsgPosition = i;
                }
            }
        }
    }

    /**
     * The banner is hidden once the first visible row is at or above the mention. For example,
     * with the mention at 12 and the first visible row at 10, the mention is on screen and the tip
     * goes away. With the first visible row at 15, the mention is still above the screen and the
     * banner stays.
     */
    private void accordingPositionShowAtTips() {
        RecyclerView.LayoutManager layoutManager = chatMainRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int visibleMin = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            if (visibleMin > -1 && visibleMin <= lastUnReadAtMsgPosition) {//最小的可见位置<= @位置；
                atMsgView.setVisibility(View.GONE);
                lastUnReadAtMsgPosition = -1;
            }
        }
    }


    private boolean isOnBottom = true;

    /**
     * The scroll-state check runs when scrolling stops. The list counts as at the bottom only when
     * the last visible position is the final item, for example 29 of 30 items. Reaching the bottom
     * hides the new-message banner and resets msgCount. In groups, each scroll-state change also
     * re-checks whether the tracked mention has become visible.
     */
    private void smoothToBottom() {
        chatMainRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        chatMainRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = layoutManager.findLastVisibleItemPosition();
                    isOnBottom = (position == recyclerView.getLayoutManager().getItemCount() - 1);
                    if (isOnBottom) {
                        //处于最底部
                        chatMessage.setVisibility(View.GONE);
                        msgCount = 0;
                    }
                }
                if (isGroup) {//群聊时，并且有@消息时，拖动rv，判断若@用户可见，则隐藏@tip
                    if (lastUnReadAtMsgPosition >= 0) {
                        accordingPositionShowAtTips();
                    }
                }
            }
        });


    }

    /**
     * Registers the new-message listener, then cancels any system notification for this chat. The
     * notification id is the group id parsed as a number and truncated to int, or, for a single
     * chat, the id with the user prefix removed and parsed as an int. Any parse or lookup failure
     * is ignored, so a non-numeric id just leaves its notification in place.
     */
    public void mesgListen() {
        if (conversation != null) {
            conversation.addOnNewMessageListener(onNewMessageListener);
        }
        try {
            //消除通知
            if (isGroup) {
                Ioc.get(NotificationManager.class).cancel(new Long(id).intValue());
            } else {
                int intid = Integer.parseInt(id.replace(MagappChatCore.user_prefix, ""));
                Ioc.get(NotificationManager.class).cancel(intid);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A new intent rebuilds the view, listeners and adapter for the chat it names, read as
        // preInitView reads it (a single chat's id in the user-prefixed form).
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        type = intent.getStringExtra("type");
        String group = intent.getStringExtra("group");
        isGroup = group == null ? intent.getBooleanExtra("group", false) : group.equals("true");
        id = isGroup ? id : id.replace(getString(R.string.app_code), "");
        id = isGroup || id.startsWith(MagappChatCore.user_prefix) ? id : MagappChatCore.user_prefix + id;
        // This path runs initview and the list setup again, but skips preInitView's chat-limit
        // check. It also skips the afterInitView steps for the text watcher, recorder callback,
        // mention records, meet tip and emotion refresh.
        initview(intent);
        mesgListen();
        initAdapter();
        loadMoreMessage();
        setItemClickListener();
        smoothToBottom();
    }

    /**
     * Both extra forms are accepted: "group" as the string "true", or as a boolean extra when no
     * string is present. Groups go straight to setup. A single chat's id has the app code stripped
     * and the user prefix added when missing, so, for example, a bare number becomes the prefix
     * followed by that number.
     */
    private void preInitView(final Intent intent) {
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        type = intent.getStringExtra("type");
        String group = intent.getStringExtra("group");
        isGroup = group == null ? intent.getBooleanExtra("group", false) : group.equals("true");
        boolean isSingle = group == null ? !intent.getBooleanExtra("group", false) : !group.equals("true");
        if (!isSingle) {
            initviewProcess(intent);
            return;
        }
        id = id.replace(getString(R.string.app_code), "");
        if (!id.startsWith(MagappChatCore.user_prefix)) {
            id = MagappChatCore.user_prefix + id;
        }
        // An existing local conversation means this chat was opened before, so the chat-limit
        // check is skipped. The type argument follows the file's convention: 1 for single chats
        // and 2 for groups.
        MagappChatConversation conversation = MagappChatCore.getInstance().getConversationService().getConversation(id, 1);
        if (conversation != null) {
            initviewProcess(intent);
            return;
        }
        final UserPreference userPreference = Ioc.get(UserPreference.class);
        if (!userPreference.is_open_chat_limit) {
            initviewProcess(intent);
            return;
        }
        // The server answers whether chatting with this user was already reported. If so, setup
        // continues. Otherwise one remaining free chat is spent, or the user is offered a way to
        // get more. A response that does not succeed runs none of these branches and leaves the
        // screen unbuilt.
        Net net = Net.url(API.Chat.checkChatTimesReport);
        net.param("user_id", userPreference.getUserId());
        net.param("to_user_id", id.replace(MagappChatCore.user_prefix, ""));

        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (result.success()) {
                    boolean is_report = SafeJsonUtil.getBoolean(result.getData(), "is_report");
                    if (is_report) {//已经上报，直接可以继续聊天
                        initviewProcess(intent);
                        return;
                    }
                    // The static count is reduced locally before the report request is sent, and
                    // the report's reply is not inspected. Setup continues right away, so one chat
                    // is spent as soon as this branch is taken.
                    if (UserPreference.chat_limit_count > 0) {//还有剩余的次数，可以聊天，并且次数减一
                        UserPreference.chat_limit_count--;
                        Net net = Net.url(API.Chat.reportChatTimes);
                        net.param("user_id", userPreference.getUserId());
                        net.param("to_user_id", id.replace(MagappChatCore.user_prefix, ""));
                        net.get(new Task<Result>() {
                            @Override
                            public void onResult(Result result) {
                            }
                        });
                        initviewProcess(intent);
                        return;
                    }
                    // With no free chats left, the stored config decides the prompt. link_type "5"
                    // shows a purchase dialog: buying refreshes the user info and continues,
                    // cancelling closes the screen. Any other type shows a dialog with the
                    // configured text and button label.
                    JSONObject chat_limit_config = SafeJsonUtil.parseJSONObject(userPreference.chat_limit_config);
                    if ("5".equals(SafeJsonUtil.getString(chat_limit_config, "link_type"))) {//购买次卡聊天
                        new GreetCardBuyDialog(getActivity(), new ChatCardBuyDialog.PayCallBack() {
                            @Override
                            public void onSuccess() {
                                //先更新一次用户信息
                                UserApi userApi = new UserApi(getActivity());
                                userApi.getUserInforUpdateChatCard(null);
                                initviewProcess(intent);
                            }

                            @Override
                            public void onCancel() {
                                finish();
                            }

                            @Override
                            public void onFail(int errType, String failDesc) {

                            }
                        }).show();
                    } else {//引导去跳转
                        DialogCallBack dialogCallBack = new DialogCallBack() {
                            @Override
                            public void onClick(int which) {
                                // -1 is DialogInterface.BUTTON_POSITIVE. Confirming opens the
                                // configured link and sets chat_limit_check so onResume reloads
                                // the limit state; the other button closes the chat.
                                if (which == -1) {
                                    chat_limit_check = true;
                                    UrlScheme.toUrl(getActivity(), SafeJsonUtil.getString(chat_limit_config, "link"));
                                } else {
                                    finish();
                                }
                            }
                        };
                        Ioc.get(IDialog.class).showDialog(getActivity(), "提示", SafeJsonUtil.getString(chat_limit_config, "des"), "取消", SafeJsonUtil.getString(chat_limit_config, "right_button_txt"), dialogCallBack);
                    }
                }
            }
        });
    }

    private void initviewProcess(Intent intent) {
        initview(intent);
        afterInitView();
    }

    /**
     * The order matters: mesgListen and initAdapter need the conversation and msgList that
     * initview just set, and loadMoreMessage and setItemClickListener use the adapter that
     * initAdapter creates. The user name, avatar and id are read only after that.
     */
    private void afterInitView() {
        mesgListen();
        initAdapter();
        setTextWatcher();
        setRecorderListener();
        loadMoreMessage();
        setItemClickListener();
        myname = Ioc.get(UserPreference.class).getName();
        head = Ioc.get(UserPreference.class).getHead();
        myId = Ioc.get(UserPreference.class).getUserId() + "";//自己的id
        checkAtMsg();
        reMarkMeetTipMessage();
        updateEmotion();
    }

    private void initview(Intent intent) {
        chatForbidView.setVisibility(View.GONE);
        chatMessage.setVisibility(View.GONE);
        chatBtnRecorder.setVisibility(View.GONE);
        chatInputFrame.setVisibility(View.VISIBLE);

        // In single chats the title area shows whether the other user is active and how far away
        // they are. Without the fine-location permission, only the user id is sent. With it, the
        // current position goes with the request, and a latitude or longitude equal to 0 or
        // Double.MIN_VALUE is sent as an empty string. Distance text appears only when the server
        // returns a non-empty "distance".
        if (!isGroup) {

            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Net.url(API.Chat.userActiveStatus).param("user_id", id.replace(MagappChatCore.user_prefix, "")).get(new Task<Result>() {
                    @Override
                    public void onResult(Result result) {
                        if (result.success()) {
                            findViewById(R.id.online_state).setVisibility(SafeJsonUtil.getBoolean(result.getData(), "is_active") ? View.VISIBLE : View.GONE);
                            if (!TextUtils.isEmpty(SafeJsonUtil.getString(result.getData(), "distance"))) {
                                remarkNameV.setVisibility(View.VISIBLE);
                                remarkNameV.setText("距离" + SafeJsonUtil.getString(result.getData(), "distance") + "km");
                            }
                        }
                    }
                });
            } else {
                try {
                    Ioc.get(LocationComp.class).registLocation(new LocationComp.LocationCallback() {
                        @Override
                        public void onLocation(Location location) {
                            Net net = Net.url(API.Chat.userActiveStatus).param("user_id", id.replace(MagappChatCore.user_prefix, ""));
                            net.param("lat", location.getLatitude() == Double.MIN_VALUE || location.getLatitude() == 0 ? "" : location.getLatitude());
                            net.param("lng", location.getLongitude() == Double.MIN_VALUE || location.getLongitude() == 0 ? "" : location.getLongitude());
                            net.post(new Task<Result>() {
                                @Override
                                public void onResult(Result result) {
                                    if (result.success()) {
                                        findViewById(R.id.online_state).setVisibility(SafeJsonUtil.getBoolean(result.getData(), "is_active") ? View.VISIBLE : View.GONE);
                                        if (!TextUtils.isEmpty(SafeJsonUtil.getString(result.getData(), "distance"))) {
                                            remarkNameV.setVisibility(View.VISIBLE);
                                            remarkNameV.setText("距离" + SafeJsonUtil.getString(result.getData(), "distance") + "km");
                                        }
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                }
            }
            // The conversation is created on first use. Type 1 is used for single chats and 2 for
            // groups, the same values used for contacts below.
            conversation = MagappChatCore.getInstance().getConversationService().createConversatinIfNotExist(id, 1);
        } else {
            conversation = MagappChatCore.getInstance().getConversationService().createConversatinIfNotExist(id, 2);
        }
        //会话为null 则不做操作
        if (conversation != null) {
            // Opening the chat marks everything read. Single chats also send a read receipt when
            // the site enables read status. msgList is then taken from the conversation, so the
            // adapter created later shows the same list that loadMessage fills.
            conversation.remarkAllRead();
            messageCreater = conversation.getMessageCreater();
            if ("1".equals(Ioc.get(SiteConfig.class).im_msg_read_status_io) && !isGroup) {
                MagappChatCore.getInstance().sendReadMessage(messageCreater.createReadMessage(), new MagappChatAccount.NetRetry());
            }
            msgList = conversation.getMessageList();
            if (conversation != null) {
                // The first 20 messages are loaded. The follow-up waits 400 ms before showing the
                // mention banner and attaching the scroll handling. For "consultation" chats with
                // a "msgtpl" extra, a welcome message built from the intent's id, name and face
                // URL is appended to the list only on this device, and the contact record is
                // updated from the same extras.
                conversation.loadMessage(20, new MagappChatConversation.OnloadMoreMessageListener() {
                    @Override
                    public void onLoadSuccess(int msgCount) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (unReadAtMsgList.size() > 0) {
                                    atMsgView.setVisibility(View.VISIBLE);
                                    judeLastUnReadAtMsgPosition();
                                    accordingPositionShowAtTips();
                                } else {
                                    atMsgView.setVisibility(View.GONE);
                                }
                                smoothToBottom();
                                if (!TextUtils.isEmpty(type) && type.equals("consultation")) {
                                    if (!TextUtils.isEmpty(getIntent().getStringExtra("msgtpl"))) {
                                        MagWelcomeMessage magAppWelcomeMessage = messageCreater.createWelcomeMessage(getIntent().getStringExtra("msgtpl"), getIntent().getStringExtra("id"), getIntent().getStringExtra("name"), getIntent().getStringExtra("faceurl"));
                                        msgList.add(magAppWelcomeMessage);
                                        adapter.notifyDataSetChanged();
                                    }
                                    MagappChatCore.getInstance().getContactManager().updateContact(getIntent().getStringExtra("id"), 1, getIntent().getStringExtra("name"), getIntent().getStringExtra("faceurl"));
                                }
                            }
                        }, 400);
                    }
                });
            }
        }
        // Groups record the current chat id, fetch the announcement and permission state, and use
        // the navigation "more" button to open the group detail screen with the chat id.
        if (isGroup) {
            current_chat_id = id;
            getAnnouncement();
            getNavigator().setAction(R.drawable.navi_icon_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChatView.this, GroupDetailActivity.class);
                    intent.putExtra("chatterid", id);
                    startActivityForResult(intent, REQUEST_CODE_ANNOUNCEMENT);
                }
            });
        } else {
            // The reminder notice appears only when site config provides text and more than 24
            // hours (86,400,000 ms) have passed since this user closed it for this chat. The close
            // time is stored under the user id joined with the chat id, so it is tracked per chat.
            if (!TextUtils.isEmpty(Ioc.get(SiteConfig.class).chat_safe_remain_word)) {
                final SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
                long safeNoitceColseTime = sharedPreferencesUtil.getSafeNoitceColseTime(Ioc.get(UserPreference.class).userId + id);
                if (System.currentTimeMillis() > safeNoitceColseTime + 24 * 60 * 60 * 1000) {
                    SpannableStringBuilder notice = new SpannableStringBuilder(Ioc.get(SiteConfig.class).chat_safe_remain_word + " 立即举报");
                    // The appended label is a space plus four characters, so the span from length
                    // - 5 to length covers exactly that label. LinkMovementMethod is needed for
                    // the span to receive taps.
                    notice.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#696F9F"));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(@NonNull View widget) {
                            // The report uses the other user's id with the user prefix cut off by
                            // length.
                            new ReportComp(getActivity(), id.substring(MagappChatCore.user_prefix.length())).reportUser(id.substring(MagappChatCore.user_prefix.length()));
                        }
                    }, notice.length() - 5, notice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    safeNoticeContent.setMovementMethod(LinkMovementMethod.getInstance());
                    safeNoticeContent.setText(notice);
                    safe_notice_layout.setVisibility(View.VISIBLE);
                    safeNoticeClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            safe_notice_layout.setVisibility(View.GONE);
                            sharedPreferencesUtil.setSafeNoitceColseTime(Ioc.get(UserPreference.class).userId + id, System.currentTimeMillis());
                        }
                    });
                }
            }
            current_chat_id = id;
            // In single chats the "more" button opens the bottom dialog. The recover-message
            // option is added only after judeSilence has seen chat_allow_recover set to "1".
            getNavigator().setAction(R.drawable.navi_icon_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(id)) {
                        return;
                    }
                    ChatBottomDialog chatBottomDialog = new ChatBottomDialog(ChatView.this, id, adapter);
                    if (showRecoverMsg) {
                        chatBottomDialog.showRecoverMsg();
                    }
                }
            });
            // The silence check runs now and again on every network change. The manager is bound
            // to this activity's lifecycle.
            judeSilence();
            new NetworkChangeManager(getLifecycle(), getActivity(), new NetworkChangeManager.ChangeCallback() {
                @Override
                public void onChange() {
                    judeSilence();
                }
            });

            // A "goods" extra is parsed into goodsJo, and the send-goods card appears only when it
            // has a non-empty title. The card shows the picture at 60 dp square, plus the title,
            // description and send_title, with a default label when send_title is empty.
            if (!TextUtils.isEmpty(intent.getStringExtra("goods")) && !TextUtils.isEmpty(SafeJsonUtil.getString(goodsJo = JSON.parseObject(intent.getStringExtra("goods")), "title"))) {
                sendGoodsLayut.setVisibility(View.VISIBLE);
                FrescoImageView pic = sendGoodsLayut.findViewById(R.id.good_pic);
                pic.setWidthAndHeight(IUtil.dip2px(getActivity(), 60), IUtil.dip2px(getActivity(), 60));
                pic.loadView(goodsJo.getString("pic"), R.color.grey_bg);
                TextView title = sendGoodsLayut.findViewById(R.id.good_title);
                title.setText(goodsJo.getString("title"));
                TextView des = sendGoodsLayut.findViewById(R.id.good_des);
                des.setText(goodsJo.getString("des"));
                String send_title = SafeJsonUtil.getString(goodsJo, "send_title");
                sendGoodsV.setText(TextUtils.isEmpty(send_title) ? "发送" : send_title);
            }
        }

        // The title comes from the cached contact. In single chats a non-empty remark name set by
        // the user replaces it. If the contact is unknown, the raw id is shown until fetchContact
        // succeeds, and the same title rules are then applied.
        Contact contact = contactManager.getContact(id, isGroup ? 2 : 1);
        if (contact != null) {
            setTitle(contact.showName);
            if (!isGroup) {
                String remarkName = Ioc.get(RemarkNameBox.class).get(id.replace(MagappChatCore.user_prefix, ""));
                if (!TextUtils.isEmpty(remarkName)) {
                    setTitle(remarkName);
                }
            }
        } else {
            setTitle(id);
            MagappChatCore.getInstance().getContactManager().fetchContact(conversation.getConversation().conversationId, isGroup ? 2 : 1, new ContactManager.FetchContactCallback() {
                @Override
                public void onSuccess() {
                    Contact contact = contactManager.getContact(id, isGroup ? 2 : 1);
                    if (contact != null) {
                        setTitle(contact.showName);
                        if (!isGroup) {
                            String remarkName = Ioc.get(RemarkNameBox.class).get(id.replace(MagappChatCore.user_prefix, ""));
                            if (!TextUtils.isEmpty(remarkName)) {
                                setTitle(remarkName);
                            }
                        }
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }
        // Each setup pass resets the bottom bar to text input with the "more" button, and hides
        // the announcement and mention banners until their own checks show them again.
        conversation.setOnMessageListener(messageListener);
        initViews();
        initBottomLayout();
        chatMore.setVisibility(View.VISIBLE);
        chatBottomSend.setVisibility(View.GONE);
        groupAnnouncementLayout.setVisibility(View.GONE);
        atMsgView.setVisibility(View.GONE);
        controlKeyboardLayout(rootLayout, chatMainRecyclerView);
        // A saved draft is restored after 100 ms. It is converted to emoji spans and inserted at
        // the cursor. The cursor then moves past it only if that position is still inside the
        // text; for example, cursor 0 with a 6-character draft in 6 characters of text gives
        // selection 6. The keyboard is opened afterward.
        if (!TextUtils.isEmpty(conversation.getDraftText())) {
            postDelay(new Runnable() {
                @Override
                public void run() {
                    chatInputFrame.requestFocus();
                    int index = chatInputFrame.getSelectionStart();
                    Editable editable = chatInputFrame.getText();
                    editable.insert(index, TextFaceUtil.getFace(SpannableString.valueOf(conversation.getDraftText()), ""));
                    if (index + conversation.getDraftText().length() <= chatInputFrame.getText().length()) {
                        chatInputFrame.setSelection(index + conversation.getDraftText().length());
                    }
                    IUtil.showSoftInput(chatInputFrame);
                }
            }, 100);
        }

        initFacePage();
        updateChatTimes();
    }

    /**
     * Returns the bottom area to plain text input: the tool grid and emoji panel are hidden, and
     * the recorder button is replaced by the edit field.
     */
    private void initViews() {
        if (gvLl.getVisibility() == View.VISIBLE) {
            gvLl.setVisibility(View.GONE);
        }
        facelayout.setVisibility(View.GONE);
        chatInputFrame.setVisibility(View.VISIBLE);
        chatBtnRecorder.setVisibility(View.GONE);
    }

    /**
     * Fills the tool grid with every tool except the last (gift). judeSilence may later rebuild it
     * with all six when the server enables gifts for this single chat.
     */
    public void initBottomLayout() {
        initViews();
        moreView.clear();
        for (int i = 0; i < icon.length - 1; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", icon[i]); //添加图像资源的ID
            map.put("text", iconName[i]); //按序号添加ItemText
            moreView.add(map);
        }
    }

    /**
     * Tapping an item that the adapter reports with messageType 4 asks for confirmation and then
     * resends it. The message is deleted from the conversation, its pkId and msgState are reset to
     * 0, and it is sent again as a new message. The list is then refreshed around the removed row.
     */
    private void setItemClickListener() {
        adapter.setOnItemClickListener(new ChatMsgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final ImageView imageView, View statusView, final int position, int messageType) {

                MagappMessage message = msgList.get(position);
                if (messageType == 4) {
                    Ioc.get(IDialog.class).showDialog(ChatView.this, "提示", "确认要重新发送吗？", new DialogCallBack() {
                        @Override
                        public void onClick(int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                MagappMessage message = msgList.get(position);
                                conversation.deleteMessage(message);
                                message.getMessageBean().pkId = 0;
                                message.getMessageBean().msgState = 0;
                                conversation.sendMessage(message, onSendCallback);
                                adapter.notifyItemRemoved(position);
                                refreshAdapter();
                            }
                        }
                    }).show();
                }
            }
        });
        // In groups, long-pressing an avatar maps the shown name to that member's id in atUserMap
        // and inserts a mention span for the name. The cursor goes to the end and the keyboard
        // opens, so the user can keep typing after the mention.
        if (isGroup) {
            adapter.setHeadLongClickListener(new ChatMsgAdapter.HeadLongClickListener() {
                @Override
                public void onLongClick(String name, String atId) {
                    atUserMap.put(name, atId);
                    chatInputFrame.requestFocus();
                    chatInputFrame.setFocusable(true);
                    chatInputFrame.addAtSpan(MASK_STR, name, 100000);
                    chatInputFrame.setSelection(chatInputFrame.getText().length());
                    InputMethodManager inputManager =
                            (InputMethodManager) chatInputFrame.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(chatInputFrame, 0);
                }
            });
        }
        // Recall by long-press exists only when the user preference allows it. A message older
        // than two minutes (120,000 ms since its timestamp) is refused with a toast. Otherwise a
        // confirmation dialog recalls it. The position is read again from the view tag when the
        // dialog is confirmed. Returning false leaves the long press unconsumed.
        if (Ioc.get(UserPreference.class).isAllowUserRevokeChat()) {
            adapter.setItemLongClickDeleteListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {

                    int position = (int) v.getTag();
                    MagappMessage message = (MagappMessage) adapter.getMessageList().get(position);
                    if (System.currentTimeMillis() - message.getMessageBean().getTimeStamp() > 2 * 60 * 1000L) {
                        showToast("该消息超过两分钟，无法撤回");
                        return false;
                    }
                    Ioc.get(IDialog.class).showDialog(getActivity(), "提示", "是否撤回这条消息？", new DialogCallBack() {
                        @Override
                        public void onClick(int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                int position = (int) v.getTag();
                                MagappMessage message = (MagappMessage) adapter.getMessageList().get(position);
                                conversation.reCallMessage((MagappMessage) adapter.getMessageList().get(position));
                            }
                        }
                    });
                    return false;
                }
            });
        }
    }

    /**
     * Maps a mention's display name to the member id with the user prefix. It is filled by avatar
     * long-press and by the member picker result, and read when a group message is sent. A
     * repeated name overwrites the earlier id.
     */
    HashMap<String, String> atUserMap = new HashMap<>();

    @OnClick({R.id.chat_bottom_voice, R.id.chat_bottom_type, R.id.chat_more, R.id.chat_bottom_send, R.id.chat_face})
    public void onClick(View view) {
        switch (view.getId()) {
            // Toggles the emoji panel against the keyboard. Opening it also forces text mode and
            // closes the tool grid. The button icon is switched afterward to match the panel's new
            // state.
            case R.id.chat_face:
                if (facelayout.getVisibility() == View.VISIBLE) {
                    facelayout.setVisibility(View.GONE);
                    IUtil.showSoftInput(chatInputFrame);
                } else {
                    IUtil.hideSoftInput(chatInputFrame);
                    facelayout.setVisibility(View.VISIBLE);
                    chatBottomVoice.setVisibility(View.VISIBLE);
                    chatBottomType.setVisibility(View.GONE);
                    chatBtnRecorder.setVisibility(View.GONE);
                    chatInputFrame.setVisibility(View.VISIBLE);
                    gvLl.setVisibility(View.GONE);

                }
                chatFace.setImageResource(facelayout.getVisibility() == View.VISIBLE ? R.drawable.toolbar_icon_type_new : R.drawable.toolbar_icon_face_press_new);
                break;
            // Toggles the tool grid. Opening it hides the keyboard and emoji panel, and leaves
            // voice mode if the recorder was showing. Closing it brings the keyboard back.
            case R.id.chat_more:
                if (gvLl.getVisibility() == View.GONE) {
                    gvLl.setVisibility(View.VISIBLE);
                    IUtil.hideSoftInput(chatInputFrame);
                    facelayout.setVisibility(View.GONE);
                    if (chatBtnRecorder.getVisibility() == View.VISIBLE) {
                        chatBtnRecorder.setVisibility(View.GONE);
                        chatInputFrame.setVisibility(View.VISIBLE);
                        chatBottomVoice.setVisibility(View.VISIBLE);
                        chatBottomType.setVisibility(View.GONE);
                    }
                } else {
                    gvLl.setVisibility(View.GONE);
                    IUtil.showSoftInput(chatInputFrame);
                    facelayout.setVisibility(View.GONE);
                }
                break;
            case R.id.chat_bottom_voice://语音
                //检查语音权限
                PermissionChecker audioChecker = new PermissionChecker(this);
                // When the checker reports no audio permission, nothing more happens on this tap.
                // onRequestPermissionsResult shows the voice view for request code 100 once every
                // permission is granted.
                if (!audioChecker.hasAudioPermission(this)) {
                    return;
                }
                showAudioView();
                break;
            case R.id.chat_bottom_type:
                chatInputFrame.setVisibility(View.VISIBLE);
                IUtil.showSoftInput(chatInputFrame);
                facelayout.setVisibility(View.GONE);
                chatBottomVoice.setVisibility(View.VISIBLE);
                chatBottomType.setVisibility(View.GONE);
                chatBtnRecorder.setVisibility(View.GONE);
                gvLl.setVisibility(View.GONE);
                break;

            // Empty input only shows a toast. In groups, mentions are collected from the text
            // before sending, and text with no mention falls through to a plain text message at
            // the end of this case.
            case R.id.chat_bottom_send:
                String text = chatInputFrame.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    showToast("请先输入文字！");
                    return;
                }
                if (isGroup) {//群聊时，判断是否有@别人的操作
                    List<String> tempAtList = new ArrayList<>();
                    List<String> atUserIds = new ArrayList<>();
                    // 定义Pattern和Matcher对象
                    Pattern pattern = Pattern.compile("" + "@([^：\\n\\s]+)" + "\\s");//匹配以@开头、到下一个空白符为止的字符串
                    // A mention is "@" followed by characters other than a full-width colon,
                    // newline or whitespace, and it must end with a whitespace character. For "hi
                    // @Tom and @Ann " the names are Tom and Ann; an "@Ann" at the very end with no
                    // trailing space is not matched.
                    Matcher matcher = pattern.matcher(text);
                    // 进行匹配
                    while (matcher.find()) {
                        tempAtList.add(matcher.group(1).replace(" ", ""));
                    }
                    if (tempAtList.size() > 0) {
                        // Only managers can send an @all message, and it is sent only when the
                        // text contains the all-members label followed by a space. It carries an
                        // empty id list and forces isOnBottom so the list follows the new message.
                        if (isManager) {
                            if (text.contains("@全体成员 ")) {
                                MagAtMessage message = messageCreater.createAtMessage(text, true, atUserIds);
                                conversation.sendMessage(message, onSendCallback);
                                isOnBottom = true;
                                chatInputFrame.setText("");
                                moveToLast();
                                break;
                            }
                        }
                        // Each mentioned name is looked up in atUserMap, and names without an id
                        // are dropped. The mention message is still sent when no id is found, so
                        // typed mentions that were never picked reach nobody in particular.
                        for (int i = 0; i < tempAtList.size(); i++) {
                            String userId = atUserMap.get(tempAtList.get(i));
                            if (!TextUtils.isEmpty(userId)) {
                                atUserIds.add(userId);
                            }
                        }
                        MagAtMessage message = messageCreater.createAtMessage(text, false, atUserIds);
                        conversation.sendMessage(message, onSendCallback);
                        chatInputFrame.setText("");
                        moveToLast();
                        break;
                    }
                }
                conversation.sendMessage(conversation.getMessageCreater().createTextMessage(text), onSendCallback);
                chatInputFrame.setText("");
                moveToLast();
                break;
        }
    }

    /**
     * Switches the bottom bar to voice mode: the recorder replaces the edit field, the type button
     * replaces the voice button, and the keyboard, emoji panel and tool grid are closed.
     */
    public void showAudioView() {
        chatBottomType.setVisibility(View.VISIBLE);
        chatBottomVoice.setVisibility(View.GONE);
        chatBtnRecorder.setVisibility(View.VISIBLE);
        chatInputFrame.setVisibility(View.GONE);
        IUtil.hideSoftInput(chatInputFrame);
        facelayout.setVisibility(View.GONE);
        gvLl.setVisibility(View.GONE);
    }

    /**
     * Pull-to-refresh waits 600 ms and then loads 10 older messages. A positive returned position
     * keeps the user's place by scrolling to that index; 0 means nothing older was loaded and
     * shows a toast. The mention banner is re-evaluated 200 ms later because the prepended
     * messages shift every index.
     */
    private void loadMoreMessage() {
        //加载历史消息
        chatMainRefresh.setColorSchemeResources(R.color.link, R.color.blue, R.color.yellow, R.color.red);
        chatMainRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        conversation.loadMoreMessage(10, new MagappChatConversation.OnloadMoreMessageListener() {
                            @Override
                            public void onLoadSuccess(int position) {
                                refreshAdapter();
                                if (position > 0) {
                                    moveToPosition(position);
                                } else {
                                    showToast("没有更多消息了");
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (unReadAtMsgList.size() > 0) {
                                            atMsgView.setVisibility(View.VISIBLE);
                                            judeLastUnReadAtMsgPosition();
                                            accordingPositionShowAtTips();
                                        } else {
                                            atMsgView.setVisibility(View.GONE);
                                        }
                                    }
                                }, 200);
                                chatMainRefresh.setRefreshing(false);
                            }
                        });
                    }
                }, 600);

            }
        });
    }

    /**
     * refesh_judeSlience marks that the user left through the VIP link, so onResume repeats the
     * silence check. showRecoverMsg enables recall in the bottom dialog. first lets the gift-menu
     * setup in judeSilence and setSimpleAdapter run only once.
     */
    boolean refesh_judeSlience = false;
    boolean showRecoverMsg = false;
    boolean first = true;
    /**
     * Single-chat status check, keyed by the other user's id. A VIP link in the reply shows a
     * dialog: confirming opens the link and schedules a re-check, and any other choice closes the
     * chat; the rest of the reply is then skipped. is_all_silence 1 shows a dialog whose confirm
     * closes the chat. The reply also controls the add_wx row, recall permission and, on the first
     * reply only, the gift tool.
     */
    private void judeSilence() {
        Net net = Net.url("https://app.chatserver.example/mag/easemob/ChatGroups/getChatGroupAnnouncement");
        net.param("to_user_id", id.replace(MagappChatCore.user_prefix, ""));
        net.showProgress(false);
        net.post(new Task<Result>() {
            @Override
            public void onError() {
                super.onError();
            }

            @Override
            public void onResult(Result result) {
                if (result.success()) {
                    String vip_link = SafeJsonUtil.getString(result.getData(), "vip_link");
                    if (!TextUtils.isEmpty(vip_link)) {
                        DialogCallBack dialogCallBack = new DialogCallBack() {
                            @Override
                            public void onClick(int which) {
                                if (which == -1) {
                                    UrlScheme.toUrl(getActivity(), vip_link);
                                    refesh_judeSlience = true;
                                } else {
                                    finish();
                                }
                            }
                        };
                        Ioc.get(IDialog.class).showDialog(getActivity(), "", result.getData().getString("msg"), "取消", "确定", false, dialogCallBack);
                        return;
                    }

                    int is_all_silence = result.getData().getIntValue("is_all_silence");
                    if (is_all_silence == 1) { // 禁言时以对话框提示
                        Ioc.get(IDialog.class).showDialog(getActivity(), "", result.getData().getString("msg"), null, "确定", false, new DialogCallBack() {
                            @Override
                            public void onClick(int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    finish();
                                }
                            }
                        });
                    }

                    addWxLayout.setVisibility(1 == SafeJsonUtil.getInteger(result.getData(), "is_show_add_wechat") ? View.VISIBLE : View.GONE);

                    if ("1".equals(SafeJsonUtil.getString(result.getData(), "chat_allow_recover"))) {
                        showRecoverMsg = true;
                    }
                    // On the first reply, an enabled gift rebuilds moreView with all six tools;
                    // otherwise is_open_gift stays -1. setSimpleAdapter then removes the
                    // red-packet and card tools the site disables, and those offsets depend on
                    // whether gift is present.
                    if (first) {
                        is_open_gift = result.getData().getIntValue("is_open_gift");
                        if (is_open_gift == 1) {
                            moreView.clear();
                            for (int i = 0; i < icon.length; i++) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("image", icon[i]); //添加图像资源的ID
                                map.put("text", iconName[i]); //按序号添加ItemText
                                moreView.add(map);
                            }
                            simpleAdapter.notifyDataSetChanged();
                        } else {
                            is_open_gift = -1;
                        }
                        setSimpleAdapter();
                    }
                }
            }
        });
    }

    /**
     * 1 when the server enabled gifts for this chat, -1 otherwise. setGiftAction requires 1, and
     * setSimpleAdapter uses it to locate entries from the end of moreView.
     */
    int is_open_gift = -1;

    /**
     * Runs once per screen and only for single chats. Removal works by offset from the end. With
     * gift on, the six tools are camera, album, location, red packet, card, gift: size - 3 = 3
     * removes the red packet, then in the remaining five size - 2 = 3 removes the card. Without
     * gift, the five tools give size - 2 = 3 for the red packet and then size - 1 = 3 for the
     * card.
     */
    public void setSimpleAdapter() {
        if (isGroup) {
            return;
        }
        if (!first) {
            return;
        }
        first = false;
        String user_chat_allow_send_redpacket = Ioc.get(SiteConfig.class).user_chat_allow_send_redpacket;
        String user_chat_allow_send_card = Ioc.get(SiteConfig.class).user_chat_allow_send_card;
        if (!TextUtils.isEmpty(user_chat_allow_send_redpacket) && !"1".equals(user_chat_allow_send_redpacket)) {
            hasRed = false;
            if (is_open_gift == 1) {
                moreView.remove(moreView.size() - 3);
            } else {
                moreView.remove(moreView.size() - 2);
            }
        }
        if (!TextUtils.isEmpty(user_chat_allow_send_card) && !"1".equals(user_chat_allow_send_card)) {
            hasTicket = false;
            if (is_open_gift == 1) {
                moreView.remove(moreView.size() - 2);
            } else {
                moreView.remove(moreView.size() - 1);

            }
        }
        simpleAdapter.notifyDataSetChanged();
    }

    /**
     * Group status and announcement request. A VIP link is handled as in judeSilence. A silenced
     * group or a user who has not joined gets a dialog, and dismissing it in any way closes the
     * chat through dismissListener. Exceptions while reading those fields are swallowed, so a
     * missing field skips the dialogs but the rest still runs.
     */
    private void getAnnouncement() {
        Net net = Net.url("https://app.chatserver.example/mag/easemob/ChatGroups/getChatGroupAnnouncement");
        net.param("groupid", id);
        net.showProgress(false);
        net.post(new Task<Result>() {
            @Override
            public void onError() {
                super.onError();
            }

            @Override
            public void onResult(Result result) {
                if (result.success()) {
                    String vip_link = SafeJsonUtil.getString(result.getData(), "vip_link");
                    if (!TextUtils.isEmpty(vip_link)) {
                        DialogCallBack dialogCallBack = new DialogCallBack() {
                            @Override
                            public void onClick(int which) {
                                if (which == -1) {
                                    UrlScheme.toUrl(getActivity(), vip_link);
                                    refresh_getAnnouncement = true;
                                } else {
                                    finish();
                                }
                            }
                        };
                        Ioc.get(IDialog.class).showDialog(getActivity(), "", result.getData().getString("msg"), "取消", "确定", false, dialogCallBack);
                        return;
                    }
                    try {
                        int is_all_silence = result.getData().getInteger("is_all_silence");
                        if (is_all_silence == 1) { // 禁言时以对话框提示
                            IocContainer.getShare().get(IDialog.class).showDialog(getActivity(), "", result.getData().getString("msg"), "", "确定", new DialogCallBack() {
                                @Override
                                public void onClick(int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        finish();
                                    }
                                }
                            }).setOnDismissListener(dismissListener);
                        }
                        boolean isjoin = result.getData().getBoolean("isjoin");
                        if (!isjoin) {
                            IocContainer.getShare().get(IDialog.class).showDialog(getActivity(), "", result.getData().getString("msg"), "", "确定", new DialogCallBack() {
                                @Override
                                public void onClick(int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        finish();
                                    }
                                }
                            }).setOnDismissListener(dismissListener);
                        }
                    } catch (Exception e) {
                    }
                    // The manager flag is passed to the adapter with the group id for member
                    // actions. It is also kept for the @all check and the member picker.
                    String public_time = String.valueOf(result.getData().get("public_time"));
                    isManager = result.getData().getBoolean("is_manager");
                    group_id = result.getData().getString("group_id");
                    if (adapter != null) {
                        adapter.setGroupInfor(isManager, id);
                    }
                    long l_public_time = Long.valueOf(public_time);
                    String is_open_red_package = result.getData().getString("is_open_red_package");
                    String is_open_coupons = result.getData().getString("is_open_coupons");

                    // A value of "-1" disables red packets or coupons in this group. Group menus
                    // never gain the gift tool, so the five entries end with red packet and card:
                    // size - 2 is the red packet, and after it is gone size - 1 is the card.
                    // hasRed and hasTicket stop repeat removals on later calls.
                    if (hasRed && is_open_red_package != null && is_open_red_package.equals("-1")) {
                        hasRed = false;
                        moreView.remove(moreView.size() - 2);
                    }
                    if (hasTicket && is_open_coupons != null && is_open_coupons.equals("-1")) {
                        hasTicket = false;
                        moreView.remove(moreView.size() - 1);
                    }
                    simpleAdapter.notifyDataSetChanged();
                    // public_time is compared in seconds against the stored close time, which is
                    // in milliseconds and therefore divided by 1000. For example, a close stored
                    // at 5,000,000 ms becomes 5,000 s, so an announcement with public_time 5,001
                    // is shown again. A shown announcement is marked unread and its text is saved.
                    if (l_public_time > (Ioc.get(SharedPreferencesUtil.class).getAnnouncementTime(id) / 1000)) {
                        String announcement = result.getData().getString("announcement");
                        groupAnnouncementContent.setText(announcement);
                        groupAnnouncementLayout.setVisibility(View.VISIBLE);
                        Ioc.get(SharedPreferencesUtil.class).setAcLooked(id, false);
                        Ioc.get(SharedPreferencesUtil.class).setAnnouncementContent(id, announcement);
                    } else {
                        groupAnnouncementLayout.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    /**
     * Closes the activity whenever a silence or not-joined dialog goes away, including by back
     * press. The getActivity check skips finishing when no activity is returned.
     */
    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (getActivity() != null) {
                finish();
            }
        }
    };

    /**
     * Set when the user follows the VIP link from a group reply, so onResume fetches the
     * announcement again.
     */
    boolean refresh_getAnnouncement = false;

    @OnClick(R.id.group_announcement_close)
    void onCloseClick() {
        groupAnnouncementLayout.setVisibility(View.GONE);
        // Storing the current time in milliseconds means only announcements published after this
        // moment reappear (see the seconds comparison in getAnnouncement).
        Ioc.get(SharedPreferencesUtil.class).setAnnouncementTime(id, System.currentTimeMillis());
        Ioc.get(SharedPreferencesUtil.class).setAcLooked(id, true);
    }


    @OnClick(R.id.group_announcement_layout)
    void onLayoutClick() {
        UrlSchemeProxy.groupAnnouncement(this).group_id(id).go();
    }

    private void setTextWatcher() {
        // A View keeps only one touch listener, so this one and the one set in initFacePage
        // replace each other; whichever ran last decides whether touching the input also closes
        // the tool grid and opens the keyboard. Returning false lets the edit field still handle
        // the touch.
        chatInputFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gvLl.setVisibility(View.GONE);
                facelayout.setVisibility(View.GONE);
                IUtil.showSoftInput(chatInputFrame);
                return false;
            }
        });
        chatInputFrame.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count == 1 means one character was just inserted. The check reads the last
                // character of the whole text, so the member picker opens only when the text now
                // ends with "@", not when "@" is inserted in the middle. The manager flag is
                // passed on as "true" or "false".
                if (isGroup && count == 1) {
                    if (s.charAt(s.length() - 1) == MASK_STR.charAt(0)) {
                        UrlSchemeProxy.groupMemberListActivity(getActivity()).group_id(id).isManager(isManager == true ? "true" : "false").goForResult(IntentUtils.group_list_code);
                    }
                }
                // Any text swaps the "more" button for the send button and closes the tool grid;
                // empty text swaps them back.
                if (!TextUtils.isEmpty(chatInputFrame.getText().toString()) && chatInputFrame.getText().toString().length() > 0) {
                    initInputView();
                } else {
                    chatMore.setVisibility(View.VISIBLE);
                    chatBottomSend.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * On every layout pass, the keyboard is taken as open when the gap below the visible frame is
     * taller than the bottom bar. For example, with a 2000 px root, a visible bottom of 1200 and a
     * 150 px bar, the 800 px gap counts as open, and the list jumps to the last message. An open
     * tool grid or emoji panel also scrolls to the end.
     */
    private void controlKeyboardLayout(final View root, final View hideKeyBoradView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int screenHeight = root.getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                chatllBottomHeight = chatLlBottom.getHeight();
                boolean visible = heightDifference > chatllBottomHeight;
                if (visible) {
                    moveToLast();
                }
                if (gvLl.getVisibility() == View.VISIBLE) {
                    int height = gvLl.getHeight();
                    int total = chatllBottomHeight + height;
                    if (gvLl.getVisibility() == View.VISIBLE || chatBtnRecorder.getVisibility() == View.VISIBLE || facelayout.getVisibility() == View.VISIBLE) {
                        if (total > chatllBottomHeight) {
                            moveToLast();
                        }
                    }
                }
                if (facelayout.getVisibility() == View.VISIBLE) {
                    int height = facelayout.getHeight();
                    int total = chatllBottomHeight + height;
                    if (gvLl.getVisibility() == View.VISIBLE || chatBtnRecorder.getVisibility() == View.VISIBLE || facelayout.getVisibility() == View.VISIBLE) {
                        if (total > chatllBottomHeight) {
                            moveToLast();
                        }
                    }
                }
                // The list's touch listener is set again on each layout pass. A touch down closes
                // the keyboard, emoji panel and tool grid, and returning false lets the list still
                // scroll.
                hideKeyBoradView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                IUtil.hideSoftInput(chatInputFrame);
                                facelayout.setVisibility(View.GONE);
                                gvLl.setVisibility(View.GONE);
                                break;
                        }
                        return false;
                    }
                });
            }
        });
    }

    /**
     * The message adapter gets msgList, the chat id, the group flag and the conversation, and the
     * list jumps to the newest message. The tool grid's SimpleAdapter binds each map's "image" and
     * "text" values to the icon and label views of input_menu_item.
     */
    private void initAdapter() {
        adapter = new ChatMsgAdapter(this, msgList, id, isGroup, conversation);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ChatView.this);
        chatMainRecyclerView.setLayoutManager(linearLayoutManager);
        chatMainRecyclerView.setAdapter(adapter);
        moveToLast();
        //获取数据并放入适配器
        String[] from = {"image", "text"};
        simpleAdapter = new SimpleAdapter(ChatView.this, moreView, R.layout.input_menu_item, from, new int[]{R.id.img_icon, R.id.img_text});
        menuGv.setAdapter(simpleAdapter);
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    private void moveToPosition(int index) {
        // Out-of-range indexes are ignored. The target row is placed at the top, shifted down by
        // shiftDistance so the time label above it can stay visible.
        if (adapter.getItemCount() > index) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) chatMainRecyclerView.getLayoutManager();
            moveManager = linearLayoutManager;
            linearLayoutManager.scrollToPositionWithOffset(index, shiftDistance(index));
        }
    }

    /**
     * The first scroll places the last item at the top of the list. After layout, the posted step
     * realigns it so its bottom touches the list's bottom: offset = list height - row height, for
     * example 1500 - 200 = 1300 px. If the row is not laid out yet, the first position is kept.
     */
    private void moveToLast() {
        if (adapter.getItemCount() > 0) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) chatMainRecyclerView.getLayoutManager();
            moveManager = linearLayoutManager;
            linearLayoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, 0);
            chatMainRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Scroll最后一行到底部
                    View lastRow = moveManager.findViewByPosition(adapter.getItemCount() - 1);
                    if (lastRow != null) {
                        moveManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, chatMainRecyclerView.getMeasuredHeight() - lastRow.getMeasuredHeight());
                    }
                }
            });
        }
    }


    @OnItemClick(R.id.menu_gv)
    void onItemClick(int position) {
        // The tapped label is read from the grid cell: the cell's first child is a LinearLayout
        // whose second child is the TextView. Matching by text rather than position keeps the
        // dispatch right after tools were removed from moreView.
        ViewGroup layout = (ViewGroup) menuGv.getChildAt(position);
        TextView text = (TextView) ((LinearLayout) layout.getChildAt(0)).getChildAt(1);
        String title = text.getText().toString();
        if (iconName[0].equals(title)) {
            openCamera();
        } else if (iconName[1].equals(title)) {
            openPhotoAlbum();
        } else if (iconName[2].equals(title)) {
            openMapView();
        } else if (iconName[3].equals(title)) {
            openRedPacketActivity();
        } else if (iconName[4].equals(title)) {
            selectCardTicket();
        } else if (iconName[5].equals(title)) {
            setGiftAction();
        }
    }

    int lg = 0;
    List<String> atMsgList = new ArrayList<>();

    public void setGiftAction() {
        // Gifts are offered only in chats whose id starts with "user" and when the server enabled
        // them. The gift window receives the id with "user" removed. A given gift is sent as a
        // message whose last field combines two values as "renqi（jifen）".
        if (id != null && id.startsWith("user") && is_open_gift == 1) {
            GiftPopWindow giftWindow = new GiftPopWindow(getActivity(), id.replace("user", ""), "", 2);
            giftWindow.setOnUserGivingGiftListener(new GiftPopWindow.OnUserGivingGiftListener() {
                @Override
                public void onUserGivingGiftListener(JSONObject object) {
                    MagGiftMessage message = conversation.getMessageCreater().createGiftMessage(SafeJsonUtil.getString(object, "gift_name"), SafeJsonUtil.getString(object, "gift_pic"), SafeJsonUtil.getString(object, "giftId"), SafeJsonUtil.getString(object, "gift_renqi") + "（" + SafeJsonUtil.getString(object, "gift_jifen") + "）");
                    conversation.sendMessage(message, onSendCallback);
                }

                @Override
                public void onGivingGiftListener(JSONObject object) {

                }
            });
            giftWindow.show(getActivity());
        }
    }

    private void openCamera() {
        // The advanced recorder is used only when the site flag is "1" and the tab config enables
        // its video provider. Both recorders return through REQUEST_CODE_CAMERA, which
        // onActivityResult handles like album results.
        if ("1".equals(Ioc.get(SiteConfig.class).global_is_open_senior_shoot) && TabConfig.getInstance().isQiniu_video()) {
            UrlSchemeProxy.seniorShortVideo(getActivity()).uploadType("1").goForResult(REQUEST_CODE_CAMERA);
        } else {
            UrlSchemeProxy.videoRecord(getActivity()).uploadType("1").goForResult(REQUEST_CODE_CAMERA);
        }
    }

    private File createTakePhotoFile() {
        // The photo goes to an app-private pictures folder under "take_photo", named with the
        // current milliseconds, and the path is kept in mCurrentPhotoPath.
        File storageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "take_photo");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File storageFile = new File(storageDir, System.currentTimeMillis() + "default_image.jpg");
        mCurrentPhotoPath = storageFile.getPath();
        return storageFile;
    }

    /**
     * 打开相册
     */
    private void openPhotoAlbum() {
        // The album picker may return videos when uploads allow video, and the flash-image setting
        // lets it mark a pick as flash, which onActivityResult reads back as "isflash".
        Intent intent = new Intent(ChatView.this, PicPickAlbumActivity.class);
        if (FileUploaderUtil.isVideable("1")) {
            intent.putExtra("loaderVideo", "1");
        }
        intent.putExtra("allow_user_flashimage", Ioc.get(UserPreference.class).allow_user_flashimage);
        startActivityForResult(intent, REQUEST_CODE_PHOTO_ALBUM);
    }

    /**
     * 打开地图选点
     */
    private void openMapView() {
        startActivityForResult(new Intent(this, ChatMapActivity.class), REQUEST_CODE_MAP);
    }

    /**
     * 发红包
     */
    private static final int REQUEST_CODE_RED_PACKET = 3;

    private void openRedPacketActivity() {
        Intent intent = new Intent(ChatView.this, RedPackSendActivity.class);
        // The red-packet screen receives "1" for a group or "2" for a single chat. The target id
        // has both the app code and the user prefix removed.
        intent.putExtra(RedPackSendActivity.RedPackSendTO.TO_NAME, new RedPackSendActivity.RedPackSendTO("true", isGroup ? "1" : "2", id.replace(getString(R.string.app_code), "").replace(MagappChatCore.user_prefix, "")));
        startActivityForResult(intent, REQUEST_CODE_RED_PACKET);
    }

    private static final int REQUEST_CODE_CAMERA = 0;
    private static final int REQUEST_CODE_MAP = 2;
    private static final int REQUEST_CODE_CARD = 5;


    private void selectCardTicket() {
        String from;
        if (isGroup) {
            from = "group";
        } else {
            from = "single";
        }
        Intent intent = new Intent(getActivity(), CardPackageActivity.class);
        intent.putExtra("type", "select");
        intent.putExtra("from", from);
        startActivityForResult(intent, REQUEST_CODE_CARD);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // For code 100, a single denied permission shows a dialog that can open this app's system
        // settings page, and the voice view stays closed. Only when every result is granted does
        // the voice view open.
        switch (requestCode) {
            case 100: //录音权限申请结果
                for (int result : grantResults) {
                    //有权限没有通过
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        IDialog iDialog = Ioc.get(IDialog.class);
                        String app_name = Ioc.getApplicationContext().getString(R.string.app_name);
                        iDialog.showDialog(getActivity(), "权限申请", "在设置-应用-" + app_name + "-权限中开启获取录音的权限,以正常使用语音聊天功能", new DialogCallBack() {
                            @Override
                            public void onClick(int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    try {
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        return;
                    }
                }
                //所有权限都通过
                showAudioView();
                break;
        }
    }


    private void setRecorderListener() {
        chatBtnRecorder.setFinishRecorderCallBack(new AudioRecorderButton.AudioFinishRecorderCallBack() {
            @Override
            public void onFinish(float seconds, String filePath) {
                // Recording length is truncated to whole seconds with a floor of 1, so 0.6 s is
                // sent as 1 and 3.9 s as 3. The file is opened once before the message is built;
                // any failure there or in sending shows a toast instead.
                int intSeconds = (int) seconds;
                if (intSeconds < 1) {
                    intSeconds = 1;
                }
                File file = new File(filePath);
                String localPath = file.toString();
                try {
                    FileInputStream fis = new FileInputStream(new File(localPath));
                    int fileSize = fis.available();
                    fis.close();
                    MagAudioMessage magAudioMessage = messageCreater.createAudioMessage(file, intSeconds);
                    conversation.sendMessage(magAudioMessage, onSendCallback);
                } catch (Exception e) {
                    Ioc.get(IDialog.class).showToastShort(getActivity(), "语音发送失败");
                }
                moveToLast();
                refreshAdapter();
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The member picker returns a name and user id. A name is mapped only when the id is
            // present and not "-1". The mention span is inserted either way, and the keyboard is
            // opened by the timer below.
            if (requestCode == IntentUtils.group_list_code) {
                String name = data.getStringExtra("name");
                String userid = data.getStringExtra("userid");
                if (!"-1".equals(userid) && !TextUtils.isEmpty(userid) && !TextUtils.isEmpty(name)) {
                    atUserMap.put(name, MagappChatCore.user_prefix + userid);
                }
                chatInputFrame.addAtSpan(null, name, 100000);
                chatInputFrame.setSelection(chatInputFrame.getText().length());

                // The keyboard is shown after a 400 ms delay on a Timer thread, so focus and the
                // span are in place before it opens; the timer then ends its thread.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager =
                                (InputMethodManager) chatInputFrame.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(chatInputFrame, 0);
                        timer.cancel();

                    }
                }, 400);
            }
            if (data == null) {
                return;
            }
            // Each chosen image is rescaled before sending. Images narrower than 0.28 or with a
            // ratio between 1 and 3.5 are capped at 1028 px wide; the rest are capped at 1028 px
            // tall. For example, 4000x3000 (ratio 1.33) becomes 1028x771, and 3000x4000 (0.75)
            // becomes 771x1028. An image already under the cap keeps its size.
            if (requestCode == REQUEST_CODE_PHOTO_ALBUM || requestCode == REQUEST_CODE_CAMERA) { // 发送本地图片
                JSONArray array = JSONArray.parseArray(data.getStringExtra("result"));
                int mediatype = data.getIntExtra("mediatype", 0);
                if (mediatype == 1) {
                    for (int i = 0; i < array.size(); i++) {
                        String imagePath = array.getString(i);
                        String path = FileUtil.getCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() + "temp.jpg";
                        File file = null;
                        try {
                            file = new File(imagePath);
                            FileInputStream fis = new FileInputStream(file);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // inJustDecodeBounds reads only the image size; no pixels are decoded,
                            // so bitmap is not used from this call.
                            options.inJustDecodeBounds = true;
                            Bitmap bitmap = BitmapFactory.decodeStream(fis, null, options);
                            fis.close();
                            int width = options.outWidth;
                            int height = options.outHeight;
                            int reqWidth = width;
                            int reqHeight = height;
                            if ((float) width / height < 0.28 || ((float) width / height > 1 && (float) width / height < 3.50)) {
                                if (width > 1028){
                                    reqWidth = 1028;
                                    reqHeight = (int) ((float) height / width * 1028);
                                }
                            } else if (height > 1028){
                                reqHeight = 1028;
                                reqWidth = (int) ((float) width / height * 1028);
                            }
                            // The image is loaded at the target size, zoomed to exactly that size,
                            // and rotated by its EXIF orientation. It is then written as a JPEG at
                            // quality 90 to a cache file named with the current milliseconds. A
                            // failure affects only that image: it shows a toast and the loop
                            // continues with the next one.
                            bitmap = PhotoUtil.getLocalImage(new File(imagePath), reqWidth, reqHeight);
                            bitmap = ImageUtil.zoomBitmap(bitmap, reqWidth, reqHeight);
                            bitmap = ImageUtil.rotateBitmap(ImageUtil.getExifOrientation(imagePath), bitmap);
                            File out = new File(path);
                            PhotoUtil.compressImage(bitmap, out, 90);
                            MagappMessage imageMessage = null;
                            if (data.getBooleanExtra("isflash", false)) {
                                imageMessage = conversation.getMessageCreater().createFlashPicMessage(out, reqWidth, reqHeight);
                            } else {
                                imageMessage = conversation.getMessageCreater().createImageMessage(out, reqWidth, reqHeight);
                            }
                            conversation.sendMessage(imageMessage, onSendCallback);
                        } catch (Exception e) {
                            Ioc.get(IDialog.class).showToastShort(getActivity(), "图片发送失败");
                        }
                    }
                } else {// 发送本地视频
                    // For video only the first selected path is used. The first frame, when it
                    // can be read, is saved as a cover image and gives the width and height (0
                    // without one); the file size is sent in KB.
                    File file = new File(array.getString(0));
                    Bitmap bitmap = PhotoUtil.getVideoAtTime(file.getAbsolutePath());
                    String first_frame = "";
                    if (bitmap != null) {
                        first_frame = ImageUtil.saveBitmapFile(bitmap);
                    }
                    MagVideoMessage magVideoMessage = conversation.getMessageCreater().createVideoMessage(file, new File(first_frame), Integer.parseInt(data.getStringExtra("duration")), (int) file.length() / 1024, bitmap == null ? 0 : bitmap.getWidth(), bitmap == null ? 0 : bitmap.getHeight());
                    conversation.sendMessage(magVideoMessage, onSendCallback);
                }
            }
            if (requestCode == REQUEST_CODE_MAP) {
                double latitude = data.getDoubleExtra("latitude", 0);
                double longitude = data.getDoubleExtra("longitude", 0);
                String locationAddress = data.getStringExtra("address");
                String addressTitle = data.getStringExtra("addressTitle");
                // A missing address title falls back to a default label. Coordinates default to 0
                // when absent.
                addressTitle = addressTitle == null ? "地理位置" : addressTitle;
                MagappLocationMessage magAppLocationMessage = messageCreater.createLocationMessage(latitude, longitude, addressTitle, locationAddress);
                conversation.sendMessage(magAppLocationMessage, onSendCallback);
                moveToLast();
            }
            if (requestCode == REQUEST_CODE_RED_PACKET) {//红包消息
                // The red-packet and card screens return their result as a JSON string. Each field
                // is read with SafeJsonUtil and passed unchanged to the message creator; the card
                // message also gets the fixed value 1.
                JSONObject responseData = SafeJsonUtil.parseJSONObject(data.getStringExtra("readPack"));
                String id = SafeJsonUtil.getString(responseData, "id");
                String des = SafeJsonUtil.getString(responseData, "des");
                String link = SafeJsonUtil.getString(responseData, "link");
                String key = SafeJsonUtil.getString(responseData, "key");
                String type_text = SafeJsonUtil.getString(responseData, "type_text");
                MagappRedPacketMessage message = conversation.getMessageCreater().createRedPacketMessage(id, des, link, key, type_text);
                conversation.sendMessage(message, onSendCallback);
                moveToLast();
            }
            if (requestCode == REQUEST_CODE_CARD) {//卡券消息
                JSONObject responseData = SafeJsonUtil.parseJSONObject(data.getStringExtra("cardinfor"));
                String id = SafeJsonUtil.getString(responseData, "id");
                String des = SafeJsonUtil.getString(responseData, "des");
                String link = SafeJsonUtil.getString(responseData, "link");
                String type_text = SafeJsonUtil.getString(responseData, "type_text");
                MagappCardMessage message = conversation.getMessageCreater().createCardMessage(id, des, link, 1, type_text);
                conversation.sendMessage(message, onSendCallback);
                moveToLast();
            }

        }
    }

    private void initInputView() {
        chatMore.setVisibility(View.GONE);
        chatBottomSend.setVisibility(View.VISIBLE);
        gvLl.setVisibility(View.GONE);
    }

    String group_id;

    /**
     * The list is always refreshed first. At the bottom, it scrolls toward the first new message,
     * for example position 38 of 40 with two new, then snaps to the last row and clears the
     * counter. Away from the bottom, the banner shows the running count instead. A count larger
     * than the list returns early, leaving the counter as it is.
     */
    private void judgeOnBottom() {
        refreshAdapter();
        if (isOnBottom) {            //处于最底部
            if (msgList.size() - msgCount < 0) {
                return;
            }
            chatMainRecyclerView.smoothScrollToPosition(msgList.size() - msgCount);
            msgCount = 0;
            moveToLast();
            chatMessage.setVisibility(View.GONE);
        } else {
            chatMessage.setVisibility(View.VISIBLE);
            chatMessageTv.setText(msgCount + "条新消息");
        }
    }

    @OnClick(R.id.chat_message)
    public void unReadMsgClick(View view) {
        // msgCount is not reset here. It is cleared by the scroll handler once the list settles at
        // the bottom.
        chatMainRecyclerView.smoothScrollToPosition(msgList.size() - msgCount);
        chatMessage.setVisibility(View.GONE);
    }

    /**
     * Returns a 27 dp offset when the message at position is within five minutes of the one before
     * it and its type is 1 to 9; otherwise 0. For example, timestamps 1,000,000 and 1,120,000 ms
     * differ by 120,000, less than 300,000, so the offset applies. Position 0, or a timestamp that
     * cannot be parsed, gives 0.
     */
    private int shiftDistance(int position) {
        try {
            MagappMessage item = msgList.get(position);
            if (position > 0) {
                MagappMessage item_last = msgList.get(position - 1);
                if (isCloseEnough(Long.parseLong(item.getMessageBean().time_stamp), Long.parseLong(item_last.getMessageBean().time_stamp)) && isShowTimeType(item)) {
                    return IUtil.dip2px(getActivity(), 27);
                } else {
                    return 0;
                }
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    /**
     * Five minutes in milliseconds (300,000), used as the window in isCloseEnough. seekTime counts
     * search rounds for the mention jump and is reset on each banner tap.
     */
    private static final long EDIT_INTERVAL = 5 * 60 * 1000L;
    private int seekTime = 0;

    // 计算两个时间戳之间是否相差5分钟
    private boolean isCloseEnough(long timestamp1, long timestamp2) {
        long diff = timestamp1 - timestamp2;
        return Math.abs(diff) < EDIT_INTERVAL;
    }

    @OnClick(R.id.at_msg)
    public void atMsgClick() {
        atMsgView.setVisibility(View.GONE);
        seekTime = 0;
        seekAtMsgAndLoad();
    }

    /**
     * Each round looks for the newest unread mention among the loaded messages. If it is found,
     * the list scrolls there and the records are cleared. If not, 10 older messages are loaded and
     * the search repeats after 200 ms. After 20 rounds (seekTime past 19) the records are dropped,
     * so at most 200 extra messages are loaded for one jump.
     */
    private void seekAtMsgAndLoad() {
        if (seekTime > 19) {//查找20次无果后，清空集合，不再继续下一页跳转；
            unReadAtMsgList.clear();
            return;
        }
        seekTime++;
        if (unReadAtMsgList.size() > 0) {
            AtMessage atMessage = unReadAtMsgList.get(unReadAtMsgList.size() - 1);
            boolean isScanAll = true;
            if (unReadAtMsgList != null && unReadAtMsgList.size() > 0) {//在msgList中查找该@消息的位置
                for (int i = 0; i < msgList.size(); i++) {
                    if (msgList.get(i) instanceof MagAtMessage && msgList.get(i).getMessageBean().msgId.equals(atMessage.msgId)) {
                        LogUtil.i("zmh", i + "  ll");
                        moveToPosition(i);
                        isScanAll = false;
                        break;
                    }
                }
            }
            if (isScanAll) {
                conversation.loadMoreMessage(10, new MagappChatConversation.OnloadMoreMessageListener() {
                    @Override
                    public void onLoadSuccess(int msgCount) {
                        refreshAdapter();
                        judeLastUnReadAtMsgPosition();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                seekAtMsgAndLoad();
                            }
                        }, 200);
                    }
                });
            } else {
                unReadAtMsgList.clear();
            }
        }
    }

    /**
     * Message types 1 through 9 are the ones given the time-label offset in shiftDistance; every
     * other type returns false.
     */
    private boolean isShowTimeType(MagappMessage message) {
        int type = message.getMessageType();
        if (type == 2 ||
                type == 1 ||
                type == 3 ||
                type == 4 ||
                type == 5 ||
                type == 6 ||
                type == 7 ||
                type == 8 ||
                type == 9) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Lets the message adapter share this screen's single audio player, so playback is released
     * with the activity. It returns null after onDestroy.
     */
    public MediaPlayerManager getPlayerManager() {
        return playerManager;
    }

    @Override
    protected void onDestroy() {
        // The audio recorder's state listener is detached so the shared AudioManager instance no
        // longer reaches this activity. The player is released and the new-message listener
        // removed, in case finish did not already do so.
        super.onDestroy();
        if (AudioManager.mInstance != null)
            AudioManager.mInstance.mAudioStateListener = null;
        if (playerManager != null) {
            MediaPlayerManager.release();
            playerManager = null;
        }
        if (conversation != null) {
            conversation.remarkAllRead();
            conversation.removeOnNewMessageListener(onNewMessageListener);
        }
    }

    ////////////////////////跳转之物品发送逻辑/////////////////////////////////////
    JSONObject goodsJo;

    /**
     * Sends the product from the "goods" extra as a share message, using its picture for both
     * image fields, a fixed label and its link. The card is hidden afterward so it is sent only
     * once from this screen.
     */
    @OnClick(R.id.send_goods)
    public void sendGoods(View view) {
        if (goodsJo != null && messageCreater != null) {
            MagappShareMessage message = messageCreater.createShareMessage("1", goodsJo.getString("title"), goodsJo.getString("des"), goodsJo.getString("pic"), goodsJo.getString("pic"), "分享", goodsJo.getString("link"));
            conversation.sendMessage(message, onSendCallback);
            sendGoodsLayut.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.addface)
    public void toMyface(View view) {
        startActivity(new Intent(getActivity(), MyFaceActivity.class));
    }

    @OnClick(R.id.add_wx_layout)
    public void onAddWx(View view) {
        // The other user's contact id is requested without the user prefix. An unlocked id is
        // shown directly; otherwise AddWxDialog shows the server's dialog_txt.
        String to_user_id = id.replace(MagappChatCore.user_prefix, "");
        Net net = Net.url(API.User.viewUserWechat);
        net.param("user_id", to_user_id);
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (result.success()) {
                    JSONObject jsonObject = SafeJsonUtil.getJSONObject(result.json(), "data");

                    if (SafeJsonUtil.getBoolean(jsonObject, "is_unlock")) {
                        GetWxIdDialog getWxIdDialog = new GetWxIdDialog(getActivity(), SafeJsonUtil.getString(jsonObject, "wechat"));
                        getWxIdDialog.show();
                    } else {
                        AddWxDialog addWxDialog = new AddWxDialog(getActivity(), to_user_id, SafeJsonUtil.getString(jsonObject, "dialog_txt"));
                        addWxDialog.show();
                    }
                }
            }
        });
    }

    /**
     * Reached from the chat-count box and from the overlay that blocks input at zero sends. After
     * a purchase, the user info is refreshed and the count display is updated in the callback.
     */
    @OnClick({R.id.chat_card_box, R.id.chat_forbid_view})
    public void toBuyCardBox(View view) {
        final ChatCardBuyDialog chatCardBuyDialog = new ChatCardBuyDialog(getActivity(), new ChatCardBuyDialog.PayCallBack() {
            @Override
            public void onSuccess() {
                //先更新一次用户信息
                UserApi userApi = new UserApi(getActivity());
                userApi.getUserInforUpdateChatCard(new UserApi.UpdateChatCardInforCallBack() {
                    @Override
                    public void onUpdate() {
                        updateChatTimes();
                    }
                });
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFail(int errType, String failDesc) {

            }
        });
        chatCardBuyDialog.show();
    }

    /**
     * The toolbar's first child is the built-in emoji tab and is kept. The other tabs are removed
     * and rebuilt from the saved packages. The pager has one page more than the number of
     * packages, so with 2 packages there are 3 pages and tabs 0 to 2. Page 0 inserts emoji into
     * the input; the other pages send the chosen sticker as a face message.
     */
    private void initFacePage() {
        chatInputFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                facelayout.setVisibility(View.GONE);
                return false;
            }
        });
        findViewById(R.id.face_bottom).setVisibility(Ioc.get(SiteConfig.class).get_more_emojis == 1 ? View.VISIBLE : View.GONE);
        SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil();
        final JSONArray faceArray = preferencesUtil.getAllFace("" + Ioc.get(UserPreference.class).userId);
        LogUtil.i("zmhzjy", faceArray.toJSONString());
        facetoolLayoutV.removeViews(1, facetoolLayoutV.getChildCount() - 1);
        facetoolLayoutV.getChildAt(0).setBackgroundResource(R.drawable.bg_round_chat_face_tool);
        for (int i = 0; i < faceArray.size(); i++) {
            JSONObject faceJo = SafeJsonUtil.getJSONObjectFromArray(faceArray, i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_image_face_tool, null);
            FrescoImageView imageview = view.findViewById(R.id.image);
            imageview.loadView(SafeJsonUtil.getString(faceJo, "cover_tburl"));
            facetoolLayoutV.addView(view);
        }

        //更多表情

        PagerAdapter adapater = new PagerAdapter() {
            @Override
            public int getCount() {
                return faceArray.size() + 1;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                FrameLayout layout;
                if (position == 0) {
                    layout = new FaceLayout(getActivity(), null);
                    ((FaceLayout) layout).bindContentViewWithoutHide(chatInputFrame);
                } else {
                    final JSONObject faceJo = SafeJsonUtil.getJSONObjectFromArray(faceArray, position - 1);
                    layout = new CustomFaceLayout(getActivity(), null);
                    ((CustomFaceLayout) layout).setFaceData(faceJo, new CustomFaceLayout.FaceSelectCallback() {
                        @Override
                        public void onSelect(JSONObject jo) {
                            MagImageMessage imageMessage = conversation.getMessageCreater().createFaceMessage(SafeJsonUtil.getString(jo, "emotion_url"), SafeJsonUtil.getInteger(jo, "emotion_width"), SafeJsonUtil.getInteger(jo, "emotion_height"), SafeJsonUtil.getString(jo, "emotion"), SafeJsonUtil.getString(jo, "package_id"), SafeJsonUtil.getString(jo, "mean"));
                            conversation.sendMessage(imageMessage, onSendCallback);
                        }
                    });
                }
                container.addView(layout);
                return layout;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        };

        facePageV.setAdapter(adapater);
        facePageV.clearOnPageChangeListeners();
        facePageV.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Tab and page indexes match one to one, so the tab at the selected index gets the
                // highlight background and every other tab becomes transparent.
                for (int j = 0; j < facetoolLayoutV.getChildCount(); j++) {
                    if (position == j) {
                        facetoolLayoutV.getChildAt(j).setBackgroundResource(R.drawable.bg_round_chat_face_tool);
                    } else {
                        facetoolLayoutV.getChildAt(j).setBackgroundResource(R.color.transparent);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Each tab jumps to the page with its own index; finalI holds the index for the click
        // listener.
        for (int i = 0; i < facetoolLayoutV.getChildCount(); i++) {
            final int finalI = i;
            facetoolLayoutV.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    facePageV.setCurrentItem(finalI, true);
                }
            });
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The chat connection is re-established whenever the screen returns without one. The
        // listeners registered below are keyed by this class's simple name and removed in onStop,
        // so they are active only while the screen is visible.
        if (!MagappChatCore.getInstance().isConnected()) {
            MagappChatCore.getInstance().reconnect(null);
        }
        bus.registerListener("dissolveGroup", getClass().getSimpleName(), new OnEventListener() {
            @Override
            public boolean doInUI(Event event) {
                finish();
                return super.doInUI(event);
            }
        });

        // Checks that were postponed while the user followed a VIP link run again here, once each,
        // because the flag is cleared before the request.
        if (refesh_judeSlience) {
            refesh_judeSlience = false;
            judeSilence();
        }
        if (refresh_getAnnouncement) {
            refresh_getAnnouncement = false;
            getAnnouncement();
        }

        bus.registerListener("FACH_ORDER_CHANGE", getClass().getSimpleName(), new OnEventListener() {
            @Override
            public boolean doInUI(Event event) {
                initFacePage();
                return super.doInUI(event);
            }
        });

        bus.registerListener("FACH_Add_CHANGE", getClass().getSimpleName(), new OnEventListener() {
            @Override
            public boolean doInUI(Event event) {
                initFacePage();
                return super.doInUI(event);
            }
        });

        // After the user followed the chat-limit link, the limit settings are fetched again and
        // saved. If the limit is now off, setup restarts through init; if it is still on, the chat
        // is closed.
        if (chat_limit_check) {
            chat_limit_check = false;
            Net net = Net.url("https://app.chatserver.example/mag/user/v1/User/getUserInfo");
            net.param("id", Ioc.get(UserPreference.class).getUserId());
            net.showProgress(false);
            net.post(new Task<Result>() {

                @Override
                public void onResult(Result result) {
                    if (result.success()) {
                        JSONObject extra = result.getData().getJSONObject("extra");
                        UserPreference userPreference = Ioc.get(UserPreference.class);
                        JSONObject chat_limit_config = SafeJsonUtil.getJSONObject(result.getData(), "chat_limit_config");
                        JSONObject chat_limit_config2 = SafeJsonUtil.getJSONObject(chat_limit_config, "chat_limit_config");
                        userPreference.chat_limit_config = chat_limit_config2.toJSONString();
                        userPreference.is_open_chat_limit = (SafeJsonUtil.getInteger(chat_limit_config, "is_open") == 1);
                        UserPreference.chat_limit_count = SafeJsonUtil.getInteger(chat_limit_config2, "limit_count");
                        userPreference.commit();
                        if (!userPreference.is_open_chat_limit) {
                            ChatView.this.init();
                        } else {
                            ChatView.this.finish();
                        }
                    }
                }
            });
        }
    }

    /**
     * Applies only to single chats whose send allowance config is open ("1"). It reports the send
     * to the server without using the reply, lowers the local remaining count by one, saves it,
     * and refreshes the count display.
     */
    private void consumeChatTime() {
        UserPreference userPreference = Ioc.get(UserPreference.class);
        if (isGroup) {
            return;
        }
        if (userPreference.chat_send_config == null || !"1".equals(userPreference.chat_send_config.is_open)) {
            return;
        }
        Net net = Net.url(API.Chat.reportChatSendTimes);
        net.param("user_id", userPreference.getUserId());
        net.param("to_user_id", id.replace(MagappChatCore.user_prefix, ""));
        net.post(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                result.success();
            }
        });
        userPreference.chat_send_config.chat_send_config.limit_count--;
        userPreference.commit();
        updateChatTimes();
    }

    /**
     * When the send allowance is enabled for a single chat, the count box shows the remaining
     * sends. At zero or below, the time row is replaced by the purchase row and the forbid overlay
     * covers the input, and tapping it opens the purchase dialog.
     */
    private void updateChatTimes() {
        if (isGroup) {
            return;
        }

        UserPreference userPreference = Ioc.get(UserPreference.class);
        if (userPreference.chat_send_config == null || !"1".equals(userPreference.chat_send_config.is_open)) {
            return;
        }
        chatCardBox.setVisibility(View.VISIBLE);
        int limit_count = userPreference.chat_send_config.chat_send_config.limit_count;
        chatCountV.setText("" + limit_count);
        chatCardBuyLayout.setVisibility(limit_count > 0 ? View.GONE : View.VISIBLE);
        chatTimeLayout.setVisibility(limit_count > 0 ? View.VISIBLE : View.GONE);
        chatForbidView.setVisibility(limit_count > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void finish() {
        // The draft timestamp is updated only when the text differs from the stored draft, so
        // leaving an unchanged draft keeps its original time. An empty input clears the draft and
        // sets its timestamp to -1. The conversation listeners are detached before the activity
        // finishes.
        current_chat_id = "nobody";
        if (!TextUtils.isEmpty(chatInputFrame.getText()) && conversation != null) {
            if (!chatInputFrame.getText().toString().equals(conversation.getDraftText())) {
                conversation.setDraftTimeStamp(System.currentTimeMillis());
            }
            conversation.setDraftText(chatInputFrame.getText().toString());
        } else if (conversation != null) {
            conversation.setDraftText("");
            conversation.setDraftTimeStamp(-1);
        }
        if (conversation != null) {
            conversation.remarkAllRead();
            conversation.removeOnNewMessageListener(onNewMessageListener);
            conversation.clearOnMessageListener();
        }
        super.finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A user who logged out while the screen was stopped loses the chat as soon as it
        // restarts.
        if (!UserApi.checkLogin()) {
            ChatView.this.finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the listeners that onResume registered under the same name, so each resume
        // registers them again without duplicates.
        bus.unregisterListener("dissolveGroup", getClass().getSimpleName());
        bus.unregisterListener("FACH_ORDER_CHANGE", getClass().getSimpleName());
        bus.unregisterListener("FACH_Add_CHANGE", getClass().getSimpleName());
    }

}
