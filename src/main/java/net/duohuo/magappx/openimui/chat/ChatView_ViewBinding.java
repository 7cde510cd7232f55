/*
 * Connects the views of a chat screen to fields on a ChatView and sends taps on those views to
 * ChatView's handler methods. The constructor finds each required id under one root view, casts it
 * to the expected type and stores it on the target. For each view that gets a listener, it also
 * keeps a private reference and attaches a debouncing click listener, or an item listener for the
 * grid. unbind undoes all of this: it clears the target's fields, detaches every listener and
 * drops the references, and a second call fails. Each id must exist in the inflated layout before
 * construction, because every lookup is required.
 */
package net.duohuo.magappx.openimui.chat;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magapp.R;
import net.duohuo.magappx.chat.util.audio.AudioRecorderButton;
import net.duohuo.magappx.chat.view.MsgEditText;

/**
 * Holds the bound ChatView plus one View reference per listener, so unbind can later detach
 * exactly the listeners the constructor attached.
 */
public class ChatView_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind; unbind sets it to null to mark the
   * bindings as cleared.
   */
  private ChatView target;

  /**
   * The views below exist only to remove their listeners in unbind; addfaceView has no matching
   * field on the target.
   */
  private View chatBottomVoiceView;
  private View chatMoreView;
  private View chatBottomSendView;
  private View chatFaceView;
  private View chatBottomTypeView;
  private View menuGvView;
  private View groupAnnouncementCloseView;
  private View groupAnnouncementLayoutView;
  private View chatMessageView;
  private View atMsgClickView;
  private View sendGoodsView;
  private View chatCardBoxView;
  private View chatForbidClickView;
  private View addWxLayoutView;
  private View addfaceView;

  /**
   * Searches from the window's decor view, so the target must already have a window with its
   * content set, and ids are resolved across the whole window, title bar included.
   */
  public ChatView_ViewBinding(ChatView target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Declared final so the anonymous listeners below can capture it; every lookup below is
   * required, so a missing id stops construction with an exception and leaves the remaining views
   * unbound.
   */
  public ChatView_ViewBinding(final ChatView target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error message when the id is missing or its view
    // has the wrong type.
    view = Utils.findRequiredView(source, R.id.chat_bottom_voice, "field 'chatBottomVoice' and method 'onClick'");
    target.chatBottomVoice = Utils.castView(view, R.id.chat_bottom_voice, "field 'chatBottomVoice'", ImageView.class);
    chatBottomVoiceView = view;
    // Taps on voice, more, send, face and type all go to the single onClick, which has to tell
    // them apart from the View it is passed; the debouncing listener collapses rapid repeated taps
    // into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that need only a field, with no handler, are looked up and cast in one step without a
    // stored reference.
    target.chatInputFrame = Utils.findRequiredViewAsType(source, R.id.chat_input_frame, "field 'chatInputFrame'", MsgEditText.class);
    view = Utils.findRequiredView(source, R.id.chat_more, "field 'chatMore' and method 'onClick'");
    target.chatMore = Utils.castView(view, R.id.chat_more, "field 'chatMore'", ImageView.class);
    chatMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_bottom_send, "field 'chatBottomSend' and method 'onClick'");
    target.chatBottomSend = Utils.castView(view, R.id.chat_bottom_send, "field 'chatBottomSend'", TextView.class);
    chatBottomSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.chatMainRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_main_recyclerView, "field 'chatMainRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.chat_face, "field 'chatFace' and method 'onClick'");
    target.chatFace = Utils.castView(view, R.id.chat_face, "field 'chatFace'", ImageView.class);
    chatFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.chatBtnRecorder = Utils.findRequiredViewAsType(source, R.id.chat_btn_recorder, "field 'chatBtnRecorder'", AudioRecorderButton.class);
    view = Utils.findRequiredView(source, R.id.chat_bottom_type, "field 'chatBottomType' and method 'onClick'");
    target.chatBottomType = Utils.castView(view, R.id.chat_bottom_type, "field 'chatBottomType'", ImageView.class);
    chatBottomTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The grid is the one view that takes an item listener rather than a click listener, so it is
    // cast to AdapterView before the listener is set.
    view = Utils.findRequiredView(source, R.id.menu_gv, "field 'menuGv' and method 'onItemClick'");
    target.menuGv = Utils.castView(view, R.id.menu_gv, "field 'menuGv'", GridView.class);
    menuGvView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position reaches the target; the parent, the row view and the row id are
        // dropped, so onItemClick sees nothing but the index.
        target.onItemClick(p2);
      }
    });
    // Bound as a plain View with no cast, so any view type under this id is accepted.
    target.gvLl = Utils.findRequiredView(source, R.id.gv_ll, "field 'gvLl'");
    target.chatMainRefresh = Utils.findRequiredViewAsType(source, R.id.chat_main_refresh, "field 'chatMainRefresh'", SwipeRefreshLayout.class);
    target.activityChat = Utils.findRequiredViewAsType(source, R.id.activity_chat, "field 'activityChat'", LinearLayout.class);
    target.chatLlBottom = Utils.findRequiredViewAsType(source, R.id.chat_ll_bottom, "field 'chatLlBottom'", LinearLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.facelayout = Utils.findRequiredView(source, R.id.facelayout, "field 'facelayout'");
    // Closing the announcement and tapping its layout go to two separate handlers, and neither one
    // receives the tapped view.
    view = Utils.findRequiredView(source, R.id.group_announcement_close, "field 'groupAnnouncementClose' and method 'onCloseClick'");
    target.groupAnnouncementClose = Utils.castView(view, R.id.group_announcement_close, "field 'groupAnnouncementClose'", ImageView.class);
    groupAnnouncementCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    target.groupAnnouncementContent = Utils.findRequiredViewAsType(source, R.id.group_announcement_content, "field 'groupAnnouncementContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.group_announcement_layout, "field 'groupAnnouncementLayout' and method 'onLayoutClick'");
    target.groupAnnouncementLayout = Utils.castView(view, R.id.group_announcement_layout, "field 'groupAnnouncementLayout'", LinearLayout.class);
    groupAnnouncementLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutClick();
      }
    });
    target.chatMessageTv = Utils.findRequiredViewAsType(source, R.id.chat_message_tv, "field 'chatMessageTv'", TextView.class);
    // The unread-message bar passes the tapped view to its handler, unlike the announcement
    // handlers above.
    view = Utils.findRequiredView(source, R.id.chat_message, "field 'chatMessage' and method 'unReadMsgClick'");
    target.chatMessage = Utils.castView(view, R.id.chat_message, "field 'chatMessage'", LinearLayout.class);
    chatMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unReadMsgClick(p0);
      }
    });
    // The field is filled from the navigation action id, so that view has to be inside the same
    // root view as the chat layout.
    target.titleMore = Utils.findRequiredView(source, R.id.navi_action_second, "field 'titleMore'");
    view = Utils.findRequiredView(source, R.id.at_msg, "field 'atMsgView' and method 'atMsgClick'");
    // No cast here: the field takes the View as found, and the same object is also kept for
    // removing its listener.
    target.atMsgView = view;
    atMsgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.atMsgClick();
      }
    });
    target.atUser = Utils.findRequiredViewAsType(source, R.id.at_user, "field 'atUser'", TextView.class);
    target.sendGoodsLayut = Utils.findRequiredView(source, R.id.send_goods_layout, "field 'sendGoodsLayut'");
    view = Utils.findRequiredView(source, R.id.send_goods, "field 'sendGoodsV' and method 'sendGoods'");
    target.sendGoodsV = Utils.castView(view, R.id.send_goods, "field 'sendGoodsV'", TextView.class);
    sendGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendGoods(p0);
      }
    });
    target.remarkNameV = Utils.findRequiredViewAsType(source, R.id.remark_name, "field 'remarkNameV'", TextView.class);
    target.safe_notice_layout = Utils.findRequiredView(source, R.id.safe_notice_layout, "field 'safe_notice_layout'");
    target.safeNoticeContent = Utils.findRequiredViewAsType(source, R.id.safe_notice_content, "field 'safeNoticeContent'", TextView.class);
    target.safeNoticeClose = Utils.findRequiredView(source, R.id.safe_notice_close, "field 'safeNoticeClose'");
    target.facePageV = Utils.findRequiredViewAsType(source, R.id.facepage, "field 'facePageV'", ViewPager.class);
    target.facetoolLayoutV = Utils.findRequiredViewAsType(source, R.id.face_tool_layout, "field 'facetoolLayoutV'", LinearLayout.class);
    target.bgImg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'bgImg'", FrescoImageView.class);
    // The card box and the forbid view below both call toBuyCardBox, so that handler runs for
    // either tap and gets the tapped view in each case.
    view = Utils.findRequiredView(source, R.id.chat_card_box, "field 'chatCardBox' and method 'toBuyCardBox'");
    target.chatCardBox = view;
    chatCardBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBuyCardBox(p0);
      }
    });
    target.chatTimeLayout = Utils.findRequiredView(source, R.id.chat_time_layout, "field 'chatTimeLayout'");
    target.chatCountV = Utils.findRequiredViewAsType(source, R.id.chat_count, "field 'chatCountV'", TextView.class);
    target.chatCardBuyLayout = Utils.findRequiredView(source, R.id.chat_card_buy_layout, "field 'chatCardBuyLayout'");
    // The forbid view gets its own reference and its own listener, so unbind must detach both
    // views separately.
    view = Utils.findRequiredView(source, R.id.chat_forbid_view, "field 'chatForbidView' and method 'toBuyCardBox'");
    target.chatForbidView = view;
    chatForbidClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBuyCardBox(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_wx_layout, "field 'addWxLayout' and method 'onAddWx'");
    target.addWxLayout = view;
    addWxLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddWx(p0);
      }
    });
    // Bound only for its click handler: no target field is set here, so unbind has no field to
    // clear for it and only removes its listener.
    view = Utils.findRequiredView(source, R.id.addface, "method 'toMyface'");
    addfaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMyface(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading the target into a local lets the guard and the clearing below work on one value
    // after the field is reset.
    ChatView target = this.target;
    // A second unbind, or one on a binding that was never set up, fails here instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are cleared, so later calls see the
    // bindings as already cleared.
    this.target = null;

    // After this block each bound field on the target reads null, so any ChatView code that runs
    // after unbind must check for null before it uses them.
    target.chatBottomVoice = null;
    target.chatInputFrame = null;
    target.chatMore = null;
    target.chatBottomSend = null;
    target.chatMainRecyclerView = null;
    target.chatFace = null;
    target.chatBtnRecorder = null;
    target.chatBottomType = null;
    target.menuGv = null;
    target.gvLl = null;
    target.chatMainRefresh = null;
    target.activityChat = null;
    target.chatLlBottom = null;
    target.rootLayout = null;
    target.facelayout = null;
    target.groupAnnouncementClose = null;
    target.groupAnnouncementContent = null;
    target.groupAnnouncementLayout = null;
    target.chatMessageTv = null;
    target.chatMessage = null;
    target.titleMore = null;
    target.atMsgView = null;
    target.atUser = null;
    target.sendGoodsLayut = null;
    target.sendGoodsV = null;
    target.remarkNameV = null;
    target.safe_notice_layout = null;
    target.safeNoticeContent = null;
    target.safeNoticeClose = null;
    target.facePageV = null;
    target.facetoolLayoutV = null;
    target.bgImg = null;
    target.chatCardBox = null;
    target.chatTimeLayout = null;
    target.chatCountV = null;
    target.chatCardBuyLayout = null;
    target.chatForbidView = null;
    target.addWxLayout = null;

    // Each anonymous listener captures the target, so leaving it on a view that lives longer would
    // keep the ChatView reachable; removing it breaks that link.
    chatBottomVoiceView.setOnClickListener(null);
    chatBottomVoiceView = null;
    chatMoreView.setOnClickListener(null);
    chatMoreView = null;
    chatBottomSendView.setOnClickListener(null);
    chatBottomSendView = null;
    chatFaceView.setOnClickListener(null);
    chatFaceView = null;
    chatBottomTypeView.setOnClickListener(null);
    chatBottomTypeView = null;
    ((AdapterView<?>) menuGvView).setOnItemClickListener(null);
    menuGvView = null;
    groupAnnouncementCloseView.setOnClickListener(null);
    groupAnnouncementCloseView = null;
    groupAnnouncementLayoutView.setOnClickListener(null);
    groupAnnouncementLayoutView = null;
    chatMessageView.setOnClickListener(null);
    chatMessageView = null;
    atMsgClickView.setOnClickListener(null);
    atMsgClickView = null;
    sendGoodsView.setOnClickListener(null);
    sendGoodsView = null;
    chatCardBoxView.setOnClickListener(null);
    chatCardBoxView = null;
    chatForbidClickView.setOnClickListener(null);
    chatForbidClickView = null;
    addWxLayoutView.setOnClickListener(null);
    addWxLayoutView = null;
    // This last listener is the one on the view that had no field, so removing it here finishes
    // the cleanup.
    addfaceView.setOnClickListener(null);
    addfaceView = null;
  }
}
