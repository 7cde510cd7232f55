/*
 * Connects CommentBar to its layout: each required view is looked up by ID and stored in the
 * matching field. Click handlers route taps to onComment, selectPage, onApplauds, collectContent,
 * share, onShare and commentClick. Views that carry a handler are also kept here so unbind can
 * detach their listeners, and the constructor ends by loading the contentHint string. unbind
 * clears fields and listeners and may be called only once per binding.
 */
package net.duohuo.magappx.common.web;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magapp.R;

public class CommentBar_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private CommentBar target;

  /**
   * One field for each of the ten views that got a click listener, kept only so unbind can remove
   * those listeners.
   */
  private View commentListenerView;
  private View pageListenerView;
  private View pageIconListenerView;
  private View applaudsListenerView;
  private View replyListenerView;
  private View collectListenerView;
  private View facecommentListenerView;
  private View iconShareListenerView;
  private View shareListenerView;
  private View commentClickListenerView;

  public CommentBar_ViewBinding(CommentBar target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is absent from source, naming the field and method in its
    // message, so a layout missing any of these views fails at bind time.
    view = Utils.findRequiredView(source, R.id.comment, "field 'comment' and method 'onComment'");
    target.comment = Utils.castView(view, R.id.comment, "field 'comment'", TextView.class);
    commentListenerView = view;
    // Debouncing listeners drop further clicks until the main thread re-enables them, so a fast
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onComment(p0);
      }
    });
    // page and page_icon both call selectPage, so either one opens the page picker.
    view = Utils.findRequiredView(source, R.id.page, "field 'page' and method 'selectPage'");
    target.page = Utils.castView(view, R.id.page, "field 'page'", TextView.class);
    pageListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.page_icon, "field 'pageIcon' and method 'selectPage'");
    target.pageIcon = Utils.castView(view, R.id.page_icon, "field 'pageIcon'", ImageView.class);
    pageIconListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.applauds_icon, "field 'applaudsIcon' and method 'onApplauds'");
    target.applaudsIcon = Utils.castView(view, R.id.applauds_icon, "field 'applaudsIcon'", ImageView.class);
    applaudsListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplauds();
      }
    });
    // These views are only stored in fields; no handler is attached to them.
    target.iconShare = Utils.findRequiredViewAsType(source, R.id.share_icon, "field 'iconShare'", ImageView.class);
    target.commentBar = Utils.findRequiredViewAsType(source, R.id.comment_bar, "field 'commentBar'", LinearLayout.class);
    target.commentNumberV = Utils.findRequiredViewAsType(source, R.id.comment_number, "field 'commentNumberV'", TextView.class);
    target.zanNumberV = Utils.findRequiredViewAsType(source, R.id.zan_number, "field 'zanNumberV'", TextView.class);
    // The reply bar, the text field and facecomment all call onComment with the tapped view, which
    // is how onComment chooses faceKey.
    view = Utils.findRequiredView(source, R.id.ll_bottom_reply, "field 'llBottomReplyV' and method 'onComment'");
    target.llBottomReplyV = view;
    replyListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onComment(p0);
      }
    });
    target.llBottomNormalV = Utils.findRequiredView(source, R.id.ll_bottom_normal, "field 'llBottomNormalV'");
    target.headV = Utils.findRequiredViewAsType(source, R.id.head, "field 'headV'", FrescoImageView.class);
    target.replyNameV = Utils.findRequiredViewAsType(source, R.id.reply_name, "field 'replyNameV'", TextView.class);
    target.replyIconRedV = Utils.findRequiredViewAsType(source, R.id.reply_icon_red, "field 'replyIconRedV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.collect_view, "field 'collect_view' and method 'collectContent'");
    target.collect_view = view;
    collectListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collectContent();
      }
    });
    target.collect_icon = Utils.findRequiredViewAsType(source, R.id.collect_icon, "field 'collect_icon'", ImageView.class);
    target.collect_number = Utils.findRequiredViewAsType(source, R.id.collect_number, "field 'collect_number'", TextView.class);
    view = Utils.findRequiredView(source, R.id.facecomment, "field 'facecomment' and method 'onComment'");
    target.facecomment = view;
    facecommentListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onComment(p0);
      }
    });
    // icon_share, sharelayout and comment_view get handlers but no target field, so CommentBar
    // cannot reach these views directly; share and onShare both end in share("ALL").
    view = Utils.findRequiredView(source, R.id.icon_share, "method 'share'");
    iconShareListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.sharelayout, "method 'onShare'");
    shareListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_view, "method 'commentClick'");
    commentClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commentClick();
      }
    });
    // Set last but still inside ButterKnife.bind, so CommentBar's constructor can read it right
    // after binding.
    target.contentHint = source.getContext().getResources().getString(R.string.content_bottom_comment);
  }

  @Override
  public void unbind() {
    CommentBar target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.comment = null;
    target.page = null;
    target.pageIcon = null;
    target.applaudsIcon = null;
    target.iconShare = null;
    target.commentBar = null;
    target.commentNumberV = null;
    target.zanNumberV = null;
    target.llBottomReplyV = null;
    target.llBottomNormalV = null;
    target.headV = null;
    target.replyNameV = null;
    target.replyIconRedV = null;
    target.collect_view = null;
    target.collect_icon = null;
    target.collect_number = null;
    target.facecomment = null;

    // Removing the listeners stops these views from calling into the target after unbinding.
    commentListenerView.setOnClickListener(null);
    commentListenerView = null;
    pageListenerView.setOnClickListener(null);
    pageListenerView = null;
    pageIconListenerView.setOnClickListener(null);
    pageIconListenerView = null;
    applaudsListenerView.setOnClickListener(null);
    applaudsListenerView = null;
    replyListenerView.setOnClickListener(null);
    replyListenerView = null;
    collectListenerView.setOnClickListener(null);
    collectListenerView = null;
    facecommentListenerView.setOnClickListener(null);
    facecommentListenerView = null;
    iconShareListenerView.setOnClickListener(null);
    iconShareListenerView = null;
    shareListenerView.setOnClickListener(null);
    shareListenerView = null;
    commentClickListenerView.setOnClickListener(null);
    commentClickListenerView = null;
  }
}
