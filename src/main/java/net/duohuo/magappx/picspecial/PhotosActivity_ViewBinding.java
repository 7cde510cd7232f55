/*
 * Connects a PhotosActivity to its layout. The constructor looks up each required view by id and
 * assigns it to the activity's field. For tappable views it also installs a
 * DebouncingOnClickListener that calls the activity's handler. The binding keeps its own reference
 * to every view it gave a listener, so unbind() can detach them; unbind() clears those and the
 * activity's fields and can run only once. Some handlers are shared: zan_number and applauds_icon
 * both call setApplaudIconVClick, comment_number and comment_icon both call openCommentListClick,
 * and navi_share and share_icon both call shareClick.
 */
package net.duohuo.magappx.picspecial;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.duohuo.magapp.R;

/**
 * Binds the views and taps of activity_photos onto a PhotosActivity, and undoes it in unbind().
 */
public class PhotosActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind() sets it to null, which is how a second unbind() is detected.
   */
  private PhotosActivity target;

  /**
   * Each of these View fields holds a view that got a click listener here, kept only so unbind()
   * can remove it. Five of them (navi_share, share_icon, ll_comment, comment_icon, icon_navi_back)
   * have no matching field on the activity.
   */
  private View shareIconView;

  private View musicView;

  private View naviShareView;

  private View saveLayoutView;

  private View applaudsIconView;

  private View zanNumberView;

  private View llCommentView;

  private View commentNumberView;

  private View commentIconView;

  private View titleView;

  private View smallView;

  private View naviBackView;

  /**
   * Binds against the activity's whole decor view, so the content view must already be set.
   * Otherwise the required lookups throw.
   */
  public PhotosActivity_ViewBinding(PhotosActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhotosActivity_ViewBinding(final PhotosActivity target, View source) {
    this.target = target;

    // view is reused for each clickable lookup: found once, cast into the activity's field, saved
    // in the matching binding field, then given its listener.
    View view;
    // findRequiredViewAsType throws with the quoted description when the id is absent or the view
    // has another type. A layout that drops any of these ids therefore fails at construction, not
    // later.
    target.photoIndexV = Utils.findRequiredViewAsType(source, R.id.tv_photo_index, "field 'photoIndexV'", TextView.class);
    target.photoTotalV = Utils.findRequiredViewAsType(source, R.id.tv_photo_total, "field 'photoTotalV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitleV' and method 'contentClick'");
    target.tvTitleV = Utils.castView(view, R.id.tv_title, "field 'tvTitleV'", TextView.class);
    titleView = view;
    // Each listener captures target and calls its handler. Debouncing drops a tap that follows
    // another debounced tap before the main thread re-enables them, so a double tap runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.contentClick();
      }
    });
    target.tvContentV = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContentV'", TextView.class);
    target.vipBoxV = Utils.findRequiredView(source, R.id.vip_box, "field 'vipBoxV'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.galleryGroup = Utils.findRequiredView(source, R.id.gallery_group, "field 'galleryGroup'");
    target.browseRecommendGroup = Utils.findRequiredView(source, R.id.browse_recommend_group, "field 'browseRecommendGroup'");
    view = Utils.findRequiredView(source, R.id.comment_number, "field 'commentNumberV' and method 'openCommentListClick'");
    target.commentNumberV = Utils.castView(view, R.id.comment_number, "field 'commentNumberV'", TextView.class);
    commentNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCommentListClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.zan_number, "field 'zanNumberV' and method 'setApplaudIconVClick'");
    target.zanNumberV = Utils.castView(view, R.id.zan_number, "field 'zanNumberV'", TextView.class);
    zanNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both the number and the icon pass the tapped view, so setApplaudIconVClick receives
        // whichever of the two was pressed.
        target.setApplaudIconVClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.applauds_icon, "field 'applaudsIconV' and method 'setApplaudIconVClick'");
    target.applaudsIconV = Utils.castView(view, R.id.applauds_icon, "field 'applaudsIconV'", ImageView.class);
    applaudsIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setApplaudIconVClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_music, "field 'ivMusic' and method 'ivMusicClick'");
    target.ivMusic = Utils.castView(view, R.id.iv_music, "field 'ivMusic'", ImageView.class);
    musicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivMusicClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_small, "field 'ivSmallV' and method 'toSmall'");
    // iv_small is stored as a plain View without a cast, so any view class may carry this id.
    target.ivSmallV = view;
    smallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSmall(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_layout, "field 'saveLayout' and method 'saveLayoutClick'");
    target.saveLayout = view;
    saveLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveLayoutClick();
      }
    });
    target.saveStatusV = Utils.findRequiredViewAsType(source, R.id.save_status, "field 'saveStatusV'", TextView.class);
    // From here on, views only get listeners; their lookup descriptions name a method and no
    // field.
    view = Utils.findRequiredView(source, R.id.navi_share, "method 'shareClick'");
    naviShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_icon, "method 'shareClick'");
    shareIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_comment, "method 'llCommentClick'");
    llCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llCommentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_icon, "method 'openCommentListClick'");
    commentIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCommentListClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_navi_back, "method 'iconNaviBackClick'");
    naviBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iconNaviBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    PhotosActivity target = this.target;
    // target is cleared on the first call, so a second call throws here instead of clearing views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the layout's views. The activity must not touch these
    // fields after unbind().
    target.photoIndexV = null;
    target.photoTotalV = null;
    target.tvTitleV = null;
    target.tvContentV = null;
    target.vipBoxV = null;
    target.viewPager = null;
    target.galleryGroup = null;
    target.browseRecommendGroup = null;
    target.commentNumberV = null;
    target.zanNumberV = null;
    target.applaudsIconV = null;
    target.ivMusic = null;
    target.ivSmallV = null;
    target.saveLayout = null;
    target.saveStatusV = null;

    // Each listener is removed from its view because the anonymous listeners hold the target
    // activity. Each binding reference is then cleared.
    titleView.setOnClickListener(null);
    titleView = null;
    commentNumberView.setOnClickListener(null);
    commentNumberView = null;
    zanNumberView.setOnClickListener(null);
    zanNumberView = null;
    applaudsIconView.setOnClickListener(null);
    applaudsIconView = null;
    musicView.setOnClickListener(null);
    musicView = null;
    smallView.setOnClickListener(null);
    smallView = null;
    saveLayoutView.setOnClickListener(null);
    saveLayoutView = null;
    naviShareView.setOnClickListener(null);
    naviShareView = null;
    shareIconView.setOnClickListener(null);
    shareIconView = null;
    llCommentView.setOnClickListener(null);
    llCommentView = null;
    commentIconView.setOnClickListener(null);
    commentIconView = null;
    naviBackView.setOnClickListener(null);
    naviBackView = null;
  }
}
