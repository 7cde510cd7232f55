/*
 * Drives a vertical list of full-screen videos that all share one AliyunListPlayerView. The
 * generic adapter keeps the item list and passes each item to its holder's bind. There are two
 * holder types: one for show posts, whose data sits in fastjson objects, and one for column
 * videos, which have typed getters. Each holder exposes its container, cover, progress, seek bar
 * and loading views so the player side can attach playback to the row on screen. Every click
 * handler finds its item through the position that bind stored as the root view's tag, so bind
 * must run before any click is handled. Praise, follow and comment actions wait for login and then
 * send a request; praise updates the item and the views before the request, and follow updates
 * them after a successful reply.
 */
package net.duohuo.magappx.video.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.IPlayer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.core.ITongdunOperation;
import net.duohuo.core.adapter.DataPage;
import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.SiteConfig;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.chat.util.OnClickUtil;
import net.duohuo.magappx.circle.show.dataview.ShowCommentChoiceDataView;
import net.duohuo.magappx.circle.show.dataview.ShowHotCommentDataView;
import net.duohuo.magappx.common.activity.CommonCommentActivity;
import net.duohuo.magappx.common.adapter.IncludeEmptyAdapter;
import net.duohuo.magappx.common.comp.comment.AiCommentDataView;
import net.duohuo.magappx.common.comp.comment.CommentInfo;
import net.duohuo.magappx.common.dataview.model.Comment;
import net.duohuo.magappx.common.dataview.model.Topic;
import net.duohuo.magappx.common.model.InputBean;
import net.duohuo.magappx.common.net.NetParams;
import net.duohuo.magappx.common.util.CacheUtils;
import net.duohuo.magappx.common.util.FrescoResizeUtil;
import net.duohuo.magappx.common.util.ShapeUtil;
import net.duohuo.magappx.common.util.TextFaceUtil;
import net.duohuo.magappx.common.view.GiftPopWindow;
import net.duohuo.magappx.common.view.LikeLayout;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.common.view.RichContent;
import net.duohuo.magappx.main.login.UserApi;
import net.duohuo.magappx.main.login.model.UserPreference;
import net.duohuo.magappx.video.model.ColumnVideoListItem;
import net.duohuo.magappx.video.model.VideoItem;
import net.duohuo.magappx.video.util.MagAnimationHelper;
import net.duohuo.magappx.video.util.NumberUtil;
import net.duohuo.magappx.video.videoplay.view.AliyunListPlayerView;
import net.duohuo.magappx.video.videoplay.view.VideoPopupWindow;
import net.duohuo.statistics.Statistics;

/**
 * T is the item type and VH the holder that draws it. Concrete subclasses only supply
 * onCreateViewHolder; binding, counting and list growth are shared here. The holders are inner
 * classes, so they read this adapter's list, player view and listeners directly.
 */
public abstract class AliyunRecyclerViewAdapter<T, VH extends AliyunRecyclerViewAdapter.AliyunListVideoViewHolder<T>> extends RecyclerView.Adapter<VH> {
    /**
     * Held by reference rather than copied, so a change the caller makes to the list is visible
     * here but produces no notify event. Holders index it with the position read from their root
     * view's tag.
     */
    private List<T> mVideoListBeanItems;
    private Point mScreenPoint = new Point();
    /**
     * The single player view for the whole list. Each bind sets its scale mode from the cover
     * size, and single taps on a row are passed to its onPauseClick.
     */
    private AliyunListPlayerView aliyunListPlayerView;
    public OnFullScreenListener onFullScreenListener;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * Every comment request built in publishComment is passed through setNetParams on this object
     * just before it is posted.
     */
    NetParams netParams;

    /**
     * Captures the screen size in pixels once, at construction, from the context's display
     * metrics. A later rotation does not update it.
     */
    public AliyunRecyclerViewAdapter(Context context, AliyunListPlayerView view) {
        mContext = context;
        aliyunListPlayerView = view;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        mScreenPoint.x = displayMetrics.widthPixels;
        mScreenPoint.y = displayMetrics.heightPixels;
        netParams = new NetParams(context);
    }

    /**
     * Binding is delegated entirely to the holder, which also records the position as its root
     * view's tag for the click handlers.
     */
    @Override public void onBindViewHolder(VH holder, int position) {
        holder.bind(mVideoListBeanItems.get(position), position);
    }

    @Override public int getItemCount() {
        // Returning 0 for a null list lets the adapter be attached to a RecyclerView before
        // setData is ever called.
        return mVideoListBeanItems == null ? 0 : mVideoListBeanItems.size();
    }

    /**
     * Stores the caller's list without calling any notify method, so the caller must refresh the
     * RecyclerView itself. Pass a mutable list if addMoreData will be used, because that method
     * appends to this same object.
     */
    public void setData(List<T> listBeans) {
        mVideoListBeanItems = listBeans;
    }


    public List<T> getValues() {
        return mVideoListBeanItems;
    }

    /**
     * Appends to the list set by setData, which must already be non-null, then reports only the
     * new range. Example: with 10 items and 5 more, the size becomes 15 and
     * notifyItemRangeInserted(15 - 5, 5) announces positions 10 to 14.
     */
    public void addMoreData(List<T> morelist) {
        mVideoListBeanItems.addAll(morelist);
        notifyItemRangeInserted(mVideoListBeanItems.size() - morelist.size(), morelist.size());
    }

    /**
     * Base holder that the player side relies on. bind fills the row for one item, and the five
     * getters hand back the views that playback needs: container, cover, progress bar, seek bar
     * and loading view.
     */
    public abstract static class AliyunListVideoViewHolder<V> extends RecyclerView.ViewHolder {
        /** The loading bar's pulse of the last bind; a new bind cancels it before starting its own. */
        ObjectAnimator loadingAnimator;

        public AliyunListVideoViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(V item, int position);

        /**
         * The view the player is placed into for this row; both holders return the view bound to
         * R.id.root_view.
         */
        public abstract ViewGroup getContainerView();

        public abstract View getCoverView();

        public abstract ProgressBar getVideoProgress();

        public abstract SeekBar getSeekBar();

        public abstract View getLoadingView();

    }

    /**
     * Extends the raw adapter type, so the bind override takes a plain ViewHolder and casts it to
     * AliyunListVideoViewHolder before delegating.
     */
    public static class SmallAliyunRecyclerViewAdapter<VideoItem> extends AliyunRecyclerViewAdapter {
        Context mContext;

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder((AliyunListVideoViewHolder) holder, position);
        }

        /**
         * The context is kept again here because the parent's mContext is private and
         * onCreateViewHolder needs it to inflate.
         */
        public SmallAliyunRecyclerViewAdapter(Context context, AliyunListPlayerView view) {
            super(context, view);
            mContext = context;
        }

        /**
         * MyViewHolder is an inner class of the outer adapter, so constructing it here makes this
         * adapter its enclosing instance. That gives the holder this adapter's list, player view
         * and listeners.
         */
        @Override public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.video_list_recycleview_item, viewGroup, false);
            return new MyViewHolder(itemView);
        }
    }

    /**
     * Holder for show posts. The fields show, circle, gift and red_packet are JSON objects, read
     * through SafeJsonUtil with dotted paths such as "user.name" and "user.id".
     */
    public class MyViewHolder extends AliyunListVideoViewHolder<VideoItem> {

        TextView nameText; // 标题
        TextView detailText; // 描述
        ImageView ivCloseWindow;
        public LinearLayout llPraise; // 点赞布局
        View fullScreenView; // 播放器全屏View
        public LinearLayout llComment; // 评论布局
        ProgressBar videoProgress;
        FrescoImageView coverImage; // 封面
        @BindView(R.id.root_view) ViewGroup mRootView;
        View holderRootView; // 根布局
        TextView tvContent; // 内容
        TextView tvUserName; // 昵称
        ImageView ivPraise; // 点赞
        TextView tvPraiseCount; // 点赞数量
        TextView tvCommentCount; // 回复数量
        TextView circleNameBottomV; // 用户栏目的名称
        FrescoImageView userAvatarV; // 头像
        TextView tvAttentionV;// 关注
        ImageView ivShare; // 分享
        ImageView ivShareNavi; // 分享
        TextView tvShare; // 分享
        ImageView ivGift; // 打赏
        public LinearLayout llMemberGroup;
        /**
         * Both paths are refreshed on every bind. The cover path keeps the last value when an item
         * has no pictures.
         */
        String videoPath;
        String coverPath;

        public LinearLayout llGoodsV;
        FrescoImageView goodPicV;
        TextView goodTitleV;
        TextView goodCostV;

        public LinearLayout llGiftBox;
        TextView giftUserNumV;
        ImageView ivGiftIconV;

        public LinearLayout llCommentDetail;
        /**
         * Time in milliseconds of the last double tap, used to swallow a single-tap confirmation
         * that arrives within 600 ms of it.
         */
        private long doubleTime;

        /**
         * The comment adapter, the list view, and detailCommtentCountV (the popup's count text)
         * stay null until the comment detail popup is opened, and each opening replaces all three.
         * publishComment touches the popup list only when all three are set.
         */
        IncludeEmptyAdapter commentAdapter;
        MagListView commentListView;
        private TextView detailCommtentCountV;
        SeekBar seekBar;
        LikeLayout topView;
        @BindView(R.id.iv_topic_assist) ImageView ivTopicAssistV;
        LinearLayout rel_article_info;
        TextView rel_article_info_title;
        FrescoImageView rel_article_info_cover;

        /**
         * The screen ratio, the 16:9 threshold, the screen size and the status bar height are
         * computed once in the constructor and used by bind to size the cover.
         */
        public float displayRate;
        public float rate_16_9;
        public int displayWidth;
        public int displayHeight;
        public int statusHeight;
        View loadingView;

        @BindView(R.id.blank_for_statue) View blankForStatusV;

        @Override
        public ViewGroup getContainerView() {
            return mRootView;
        }

        @Override
        public View getCoverView() {
            return coverImage;
        }

        @Override
        public ProgressBar getVideoProgress() {
            return videoProgress;
        }

        @Override public SeekBar getSeekBar() {
            return seekBar;
        }

        @Override public View getLoadingView() {
            return loadingView;
        }

        /**
         * Opens the show view for this item's show id; the icon is visible only when
         * topic_assistance_is_open is 1.
         */
        @OnClick(R.id.iv_topic_assist)
        public void onClickTopicAssist(){
            int position = (int)holderRootView.getTag();
            VideoItem videoListBean = (VideoItem) mVideoListBeanItems.get(position);
            UrlSchemeProxy.showView(mContext).id(SafeJsonUtil.getString(videoListBean.show,"id")).go();
        }

        /**
         * ButterKnife attaches this to three views, but the constructor later calls
         * setOnClickListener on ll_comment_detail and iv_gift, which replaces it there. Only
         * ll_gift_box still reaches this method, and it opens the gift link.
         */
        @OnClick({R.id.ll_comment_detail,R.id.ll_gift_box,R.id.iv_gift})
        public void giftBoxClick(){
            int position = (int)holderRootView.getTag();
            VideoItem videoListBean = (VideoItem) mVideoListBeanItems.get(position);
            UrlScheme.toUrl(holderRootView.getContext(),SafeJsonUtil.getString(videoListBean.gift,"link"));
        }

        /**
         * Bound by ButterKnife to both ll_praise and iv_praise. The constructor's own listener
         * later replaces it on ll_praise, so in practice this runs for iv_praise taps. Taps
         * rejected by OnClickUtil.isFastDoubleClick are dropped.
         */
        @OnClick({R.id.ll_praise, R.id.iv_praise})
        public void praiseClick(View v) {
            if (OnClickUtil.isFastDoubleClick()) return;
            int position = (int) holderRootView.getTag();
            UserApi.afterLogin((Activity) holderRootView.getContext(), new UserApi.LoginCallBack() {
                // The item is fetched when the callback object is created, before login completes,
                // using the position read at tap time.
                VideoItem videoListBean = (VideoItem) mVideoListBeanItems.get(position);
                @Override public void onLogin() {
                    boolean isPraise = SafeJsonUtil.getBoolean(videoListBean.show,"is_applaud");
                    int praiseCount = SafeJsonUtil.getInteger(videoListBean.show,"applaud_count");
                    if (v.getId() == R.id.iv_praise) {
                        MagAnimationHelper.alphaAnimation(v);
                    }
                    // Optimistic toggle that runs before the server replies. Example: is_applaud
                    // false with a count of 9 becomes true with 10, and the icon switches to the
                    // filled drawable. The reverse turns 10 back into 9.
                    videoListBean.show.put("is_applaud",!isPraise);
                    videoListBean.show.put("applaud_count",!isPraise?praiseCount+1:praiseCount-1);
                    tvPraiseCount.setText(NumberUtil.numberHandle(!isPraise?praiseCount+1:praiseCount-1, "点赞"));
                    ivPraise.setImageResource(!isPraise?R.drawable.video_icon_fab_f : R.drawable.video_icon_fab_n);
                    // The endpoint follows the state before the toggle: an item that was praised
                    // sends the cancel request, otherwise the add request. The reply is not used
                    // to roll back the local change.
                    Net net = Net.url(isPraise?"https://app.portal.example/mag/circle/v1/show/contentCancelApplaud":"https://app.portal.example/mag/circle/v1/show/contentAddApplaud");
                    net.param("content_id", SafeJsonUtil.getString(videoListBean.show,"id"));
                    net.showProgress(false);
                    net.post(new Task<Result>() {
                        @Override public void onResult(Result result) {
                            result.success();
                        }
                    });
                }
            });
        }


        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            holderRootView = itemView;
            coverImage = itemView.findViewById(R.id.cover_image);
            nameText = itemView.findViewById(R.id.name_text);
            detailText = itemView.findViewById(R.id.detail_text);
            ivCloseWindow = itemView.findViewById(R.id.iv_close_window);
            llPraise = itemView.findViewById(R.id.ll_praise);
            fullScreenView = itemView.findViewById(R.id.full_screen);
            llComment = itemView.findViewById(R.id.ll_comment);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvUserName = itemView.findViewById(R.id.tv_username);
            ivPraise = itemView.findViewById(R.id.iv_praise);
            tvPraiseCount = itemView.findViewById(R.id.tv_praise_count);
            tvCommentCount = itemView.findViewById(R.id.tv_comment_count);
            circleNameBottomV = itemView.findViewById(R.id.circle_name_bottom);
            userAvatarV = itemView.findViewById(R.id.user_avatar); // 头像
            tvAttentionV = itemView.findViewById(R.id.tv_attention);// 关注
            llCommentDetail = itemView.findViewById(R.id.ll_comment_detail);
            ivShare = itemView.findViewById(R.id.iv_share); // 分享
            ivShareNavi = itemView.findViewById(R.id.iv_share_navi); // 分享
            ivGift = itemView.findViewById(R.id.iv_gift);
            videoProgress = itemView.findViewById(R.id.video_progress);

            llGiftBox = itemView.findViewById(R.id.ll_gift_box);
            giftUserNumV = itemView.findViewById(R.id.gift_user_num);
            ivGiftIconV = itemView.findViewById(R.id.iv_gift_icon);
            llGoodsV = itemView.findViewById(R.id.ll_goods);
            goodPicV = itemView.findViewById(R.id.good_pic);
            goodTitleV = itemView.findViewById(R.id.good_title);
            goodCostV = itemView.findViewById(R.id.good_cost);

            tvShare = itemView.findViewById(R.id.tv_share); // 分享
            llMemberGroup = itemView.findViewById(R.id.ll_member_group);
            seekBar = itemView.findViewById(R.id.controller_progress_bar);
            topView = itemView.findViewById(R.id.top_view);
            rel_article_info = itemView.findViewById(R.id.rel_article_info);
            rel_article_info_title = itemView.findViewById(R.id.rel_article_info_title);
            rel_article_info_cover = itemView.findViewById(R.id.rel_article_info_cover);

            // The screen height divided by its width. Example: 2340 / 1080 gives about 2.17, which
            // is greater than 16/9 (about 1.78), so bind takes its tall-screen branch.
            displayRate = (float) IUtil.getDisplayHeight() / IUtil.getDisplayWidth();
            rate_16_9 = 16f / 9f;
            displayWidth = IUtil.getDisplayWidth();
            displayHeight = IUtil.getDisplayHeight();
            // Gives the counters a grey shadow with an 8 px radius, offset 3 px right and 3 px
            // down, so the text stays readable over the video.
            tvPraiseCount.setShadowLayer(8, 3, 3, itemView.getResources().getColor(R.color.grey_shallow));
            tvCommentCount.setShadowLayer(8, 3, 3, itemView.getResources().getColor(R.color.grey_shallow));
            tvShare.setShadowLayer(8, 3, 3, itemView.getResources().getColor(R.color.grey_shallow));
            statusHeight = IUtil.getStatusHeight();
            loadingView = itemView.findViewById(R.id.loading_view);

            // The blank view stands in for the status bar. Its new height is applied through
            // setLayoutParams only when it lies strictly between 18 dp and 50 dp. Example: 72 px
            // at density 3 sits between 54 and 150 px, so it is applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                blankForStatusV.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp = blankForStatusV.getLayoutParams();
                lp.height = statusHeight;
                if (lp.height < IUtil.dip2px(holderRootView.getContext(), 50) && lp.height > IUtil.dip2px(holderRootView.getContext(), 18)) {
                    blankForStatusV.setLayoutParams(lp);
                }
            }

            // Builds a new comment popup on every tap. This replaces commentAdapter,
            // commentListView and detailCommtentCountV, which publishComment later uses to append
            // a new comment and update the count.
            llCommentDetail.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    final int position = (int) holderRootView.getTag();
                    final Activity activity = Ioc.getCurrentActivity();
                    final VideoItem videoListBean = (VideoItem) mVideoListBeanItems.get(position);

                    final String userName = SafeJsonUtil.getString(videoListBean.show, "user.name");
                    final String contentId = SafeJsonUtil.getString(videoListBean.show, "id");
                    int commentCount = SafeJsonUtil.getInteger(videoListBean.show, "comment_count");

                    ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.video_list_comment, null, false);

                    // The AI quick-comment box is filled only when the site config flag is 1 and
                    // bind has already stored suggestions for this item. Tapping a suggestion
                    // waits for login and publishes it as a plain text comment.
                    if(Ioc.get(SiteConfig.class).ai_quick_short_comment_status == 1 && !videoListBean.getAiCommentData().isEmpty()){
                        AiCommentDataView aiCommentDataView = new AiCommentDataView(activity,viewGroup.findViewById(R.id.ai_comment_box));
                        aiCommentDataView.setAiCommentCallback(new AiCommentDataView.AiCommentCallback() {
                            @Override
                            public void onCommentClick(String text) {
                                UserApi.afterLogin(activity, new UserApi.LoginCallBack() {
                                    @Override
                                    public void onLogin() {
                                        InputBean bean = new InputBean();
                                        bean.setContent(text);
                                        publishComment(text, "", "", 0, null);
                                    }
                                });
                            }
                        });
                        aiCommentDataView.setData(videoListBean.getAiCommentData());
                    }

                    VideoPopupWindow popupWindow = new VideoPopupWindow(activity, viewGroup);

                    // A fresh paging adapter for the show comment list, keyed "comment". The sort
                    // and filter params set below stay on this adapter until the popup is opened
                    // again.
                    commentAdapter = new IncludeEmptyAdapter(activity, "https://app.portal.example/mag/circle/v2/show/showCommentv2", "comment");
                    ShowHotCommentDataView showHotCommentDataView = new ShowHotCommentDataView(activity);
                    showHotCommentDataView.setAdapter(commentAdapter);

                    ShowCommentChoiceDataView showCommentChoiceDataView = new ShowCommentChoiceDataView(activity);
                    showCommentChoiceDataView.setData(2);
                    // The filter row rewrites request params and reloads from the start. The
                    // poster filter sends its boolean, hot sets sort to "hot", and order sets
                    // "asc" when true and "desc" when false.
                    showCommentChoiceDataView.setCommentChoiceCallback(new ShowCommentChoiceDataView.CommentChoiceCallback() {
                        @Override
                        public void isPoster(boolean res) {
                            commentAdapter.param("poster", res);
                            commentAdapter.refresh();
                        }

                        @Override
                        public void isHot(boolean res) {
                            commentAdapter.param("sort", "hot");
                            commentAdapter.refresh();
                        }

                        @Override
                        public void order(boolean res) {
                            commentAdapter.param("sort", res ? "asc" : "desc");
                            commentAdapter.refresh();
                        }
                    });

                    // The popup's input row opens the full comment screen with no attachment
                    // shortcut (type 0).
                    LinearLayout sendCommentLayout = viewGroup.findViewById(R.id.ll_pop_comment);
                    sendCommentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            openCommentPopup(0);
                        }
                    });

                    detailCommtentCountV = viewGroup.findViewById(R.id.comment_count);
                    // The count shown is the one cached in the item when the popup opens, for
                    // example "12条评论" for 12.
                    detailCommtentCountV.setText(commentCount + "条评论");

                    commentListView = viewGroup.findViewById(R.id.listview);
                    // Header views are added before setAdapter, giving the list the hot comments
                    // block and then the filter row above the comments.
                    commentListView.addHeaderView(showHotCommentDataView.getRootView());
                    commentListView.addHeaderView(showCommentChoiceDataView.getRootView());
                    commentAdapter.hideProgress();
                    CommentInfo commentInfo = new CommentInfo();
                    commentInfo.setApplaudAddUrl("https://app.portal.example/mag/circle/v1/show/contentAddApplaud");
                    commentInfo.setApplaudCancelUrl("https://app.portal.example/mag/circle/v1/show/contentCancelApplaud");
                    commentInfo.setCommentApplaudAddUrl("https://app.portal.example/mag/circle/v1/show/applaudComment");
                    commentInfo.setCommentApplaudCancelUrl("https://app.portal.example/mag/circle/v1/show/cancelApplaudComment");

                    // The adapter receives the four praise endpoints through CommentInfo, the list
                    // it renders into, and the empty-state text and picture, all before the first
                    // load.
                    commentAdapter.set("commenttag", commentInfo);
                    commentAdapter.set("listView", commentListView);
                    commentAdapter.set("EMPTY_KEY_HINT", "暂无回复");
                    commentAdapter.set("EMPTY_KEY_PIC", R.drawable.exception_no_comment);
                    commentAdapter.param("content_id", contentId);
                    commentListView.setAdapter(commentAdapter);
                    // next() starts loading and setAutoLoad lets scrolling fetch further pages.
                    // The success callback acts only on page 1, where it stores
                    // is_open_comment_lzl and fills the hot list from hot_list.
                    commentAdapter.next();
                    commentListView.setAutoLoad();
                    commentAdapter.addOnLoadSuccessCallBack(new DataPage.OnLoadSuccessCallBack() {
                        @Override
                        public void onLoadSuccess(Task task, int page) {
                            if (page == 1 && task.getResult().success()) {
                                commentAdapter.set("is_open_comment_lzl", SafeJsonUtil.getString(task.getResult().json(), "is_open_comment_lzl"));
                                showHotCommentDataView.setData(SafeJsonUtil.parseList(task.getResult().json().getString("hot_list"), Comment.class));
                            }
                        }
                    });

                    popupWindow.show(activity);
                }
            });

            // Taps on the overlay go through this detector. A single tap is reported only once it
            // is known not to be the start of a double tap, which lets the two gestures do
            // different things.
            GestureDetectorCompat gestureDetectorCompat = new GestureDetectorCompat(holderRootView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                //监听单击事件
                @Override public boolean onSingleTapConfirmed(MotionEvent e) {
                    // A confirmation within 600 ms of the last double tap is ignored. Example: a
                    // double tap at t=1000 and a confirmation at t=1400 give 400 < 600, so nothing
                    // happens; at t=1700 the player's onPauseClick runs.
                    if (Math.abs(System.currentTimeMillis() - doubleTime) < 600) return true;
                    aliyunListPlayerView.onPauseClick();
                    return true;
                }

                //监听双击事件
                @Override public boolean onDoubleTap(MotionEvent e) {
                    {
                        // The timestamp is stored before anything else so a late single-tap
                        // confirmation is swallowed. The heart is drawn at the touch point, and
                        // doubleClickPraiseToNet only ever adds a praise.
                        doubleTime = System.currentTimeMillis();
                        if (e.getAction() == MotionEvent.ACTION_DOWN) {
                            topView.addHeartView(e.getX(), e.getY());
                            doubleClickPraiseToNet();
                        }
                        return true;
                    }
                }
            });
            // Returning true makes the overlay consume every touch, so the detector sees whole
            // gesture sequences.
            topView.setOnTouchListener(new View.OnTouchListener() {
                @Override public boolean onTouch(View v, MotionEvent event) {
                    gestureDetectorCompat.onTouchEvent(event);
                    return true;
                }
            });


            // Closing is left to the LoadListener; nothing happens when no listener is set.
            ivCloseWindow.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (loadListener != null) {
                        loadListener.close();
                    }
                }
            });
            // This replaces ButterKnife's praiseClick on ll_praise, so taps on that row go to the
            // LoadListener instead of toggling praise here.
            llPraise.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (loadListener != null) {
                        loadListener.onClickPraise();
                    }
                }
            });
            // Reads the adapter-level onFullScreenListener at tap time, so a listener set after
            // the holder was created still receives the event.
            fullScreenView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (onFullScreenListener != null) {
                        onFullScreenListener.onFullScreen();
                    }
                }
            });

            // The type passed to openCommentPopup chooses which tool the comment screen opens
            // with: 0 none, 1 picture, 2 mention, 3 emoji.
            llComment.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    openCommentPopup(0);
                }
            });
            llComment.findViewById(R.id.comment_pic).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    openCommentPopup(1);
                }
            });
            llComment.findViewById(R.id.comment_at).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    openCommentPopup(2);
                }
            });
            llComment.findViewById(R.id.comment_face).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    openCommentPopup(3);
                }
            });

            // Passes the content without its link markup, the parsed topics and the digest and top
            // flags to the listener, together with the highlight colour "#F5A623".
            tvContent.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (loadListener != null) {
                        int position = (int) holderRootView.getTag();
                        VideoItem videoListBean = (VideoItem) mVideoListBeanItems.get(position);
                        loadListener.onClickContent(TextFaceUtil.removeALabel(SafeJsonUtil.getString(videoListBean.show,"content")),
                                SafeJsonUtil.parseList(videoListBean.show.getJSONArray("topic"), Topic.class),
                                SafeJsonUtil.getInteger(videoListBean.show, "digest"),
                                SafeJsonUtil.getInteger(videoListBean.show, "top"),
                                "#F5A623");
                    }
                }
            });

            // The user name and the avatar both open the author's home page, using the item's
            // "user.id".
            tvUserName.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    int position = (int) holderRootView.getTag();
                    VideoItem videoListBean = (VideoItem) mVideoListBeanItems.get(position);
                    UrlSchemeProxy.userHome(holderRootView.getContext())
                            .userId(SafeJsonUtil.getString(videoListBean.show,"user.id")).go();
                }
            });

            // Opens the item's circle link, read from its circle object.
            circleNameBottomV.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    int position = (int) holderRootView.getTag();
                    VideoItem videoListBean = (VideoItem) mVideoListBeanItems.get(position);
                    UrlScheme.toUrl(holderRootView.getContext(), SafeJsonUtil.getString(videoListBean.circle, "link"));
                }
            });

            userAvatarV.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    int position = (int) holderRootView.getTag();
                    VideoItem videoListBean = (VideoItem) mVideoListBeanItems.get(position);
                    UrlSchemeProxy.userHome(holderRootView.getContext())
                            .userId(SafeJsonUtil.getString(videoListBean.show,"user.id")).go();
                }
            });

            tvAttentionV.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    attentionToNet();
                }
            });

            // The three share controls (ivShare, tvShare, ivShareNavi) all call onShare with the
            // current item; nothing happens without a listener.
            ivShare.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (loadListener != null) {
                        int position = (int) holderRootView.getTag();
                        VideoItem videoListBean = (VideoItem) mVideoListBeanItems.get(position);
                        loadListener.onShare(videoListBean);
                    }
                }
            });

            tvShare.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (loadListener != null) {
                        int position = (int) holderRootView.getTag();
                        VideoItem videoListBean = (VideoItem) mVideoListBeanItems.get(position);
                        loadListener.onShare(videoListBean);
                    }
                }
            });


            ivShareNavi.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (loadListener != null) {
                        int position = (int) holderRootView.getTag();
                        VideoItem videoListBean = (VideoItem) mVideoListBeanItems.get(position);
                        loadListener.onShare(videoListBean);
                    }
                }
            });

            // Replaces ButterKnife's giftBoxClick on iv_gift. The gift window opens only when the
            // gift object's is_open_gift equals 1.
            ivGift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) holderRootView.getTag();
                    VideoItem videoListBean = (VideoItem) mVideoListBeanItems.get(position);

                    final String userId = SafeJsonUtil.getString(videoListBean.show,"user.id");
                    final String contentId = SafeJsonUtil.getString(videoListBean.show,"id");

                    if (SafeJsonUtil.getInteger(videoListBean.gift, "is_open_gift") == 1) {
                        GiftPopWindow giftPopWindow = new GiftPopWindow(Ioc.getCurrentActivity(), userId, contentId, 3);
                        giftPopWindow.setOnUserGivingGiftListener(new GiftPopWindow.OnUserGivingGiftListener() {
                            @Override
                            public void onUserGivingGiftListener(JSONObject gift) {

                            }

                            @Override
                            public void onGivingGiftListener(JSONObject gift) {
                                // A non-null gift from the window replaces the item's gift object
                                // so later binds show it. The box is then redrawn from the
                                // returned data, mirroring the gift section of bind.
                                if (gift != null) {
                                    videoListBean.gift = gift;
                                }
                                JSONArray jsonArray = SafeJsonUtil.getJSONArray(gift, "gift_info");

                                // The number of avatars shown is capped by the box's child count.
                                // Example: 5 givers with 3 slots show 3; 2 givers with 3 slots
                                // show 2 and hide the third.
                                int giftUserCount = jsonArray.size() > llGiftBox.getChildCount() ? llGiftBox.getChildCount() : jsonArray.size();
                                boolean isReceiveGift = false;
                                if (giftUserCount > 0) {
                                    if (SafeJsonUtil.getBoolean(gift, "is_open_gift")) {
                                        isReceiveGift = true;
                                    }
                                }
                                if (isReceiveGift) {
                                    for (int i = 0; i < giftUserCount; i++) {
                                        JSONObject jo = SafeJsonUtil.getJSONObjectFromArray(jsonArray, i);
                                        FrescoImageView sdv = (FrescoImageView) llGiftBox.getChildAt(i);
                                        sdv.setVisibility(View.VISIBLE);
                                        sdv.loadCircleView(SafeJsonUtil.getString(jo, "from_user_head"), R.color.transparent, true);
                                    }
                                }

                                // Slots beyond the shown count are hidden so a recycled row does
                                // not keep earlier avatars.
                                for (int i = giftUserCount; i < llGiftBox.getChildCount(); i++) {
                                    View v = llGiftBox.getChildAt(i);
                                    v.setVisibility(View.GONE);
                                }

                                ShapeUtil.shapeOval(giftUserNumV, IUtil.dip2px(holderRootView.getContext(),15), "#7a000000");
                                giftUserNumV.setText(SafeJsonUtil.getString(gift, "gift_giving_user_num"));
                                giftUserNumV.setVisibility(isReceiveGift ? View.VISIBLE : View.GONE);
                                ivGiftIconV.setVisibility(isReceiveGift ? View.VISIBLE : View.GONE);
                            }
                        });
                        giftPopWindow.show(Ioc.getCurrentActivity());
                    }
                }
            });
        }

        /**
         * Resets progress and hides the seek bar first, because the holder may be showing a
         * previous item. The tag is set partway through, after cover sizing, and every click
         * handler depends on it.
         */
        @Override
        public void bind(VideoItem videoItem, int position) {
            videoPath = SafeJsonUtil.getString(videoItem.show, "video_url");

            seekBar.setVisibility(View.GONE);
            videoProgress.setProgress(0);

            // Only the first picture in pics_arr is used. With no pictures, the cover, its size
            // and the player scale mode are left as the previous bind set them.
            JSONArray pics_arr = SafeJsonUtil.getJSONArray(videoItem.show, "pics_arr");
            if (pics_arr.size() > 0) {
                coverPath = SafeJsonUtil.getString((JSON) pics_arr.get(0), "url");
                coverImage.loadView(coverPath, R.color.grey_dark);

                int cpwidth = SafeJsonUtil.getInteger((JSON) pics_arr.get(0), "width");
                int cpheight = SafeJsonUtil.getInteger((JSON) pics_arr.get(0), "height");

                // The zero checks keep the divisions below from dividing by zero when the server
                // omits a size or the display size is unknown.
                if (cpwidth != 0 && cpheight != 0 && displayHeight != 0 && displayWidth != 0) {
                    // On a tall screen, a tall high-resolution cover fills. Example: a 2340 px
                    // screen with a 72 px status bar and a 1080x1920 cover (ratio 1.78 > 1.75,
                    // 1920 > 959, 1080 > 539) get height 2412 and width 2412 * 1080 / 1920 = 1356,
                    // and the player uses SCALE_ASPECT_FILL.
                    if (this.displayRate > rate_16_9) {
                        if (cpheight > cpwidth && (float) cpheight / cpwidth > 1.75 && cpheight > 959 && cpwidth > 539) {
                            aliyunListPlayerView.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                            ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
                            lp.height = displayHeight + statusHeight;
                            lp.width = (lp.height * cpwidth) / cpheight;
                            coverImage.setLayoutParams(lp);
                        } else {
                            // Covers that miss any FILL condition fit the screen width. Example: a
                            // 1280x720 cover on a 1080 px wide screen gets height 1080 * 720 /
                            // 1280 = 607 after integer division.
                            aliyunListPlayerView.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                            ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
                            lp.width = displayWidth;
                            lp.height = (lp.width * cpheight) / cpwidth;
                            coverImage.setLayoutParams(lp);
                        }
                    } else {
                        // On screens no taller than 16:9, the player always fits. Example: a
                        // 1080x1800 screen with a 720x1440 cover (ratio 2.0 > 1.67) gets height
                        // 1800 and width 900; a 1920x1080 cover gets width 1080 and height 607.
                        aliyunListPlayerView.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                        // Both ratios are compared as floats, so a cover taller than the screen's
                        // ratio is fitted to the screen height.
                        if (((float) cpheight / cpwidth) > ((float) displayHeight / displayWidth) && cpheight > cpwidth) {
                            ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
                            lp.height = displayHeight;
                            lp.width = (lp.height * cpwidth) / cpheight;
                            coverImage.setLayoutParams(lp);
                        } else {
                            ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
                            lp.width = displayWidth;
                            lp.height = (lp.width * cpheight) / cpwidth;
                            coverImage.setLayoutParams(lp);
                        }
                    }
                }
            }

            // Stores the position so later taps can find the item. This is the index into
            // mVideoListBeanItems.
            holderRootView.setTag(position);

            tvUserName.setText("@" + SafeJsonUtil.getString(videoItem.show,"user.name"));

            // Member badge icons reuse the layout's children in order. An empty URL is skipped and
            // leaves its slot as it was, and existing children are cast to SimpleDraweeView.
            List<String> memberGroups = SafeJsonUtil.parseList(SafeJsonUtil.getString(videoItem.show, "user.member_group_ico"), String.class);

            if(memberGroups != null && memberGroups.size() > 0){
                llMemberGroup.setVisibility(View.VISIBLE);
                for(int i = 0; i < memberGroups.size(); i++){
                    String url = memberGroups.get(i);
                    if (!TextUtils.isEmpty(url)) {
                        if (i < llMemberGroup.getChildCount()) {
                            SimpleDraweeView sdv = (SimpleDraweeView) llMemberGroup.getChildAt(i);
                            sdv.setVisibility(View.VISIBLE);
                            FrescoResizeUtil.loadPic(sdv, url);
                        } else {
                            // When there are more icons than children, a new view is added that is
                            // 13 dp high, as wide as its content, with a 5 dp left margin. Later
                            // binds reuse it.
                            SimpleDraweeView sdv = new SimpleDraweeView(holderRootView.getContext());
                            LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, IUtil.dip2px(holderRootView.getContext(), 13));
                            imageLayout.leftMargin = IUtil.dip2px(holderRootView.getContext(), 5);
                            FrescoResizeUtil.loadPic(sdv, url);
                            llMemberGroup.addView(sdv, imageLayout);
                        }
                    }
                }
                // Extra children left from an item with more badges are hidden. Example: 2 icons
                // with 4 children hide children 2 and 3.
                for (int i = memberGroups.size(); i < llMemberGroup.getChildCount(); i++) {
                    View view = llMemberGroup.getChildAt(i);
                    view.setVisibility(View.GONE);
                }
            }else{
                llMemberGroup.setVisibility(View.GONE);
            }

            userAvatarV.loadCircleView(SafeJsonUtil.getString(videoItem.show,"user.head"),R.color.image_def,true);

            // The text has link markup removed and is then decorated with topics and the digest
            // and top marks in "#F0CB37". The view is hidden when the result is empty.
            CharSequence sequence = TextFaceUtil.parseTopicDigestAndTop(
                    TextFaceUtil.removeALabel(SafeJsonUtil.getString(videoItem.show,"content")),
                    SafeJsonUtil.parseList(videoItem.show.getJSONArray("topic"), Topic.class),
                    SafeJsonUtil.getInteger(videoItem.show, "digest"),
                    SafeJsonUtil.getInteger(videoItem.show, "top"),
                    "#F0CB37");

            tvContent.setText(sequence);
            // LinkMovementMethod makes the spans added by parseTopicDigestAndTop and addLinks
            // respond to taps. stripUnderlines then recolours the links to "#F8DA1D" without
            // underlines.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setVisibility(TextUtils.isEmpty(sequence) ? View.GONE : View.VISIBLE);
            TextFaceUtil.addLinks(tvContent);
            TextFaceUtil.stripUnderlines(tvContent, "#F8DA1D");


            ivPraise.setImageResource(SafeJsonUtil.getBoolean(videoItem.show,"is_applaud") ?  R.drawable.video_icon_fab_f : R.drawable.video_icon_fab_n);
            SafeJsonUtil.getInteger(videoItem.show,"applaud_count");
            // Counts are formatted by NumberUtil.numberHandle together with a label.
            tvPraiseCount.setText(NumberUtil.numberHandle(SafeJsonUtil.getInteger(videoItem.show,"applaud_count"), "点赞"));
            tvCommentCount.setText(NumberUtil.numberHandle(SafeJsonUtil.getInteger(videoItem.show,"comment_count"), "评论"));
            circleNameBottomV.setText(SafeJsonUtil.getString(videoItem.circle, "name"));
            circleNameBottomV.setVisibility(TextUtils.isEmpty(SafeJsonUtil.getString(videoItem.circle,"name")) ? View.GONE : View.VISIBLE);

            // The follow button is hidden when the viewer already follows the author or is the
            // author, judged by comparing "user.id" with the stored user id.
            boolean isSelf = SafeJsonUtil.getInteger(videoItem.show,"user.id") == Ioc.get(UserPreference.class).userId;
            tvAttentionV.setVisibility(SafeJsonUtil.getBoolean(videoItem.show,"is_fans") || isSelf ? View.GONE : View.VISIBLE);

            ivTopicAssistV.setVisibility(SafeJsonUtil.getInteger(videoItem.show,"topic_assistance_is_open") == 1?View.VISIBLE:View.GONE);

            // Same rule as the gift window callback: avatars are shown only when there is at least
            // one giver and is_open_gift is true. The gift button itself follows is_open_gift
            // alone.
            JSONArray jsonArray = SafeJsonUtil.getJSONArray(videoItem.gift, "gift_info");
            int giftUserCount = jsonArray.size() > llGiftBox.getChildCount() ? llGiftBox.getChildCount() : jsonArray.size();
            boolean isReceiveGift = false;
            if (giftUserCount > 0) {
                if (SafeJsonUtil.getBoolean(videoItem.gift, "is_open_gift")) {
                    isReceiveGift = true;
                }
            }
            if (isReceiveGift) {
                for (int i = 0; i < giftUserCount; i++) {
                    JSONObject jo = SafeJsonUtil.getJSONObjectFromArray(jsonArray, i);
                    FrescoImageView sdv = (FrescoImageView) llGiftBox.getChildAt(i);
                    sdv.setVisibility(View.VISIBLE);
                    sdv.loadCircleView(SafeJsonUtil.getString(jo, "from_user_head"), R.color.transparent, true);
                }
            }

            for (int i = giftUserCount; i < llGiftBox.getChildCount(); i++) {
                View v = llGiftBox.getChildAt(i);
                v.setVisibility(View.GONE);
            }

            // The share icon switches to its red variant when the item's red_packet has
            // has_red_packet set.
            boolean hasRedpacket = SafeJsonUtil.getBoolean(videoItem.red_packet,"has_red_packet");
            ivShare.setImageResource(hasRedpacket ? R.drawable.video_icon_share_red : R.drawable.video_icon_share);
            ivGiftIconV.setVisibility(isReceiveGift ? View.VISIBLE : View.GONE);
            ivGift.setVisibility(SafeJsonUtil.getBoolean(videoItem.gift, "is_open_gift") ? View.VISIBLE : View.GONE);
            ShapeUtil.shapeOval(giftUserNumV,IUtil.dip2px(holderRootView.getContext(),15), "#7a000000");
            giftUserNumV.setText(SafeJsonUtil.getString(videoItem.gift, "gift_giving_user_num"));
            giftUserNumV.setVisibility(isReceiveGift ? View.VISIBLE : View.GONE);

            // The goods row appears only when goods_info is a non-empty object. Business goods
            // show their cover; the others show the local group-buy drawable.
            final JSONObject goodsJo = SafeJsonUtil.getJSONObject(videoItem.show,"goods_info");

            if(goodsJo != null && goodsJo.size() > 0){
                llGoodsV.setVisibility(View.VISIBLE);
                goodPicV.asCircle(2);
                if(SafeJsonUtil.getBoolean(goodsJo,"isBussiness")){
                    goodPicV.loadView(SafeJsonUtil.getString(goodsJo,"cover"),R.color.image_def);
                }else{
                    goodPicV.loadView("",R.drawable.video_goods_tuan);
                }

                String address = "";
                if(!TextUtils.isEmpty(SafeJsonUtil.getString(goodsJo,"address"))){
                    address ="（"+SafeJsonUtil.getString(goodsJo,"address")+"）";
                }

                // Example: distance "1.2km", title "Shop" and address "Main St" give "1.2km |
                // Shop（Main St）". When the distance is empty, neither it nor the separator
                // appears.
                String distance = SafeJsonUtil.getString(goodsJo,"distance")+(TextUtils.isEmpty(SafeJsonUtil.getString(goodsJo,"distance"))?"":" | ");
                goodTitleV.setText(distance+SafeJsonUtil.getString(goodsJo,"title")+address);

                // The listener is set again on each bind so that it captures this item's goods
                // object rather than one from a recycled row.
                llGoodsV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlScheme.toUrl(holderRootView.getContext(),SafeJsonUtil.getString(goodsJo,"linkurl"));
                    }
                });
            }else{
                llGoodsV.setVisibility(View.GONE);
            }

            // The related article row shows its cover, with the link icon as placeholder, and its
            // title, and it opens its link. It is hidden when the object is missing or empty.
            final JSONObject relArticleInfo = SafeJsonUtil.getJSONObject(videoItem.show,"rel_article_info");

            if(relArticleInfo != null && relArticleInfo.size() > 0){
                rel_article_info.setVisibility(View.VISIBLE);
                rel_article_info_cover.loadView(SafeJsonUtil.getString(relArticleInfo,"cover"),R.drawable.link_icon);
                rel_article_info_title.setText(SafeJsonUtil.getString(relArticleInfo,"title"));
                rel_article_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlScheme.toUrl(holderRootView.getContext(),SafeJsonUtil.getString(relArticleInfo,"link"));
                    }
                });
            }else{
                rel_article_info.setVisibility(View.GONE);
            }

            // The loading view is shown on every bind, and any pulse left from an earlier bind is
            // cancelled before a new one starts.
            loadingView.setVisibility(View.VISIBLE);
            if (loadingAnimator != null) {
                loadingAnimator.cancel();
            }
            loadingAnimator = ObjectAnimator.ofFloat(loadingView, "scaleX", 0.5f, 1f);
            loadingAnimator.setDuration(500);
            loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            loadingAnimator.start();
            videoProgress.setProgress(0);

            // Suggestions are fetched at most once per item while the site flag is 1. The loaded
            // flag is set before the request, so rebinding while the request is in flight does not
            // send another. Type 2 is used with the show id.
            if(!videoItem.isLoadedAiComment() && Ioc.get(SiteConfig.class).ai_quick_short_comment_status == 1){
                videoItem.setLoadedAiComment(true);
                AiCommentDataView.loadAiComment(null,new AiCommentDataView.AiCommentType(2,SafeJsonUtil.getString(videoItem.show,"id")),new AiCommentDataView.SaveDataCallback() {
                    @Override
                    public void saveData(JSONArray data) {
                        videoItem.setAiCommentData(data);
                    }
                });
            }
        }

        /**
         * A double tap only adds a praise: if the item is already praised, the callback returns
         * without changing anything. Otherwise it animates the icon, adds one to the count and
         * posts the add request.
         */
        public void doubleClickPraiseToNet() {
            if (OnClickUtil.isFastDoubleClick()) return;
            int position = (int) holderRootView.getTag();
            UserApi.afterLogin((Activity) holderRootView.getContext(), new UserApi.LoginCallBack() {
                @Override public void onLogin() {
                    // The item is read inside onLogin, from the position captured when the tap
                    // happened.
                    VideoItem videoListBean = (VideoItem) mVideoListBeanItems.get(position);
                    boolean isPraise = SafeJsonUtil.getBoolean(videoListBean.show,"is_applaud");
                    if (isPraise) {
                        return;
                    }
                    int praiseCount = SafeJsonUtil.getInteger(videoListBean.show,"applaud_count");
                    MagAnimationHelper.alphaAnimation(ivPraise);
                    videoListBean.show.put("is_applaud",!isPraise);
                    videoListBean.show.put("applaud_count",!isPraise?praiseCount+1:praiseCount-1);
                    tvPraiseCount.setText(NumberUtil.numberHandle(!isPraise?praiseCount+1:praiseCount-1, "点赞"));
                    ivPraise.setImageResource(!isPraise?R.drawable.video_icon_fab_f : R.drawable.video_icon_fab_n);
                    Net net = Net.url("https://app.portal.example/mag/circle/v1/show/contentAddApplaud");
                    net.param("content_id",SafeJsonUtil.getString(videoListBean.show,"id"));
                    net.showProgress(false);
                    net.post(new Task<Result>() {
                        @Override public void onResult(Result result) {
                            result.success();
                        }
                    });
                }
            });
        }

        /**
         * Waits for login, then opens the shared comment screen. It passes the stored AI
         * suggestions, enables picture upload, sets the attachment shortcut for the type, and adds
         * a reply hint with the author name when one exists.
         */
        public void openCommentPopup(final int type) {
            int position = (int) holderRootView.getTag();
            final Activity activity = Ioc.getCurrentActivity();
            final VideoItem videoListBean = (VideoItem) mVideoListBeanItems.get(position);
            final String userName = SafeJsonUtil.getString(videoListBean.show,"user.name");
            final String contentId = SafeJsonUtil.getString(videoListBean.show,"id");
            UserApi.afterLogin(activity, new UserApi.LoginCallBack() {
                @Override public void onLogin() {
                    Intent it = new Intent(activity, CommonCommentActivity.class);
                    it.putExtra("aiCommentData", videoListBean.getAiCommentData().toJSONString());
                    it.putExtra("picupload", "open");
                    it.putExtra("uploadType", "1");
                    // Each type sets at most one flag: 1 clickPic, 2 clickAt, 3 clickFace. Type 0,
                    // and any other value, sets none.
                    if (type != 0) {
                        if (type == 1) {
                            it.putExtra("clickPic", "click");
                        } if (type == 2) {
                            it.putExtra("clickAt", "click");
                        } if (type == 3) {
                            it.putExtra("clickFace", "click");
                        }
                    }
                    if (!TextUtils.isEmpty(userName)) {
                        it.putExtra("hint", "回复" + userName + ":");
                    }
                    // The callback is a static field on CommonCommentActivity, so the last holder
                    // to open the screen receives the result. publishComment then reads that
                    // holder's current tag.
                    CommonCommentActivity.commentCallBack = new CommonCommentActivity.CommentCallBack() {
                        @Override public void onCommentSuccess(String content, String pics, String atUsers, int uploadType, RichContent.Pic video) {
                            publishComment(content, pics, atUsers, uploadType, video);
                        }
                    };
                    activity.startActivity(it);
                    activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
            });
        }

        /**
         * Sends a comment for the item at the holder's current position. The popup list and both
         * counters are updated only after a successful reply.
         */
        public void publishComment(String content, String pics, String atUsers, int uploadType, RichContent.Pic video) {
            int position = (int) holderRootView.getTag();
            final Activity activity = Ioc.getCurrentActivity();
            VideoItem videoListBean = (VideoItem) mVideoListBeanItems.get(position);
            String userName = SafeJsonUtil.getString(videoListBean.show,"user.name");
            final String contentId = SafeJsonUtil.getString(videoListBean.show,"id");

            UserPreference userPreference = Ioc.get(UserPreference.class);

            // A comment statistics event is recorded with articleType 10 before the request is
            // sent, whatever the outcome of the request.
            Map<String, Object> data = new HashMap<>();
            data.put("globalId", contentId);
            data.put("articleType", 10);
            data.put("content", content);
            data.put("title", "详情");
            Statistics.comment(activity, UserApi.userMap, data);

            final Net net = Net.url("https://app.portal.example/mag/circle/v2/show/contentAddComment");
            net.param("content", content);
            net.param("content_id", contentId);
            // uploadType 1 sends pics as given. uploadType 2 with a video sends the video's
            // videoAid as video and its thumbAid as pics. Other types send text, and mentions when
            // present.
            if (uploadType == 1) {
                net.param("pics", pics);
            }
            if (uploadType == 2 && video != null) {
                net.param("video", video.videoAid);
                net.param("pics", video.thumbAid);
            }
            // The auth param is added only when the android_partner_key string resource is
            // non-empty. Its value comes from ITongdunOperation.onEvent.
            if (!TextUtils.isEmpty(Ioc.getApplicationContext().getString(R.string.android_partner_key)))
                net.param("auth", Ioc.get(ITongdunOperation.class).onEvent(Ioc.getApplicationContext()));
            if (!TextUtils.isEmpty(atUsers))
                net.param("users", atUsers);
            netParams.setNetParams(net);

            net.post(new Task<Result>() {
                @Override public void onResult(Result res) {
                    // On success the cached draft text and the mentioned-user list are cleared, so
                    // the comment screen starts empty next time.
                    if (res.success()) {
                        CacheUtils.putString(activity, CacheUtils.commentKey, "");
                        CacheUtils.putString(activity, CacheUtils.commentAtUsers, new JSONArray().toJSONString());
                        // The new comment is added to the popup list only when the popup has been
                        // opened on this holder. The list is scrolled after 100 ms so the adapter
                        // can first take in the added row.
                        if(commentAdapter != null && commentListView != null && detailCommtentCountV != null){
                            Comment comment = SafeJsonUtil.parseBean(res.json().getString("comment"), Comment.class);
                            commentAdapter.add(comment);
                            commentListView.postDelayed(new Runnable() {
                                @Override public void run() {
                                    //移动滚动条
                                    commentListView.smoothScrollToPosition(commentListView.getBottom());
                                }
                            }, 100);
                            commentAdapter.notifyDataSetChanged();
                            // The stored count goes up by one, and both counts show it.
                            videoListBean.show.put("comment_count", SafeJsonUtil.getInteger(videoListBean.show,"comment_count") + 1);
                            tvCommentCount.setText(NumberUtil.numberHandle(SafeJsonUtil.getInteger(videoListBean.show,"comment_count"), "评论"));
                            detailCommtentCountV.setText(SafeJsonUtil.getInteger(videoListBean.show,"comment_count") + "评论");
                        }
                    }
                }
            });
        }

        /**
         * Sends a follow request for the item's author as a GET and hides the follow button only
         * when the reply succeeds. The item's is_fans value is not changed here.
         */
        public void attentionToNet() {
            int position = (int) holderRootView.getTag();
            VideoItem videoListBean = (VideoItem) mVideoListBeanItems.get(position);

            Net net = Net.url("https://app.portal.example/mag/user/v1/UserRelation/fansAdd");
            net.showProgress(false);
            net.param("user_id",SafeJsonUtil.getString(videoListBean.show,"user.id"));
            net.get(new Task<Result>() {
                @Override public void onResult(Result result) {
                    if (result.success()) {
                        tvAttentionV.setVisibility(View.GONE);
                    }
                }
            });
        }

    }

    /**
     * Column counterpart of SmallAliyunRecyclerViewAdapter. It inflates the column layout and, as
     * an enclosing instance of this adapter, creates ColumnVideoViewHolder.
     */
    public static class ColumnAliyunRecyclerViewAdapter<ColumnVideoListItem> extends AliyunRecyclerViewAdapter {
        Context mContext;

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder((AliyunListVideoViewHolder) holder, position);
        }

        public ColumnAliyunRecyclerViewAdapter(Context context, AliyunListPlayerView view) {
            super(context, view);
            mContext = context;
        }

        @Override
        public ColumnVideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.video_column_list_recycleview_item, viewGroup, false);
            return new ColumnVideoViewHolder(itemView);
        }
    }
    /**
     * 栏目类型全屏播放
     */
    public class ColumnVideoViewHolder extends AliyunListVideoViewHolder<ColumnVideoListItem> {

        /**
         * Holder for column videos, which are ColumnVideoListItem objects with typed getters.
         * These ratio and size fields are filled once in the constructor, as in MyViewHolder, and
         * drive cover sizing in bind.
         */
        public float displayRate;
        public float rate_16_9;
        public int displayWidth;
        public int displayHeight;
        public int statusHeight;


        TextView nameText;
        TextView detailText;
        ImageView ivCloseWindow;
        public LinearLayout llPraise;
        View fullScreenView;
        public LinearLayout llComment;
        ProgressBar videoProgress;
        FrescoImageView coverImage;
        @BindView(R.id.root_view) ViewGroup mRootView;
        View holderRootView; // 根布局
        TextView tvContent; // 内容
        TextView tvUserName; // 昵称
        ImageView ivPraise; // 点赞
        TextView tvPraiseCount; // 点赞数量
        TextView tvCommentCount; // 回复数量
        TextView circleNameBottomV; // 专辑名称
        FrescoImageView userAvatarV; // 头像
        TextView tvAttentionV;// 关注
        ImageView ivShare; // 分享
        ImageView ivShareNavi; // 分享
        TextView tvShare; // 分享
        ImageView ivGift; // 打赏
        public LinearLayout llMemberGroup;
        String videoPath;
        String coverPath;

        public LinearLayout llGiftBox;
        TextView giftUserNumV;
        ImageView ivGiftIconV;
        LikeLayout topView;

       /**
        * These three are null until the comment detail popup opens and are replaced each time it
        * does. publishComment updates the list only when all three are set.
        */
       IncludeEmptyAdapter commentAdapter;
        MagListView commentListView;
        public LinearLayout llCommentDetail;
        private TextView detailCommtentCountV;
        private long doubleTime;

        SeekBar seekBar;
        @BindView(R.id.blank_for_statue) View blankForStatusV;
        View loadingView;

        /**
         * In this item type, is_praise equal to 1 means praised. Cancelling sets it to 2. Example:
         * state 1 with 7 praises becomes 2 with 6, and the cancel request is sent.
         */
        @OnClick({R.id.iv_praise, R.id.ll_praise})
        public void praiseClick(View v) {
            if (OnClickUtil.isFastDoubleClick()) return;
            int position = (int) holderRootView.getTag();
            UserApi.afterLogin((Activity) holderRootView.getContext(), new UserApi.LoginCallBack() {
                @Override public void onLogin() {
                    ColumnVideoListItem videoListBean = (ColumnVideoListItem) mVideoListBeanItems.get(position);
                    boolean isPraise = videoListBean.getIs_praise() == 1;
                    int praiseCount = videoListBean.getPraise_num();
                    if (v.getId() == R.id.iv_praise) {
                        MagAnimationHelper.alphaAnimation(v);
                    }
                    videoListBean.setIs_praise(isPraise?2:1);
                    videoListBean.setPraise_num(!isPraise?praiseCount+1:praiseCount-1);
                    tvPraiseCount.setText(NumberUtil.numberHandle(!isPraise?praiseCount+1:praiseCount-1, "点赞"));
                    ivPraise.setImageResource(!isPraise?R.drawable.video_icon_fab_f : R.drawable.video_icon_fab_n);
                    Net net = Net.url(isPraise?API.Video.contentCancelApplaud:API.Video.contentAddApplaud);
                    net.param("content_id", videoListBean.getVideo_content_id());
                    net.showProgress(false);
                    net.post(new Task<Result>() {
                        @Override public void onResult(Result result) {
                            result.success();
                        }
                    });
                }
            });
        }

       public  ColumnVideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            holderRootView = itemView;
            coverImage = itemView.findViewById(R.id.cover_image);
            nameText = itemView.findViewById(R.id.name_text);
            detailText = itemView.findViewById(R.id.detail_text);
            ivCloseWindow = itemView.findViewById(R.id.iv_close_window);
            llPraise = itemView.findViewById(R.id.ll_praise);
            fullScreenView = itemView.findViewById(R.id.full_screen);
            llComment = itemView.findViewById(R.id.ll_comment);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvUserName = itemView.findViewById(R.id.tv_username);
            ivPraise = itemView.findViewById(R.id.iv_praise);
            tvPraiseCount = itemView.findViewById(R.id.tv_praise_count);
            tvCommentCount = itemView.findViewById(R.id.tv_comment_count);
            circleNameBottomV = itemView.findViewById(R.id.circle_name_bottom);
            userAvatarV = itemView.findViewById(R.id.user_avatar); // 头像
            tvAttentionV = itemView.findViewById(R.id.tv_attention);// 关注
            llCommentDetail = itemView.findViewById(R.id.ll_comment_detail);
            ivShare = itemView.findViewById(R.id.iv_share); // 分享
            ivShareNavi = itemView.findViewById(R.id.iv_share_navi); // 分享
            ivGift = itemView.findViewById(R.id.iv_gift);
            videoProgress = itemView.findViewById(R.id.video_progress);
            llGiftBox = itemView.findViewById(R.id.ll_gift_box);
            giftUserNumV = itemView.findViewById(R.id.gift_user_num);
            ivGiftIconV = itemView.findViewById(R.id.iv_gift_icon);
            tvShare = itemView.findViewById(R.id.tv_share); // 分享
            llMemberGroup = itemView.findViewById(R.id.ll_member_group);
            seekBar = itemView.findViewById(R.id.controller_progress_bar);
            topView = itemView.findViewById(R.id.top_view);
            displayRate = (float) IUtil.getDisplayHeight() / IUtil.getDisplayWidth();
            rate_16_9 = 16f / 9f;
            displayWidth = IUtil.getDisplayWidth();
            displayHeight = IUtil.getDisplayHeight();
            tvPraiseCount.setShadowLayer(8, 3, 3, itemView.getResources().getColor(R.color.grey_shallow));
            tvCommentCount.setShadowLayer(8, 3, 3, itemView.getResources().getColor(R.color.grey_shallow));
            tvShare.setShadowLayer(8, 3, 3, itemView.getResources().getColor(R.color.grey_shallow));
            statusHeight = IUtil.getStatusHeight();
            loadingView = itemView.findViewById(R.id.loading_view);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                blankForStatusV.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp = blankForStatusV.getLayoutParams();
                lp.height = statusHeight;
                // The status blank height is applied only when it lies strictly between 18 dp and
                // 50 dp, the same rule as MyViewHolder.
                if (lp.height < IUtil.dip2px(holderRootView.getContext(), 50) && lp.height > IUtil.dip2px(holderRootView.getContext(), 18)) {
                    blankForStatusV.setLayoutParams(lp);
                }
            }

            // Like the show popup, except that the content id is the integer video_content_id
            // turned into a string and the author name falls back to "" when there is no bound
            // user.
            llCommentDetail.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    final int position = (int) holderRootView.getTag();
                    final Activity activity = Ioc.getCurrentActivity();
                    final ColumnVideoListItem videoListBean = (ColumnVideoListItem) mVideoListBeanItems.get(position);

                    final String userName = videoListBean.getBandUser() != null ? videoListBean.getBandUser().getName() : "";
                    final String contentId = videoListBean.getVideo_content_id() + "";
                    int commentCount = videoListBean.getComment_num();

                    ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.video_list_comment, null, false);

                    VideoPopupWindow popupWindow = new VideoPopupWindow(activity, viewGroup);

                    if(Ioc.get(SiteConfig.class).ai_quick_short_comment_status == 1 && !videoListBean.getAiCommentData().isEmpty()){
                        AiCommentDataView aiCommentDataView = new AiCommentDataView(activity,viewGroup.findViewById(R.id.ai_comment_box));
                        aiCommentDataView.setAiCommentCallback(new AiCommentDataView.AiCommentCallback() {
                            @Override
                            public void onCommentClick(String text) {
                                UserApi.afterLogin(activity, new UserApi.LoginCallBack() {
                                    @Override
                                    public void onLogin() {
                                        InputBean bean = new InputBean();
                                        bean.setContent(text);
                                        publishComment(text, "", "", 0, null);
                                    }
                                });
                            }
                        });
                        aiCommentDataView.setData(videoListBean.getAiCommentData());
                    }

                    // Uses the API.Video comment endpoint and marks the adapter with type
                    // "columnvideo" before anything loads.
                    commentAdapter = new IncludeEmptyAdapter(activity, API.Video.showCommentv2, "comment");
                    commentAdapter.set("type", "columnvideo");
                    ShowHotCommentDataView showHotCommentDataView = new ShowHotCommentDataView(activity);
                    showHotCommentDataView.setAdapter(commentAdapter);

                    ShowCommentChoiceDataView showCommentChoiceDataView = new ShowCommentChoiceDataView(activity);
                    showCommentChoiceDataView.setData(2);
                    showCommentChoiceDataView.setCommentChoiceCallback(new ShowCommentChoiceDataView.CommentChoiceCallback() {
                        @Override
                        public void isPoster(boolean res) {
                            commentAdapter.param("poster", res);
                            commentAdapter.refresh();
                        }

                        @Override
                        public void isHot(boolean res) {
                            commentAdapter.param("sort", "hot");
                            commentAdapter.refresh();
                        }

                        @Override
                        public void order(boolean res) {
                            commentAdapter.param("sort", res ? "asc" : "desc");
                            commentAdapter.refresh();
                        }
                    });

                    LinearLayout sendCommentLayout = viewGroup.findViewById(R.id.ll_pop_comment);
                    sendCommentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            openCommentPopup(0);
                        }
                    });

                    detailCommtentCountV = viewGroup.findViewById(R.id.comment_count);
                    detailCommtentCountV.setText(commentCount + "条评论");

                    commentListView = viewGroup.findViewById(R.id.listview);
                    commentListView.addHeaderView(showHotCommentDataView.getRootView());
                    commentListView.addHeaderView(showCommentChoiceDataView.getRootView());
                    commentAdapter.hideProgress();
                    CommentInfo commentInfo = new CommentInfo();
                    commentInfo.setApplaudAddUrl("https://app.portal.example/mag/circle/v1/show/contentAddApplaud");
                    commentInfo.setApplaudCancelUrl("https://app.portal.example/mag/circle/v1/show/contentCancelApplaud");
                    commentInfo.setCommentApplaudAddUrl("https://app.portal.example/mag/circle/v1/show/applaudComment");
                    commentInfo.setCommentApplaudCancelUrl("https://app.portal.example/mag/circle/v1/show/cancelApplaudComment");

                    commentAdapter.set("commenttag", commentInfo);
                    commentAdapter.set("listView", commentListView);
                    commentAdapter.set("EMPTY_KEY_HINT", "暂无回复");
                    commentAdapter.set("EMPTY_KEY_PIC", R.drawable.exception_no_comment);
                    commentAdapter.param("content_id", contentId);
                    commentListView.setAdapter(commentAdapter);
                    // next() starts loading the first page; the page-1 callback fills the hot list
                    // and stores is_open_comment_lzl.
                    commentAdapter.next();
                    commentListView.setAutoLoad();
                    commentAdapter.addOnLoadSuccessCallBack(new DataPage.OnLoadSuccessCallBack() {
                        @Override
                        public void onLoadSuccess(Task task, int page) {
                            if (page == 1 && task.getResult().success()) {
                                commentAdapter.set("is_open_comment_lzl", SafeJsonUtil.getString(task.getResult().json(), "is_open_comment_lzl"));
                                showHotCommentDataView.setData(SafeJsonUtil.parseList(task.getResult().json().getString("hot_list"), Comment.class));
                            }
                        }
                    });

                    popupWindow.show(activity);
                }
            });

            GestureDetectorCompat gestureDetectorCompat = new GestureDetectorCompat(holderRootView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                //监听单击事件
                @Override public boolean onSingleTapConfirmed(MotionEvent e) {
                    // While the player is in full screen, single taps do nothing here. Otherwise
                    // the same 600 ms guard as MyViewHolder applies.
                    if(!aliyunListPlayerView.isFullScreen()){
                        if (Math.abs(System.currentTimeMillis() - doubleTime) < 600) return true;
                        aliyunListPlayerView.onPauseClick();
                    }
                    return true;
                }

                //监听双击事件
                @Override public boolean onDoubleTap(MotionEvent e) {
                    {
                        // Double taps are ignored in full screen, so no heart is drawn and no
                        // praise is sent there.
                        if(!aliyunListPlayerView.isFullScreen()){
                            doubleTime = System.currentTimeMillis();
                            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                                topView.addHeartView(e.getX(), e.getY());
                                doubleClickPraiseToNet();
                            }
                        }
                        return true;
                    }

                }


            });
            // Consumes every touch so the detector receives complete gesture sequences.
            topView.setOnTouchListener(new View.OnTouchListener() {
                @Override public boolean onTouch(View v, MotionEvent event) {
                    gestureDetectorCompat.onTouchEvent(event);
                    return true;
                }
            });

           ivCloseWindow.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (loadListener != null) {
                        loadListener.close();
                    }
                }
            });
            llPraise.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (loadListener != null) {
                        loadListener.onClickPraise();
                    }
                }
            });
            fullScreenView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (onFullScreenListener != null) {
                        onFullScreenListener.onFullScreen();
                    }
                }
            });


            llComment.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    openCommentPopup(0);
                }
            });
            llComment.findViewById(R.id.comment_pic).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    openCommentPopup(1);
                }
            });
            llComment.findViewById(R.id.comment_at).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    openCommentPopup(2);
                }
            });
            llComment.findViewById(R.id.comment_face).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    openCommentPopup(3);
                }
            });

            tvContent.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (loadListener != null) {
                        int position = (int) holderRootView.getTag();
                        ColumnVideoListItem videoListBean = (ColumnVideoListItem) mVideoListBeanItems.get(position);
                        // The text passed is the title and description joined by two spaces. An
                        // empty topic list is sent, with the highlight colour "#F5A623".
                        loadListener.onClickContent(TextFaceUtil.removeALabel(videoListBean.getTitle()+"  "+videoListBean.getDesc()),
                                SafeJsonUtil.parseList(new JSONArray(), Topic.class),
                                SafeJsonUtil.getInteger("digest"),
                                SafeJsonUtil.getInteger("top"),
                                "#F5A623");
                    }
                }
            });

            tvUserName.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    int position = (int) holderRootView.getTag();
                    ColumnVideoListItem videoListBean = (ColumnVideoListItem) mVideoListBeanItems.get(position);
                    // The name and the avatar open the bound user's home page using getUser_id
                    // from getBandUser().
                    UrlSchemeProxy.userHome(holderRootView.getContext()).userId(videoListBean.getBandUser().getUser_id()).go();
                }
            });

            circleNameBottomV.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    int position = (int) holderRootView.getTag();
                    ColumnVideoListItem videoListBean = (ColumnVideoListItem) mVideoListBeanItems.get(position);
                    // Builds an album link from UrlScheme.appcode with the album id and the
                    // URI-encoded album title. Example: title "My Album" is sent as "My%20Album".
                    UrlScheme.toUrl(holderRootView.getContext(), UrlScheme.appcode+"://videoAlbum?albumId=" + videoListBean.getAlbum_id()+"&title="+android.net.Uri.encode(videoListBean.getAlbum_title()));
                }
            });

            userAvatarV.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    int position = (int) holderRootView.getTag();
                    ColumnVideoListItem videoListBean = (ColumnVideoListItem) mVideoListBeanItems.get(position);
                    UrlSchemeProxy.userHome(holderRootView.getContext()).userId(videoListBean.getBandUser().getUser_id()).go();
                }
            });

            tvAttentionV.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    attentionToNet();
                }
            });

            // Column items go to the onShare overload that takes ColumnVideoListItem.
            ivShare.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (loadListener != null) {
                        int position = (int) holderRootView.getTag();
                        ColumnVideoListItem videoListBean = (ColumnVideoListItem) mVideoListBeanItems.get(position);
                        loadListener.onShare(videoListBean);
                    }
                }
            });

            tvShare.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (loadListener != null) {
                        int position = (int) holderRootView.getTag();
                        ColumnVideoListItem videoListBean = (ColumnVideoListItem) mVideoListBeanItems.get(position);
                        loadListener.onShare(videoListBean);
                    }
                }
            });

        }

        @Override
        public void bind(final ColumnVideoListItem videoItem, int position) {
            // Resets the seek bar and progress left from a previous item before filling this row.
            videoPath = videoItem.getVideo_url();

            seekBar.setVisibility(View.GONE);
            videoProgress.setProgress(0);


            // The full-screen button appears only when play_style is 1.
            fullScreenView.setVisibility(videoItem.getPlay_style() == 1 ? View.VISIBLE : View.GONE);

            coverPath = videoItem.getCover_pic_url();
            coverImage.loadView(coverPath, R.color.grey_dark);
            int cpwidth = videoItem.getCover_pic_width();

            int cpheight = videoItem.getCover_pic_height();

            int rwidth = displayWidth;
            int rHeight = displayHeight;

            // Same sizing rules as MyViewHolder, using the cover width and height from the item.
            // rwidth and rHeight are the screen width and height.
            if (cpwidth != 0 && cpheight != 0 && rHeight != 0 && rwidth != 0) {
                if (displayRate > rate_16_9) {
                    if (cpheight > cpwidth && (float) cpheight / cpwidth > 1.75 && cpheight > 959 && cpwidth > 539) {
                        aliyunListPlayerView.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                        ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
                        lp.height = rHeight + statusHeight;
                        lp.width = (lp.height * cpwidth) / cpheight;
                        coverImage.setLayoutParams(lp);
                    } else {
                        aliyunListPlayerView.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                        ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
                        lp.width = rwidth;
                        lp.height = (lp.width * cpheight) / cpwidth;
                        coverImage.setLayoutParams(lp);
                    }
                } else {
                    aliyunListPlayerView.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                    if (((float) cpheight / cpwidth) > ((float) displayHeight / displayWidth) && cpheight > cpwidth) {
                        ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
                        lp.height = rHeight;
                        lp.width = (lp.height * cpwidth) / cpheight;
                        coverImage.setLayoutParams(lp);
                    } else {
                        ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
                        lp.width = rwidth;
                        lp.height = (lp.width * cpheight) / cpwidth;
                        coverImage.setLayoutParams(lp);
                    }
                }
            }

            // The position tag is what every click handler and publishComment read to find the
            // item.
            holderRootView.setTag(position);

            if(videoItem.getBandUser() != null){
                tvUserName.setVisibility(View.VISIBLE);
                tvAttentionV.setVisibility(View.VISIBLE);
                userAvatarV.setVisibility(View.VISIBLE);

                // The follow button shows only when the viewer is neither the bound user nor
                // already a follower. isFans comes from SafeJsonUtil.getBoolean on the string form
                // of getIs_fans().
                boolean isSelf = videoItem.getBandUser().getUser_id() == Ioc.get(UserPreference.class).userId;
                boolean isFans = SafeJsonUtil.getBoolean(""+videoItem.getBandUser().getIs_fans());
                tvAttentionV.setVisibility(!isFans && !isSelf ? View.VISIBLE : View.GONE);

                tvUserName.setText("@" + videoItem.getBandUser().getName());
                userAvatarV.loadCircleView(videoItem.getBandUser().getHead(),R.color.image_def,true);
            }else{
                // INVISIBLE rather than GONE keeps the space of the user views when there is no
                // bound user.
                tvAttentionV.setVisibility(View.INVISIBLE);
                userAvatarV.setVisibility(View.INVISIBLE);
                tvUserName.setVisibility(View.INVISIBLE);
            }

            // Title and description are joined by two spaces and shown as plain text. Links are
            // then added and recoloured to "#F8DA1D".
            String contentStr = videoItem.getTitle()+"  "+videoItem.getDesc();

            tvContent.setText(contentStr);
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setVisibility(TextUtils.isEmpty(contentStr) ? View.GONE : View.VISIBLE);
            TextFaceUtil.addLinks(tvContent);
            TextFaceUtil.stripUnderlines(tvContent, "#F8DA1D");

            // getIs_praise() equal to 1 selects the filled praise icon, matching the rule used by
            // praiseClick.
            ivPraise.setImageResource(videoItem.getIs_praise() == 1 ? R.drawable.video_icon_fab_f: R.drawable.video_icon_fab_n);
            tvPraiseCount.setText(NumberUtil.numberHandle(videoItem.getPraise_num(), "点赞"));
            tvCommentCount.setText(NumberUtil.numberHandle(videoItem.getComment_num(), "评论"));

            // Shown as "专辑·" followed by the album title, and hidden when the title is empty.
            circleNameBottomV.setText("专辑·" + videoItem.getAlbum_title());
            circleNameBottomV.setVisibility(TextUtils.isEmpty(videoItem.getAlbum_title()) ? View.GONE : View.VISIBLE);

            // Column items have no red-packet state, so the plain share icon is set each time to
            // clear a red icon left on a recycled row.
            ivShare.setImageResource(R.drawable.video_icon_share);

            loadingView.setVisibility(View.VISIBLE);
            if (loadingAnimator != null) {
                loadingAnimator.cancel();
            }
            loadingAnimator = ObjectAnimator.ofFloat(loadingView, "scaleX", 0.5f, 1f);
            loadingAnimator.setDuration(500);
            loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            loadingAnimator.start();
            videoProgress.setProgress(0);

            // Suggestions are fetched once per item with type 3 and the video content id. The
            // loaded flag is set before the request to prevent repeat requests.
            if(!videoItem.isLoadedAiComment() && Ioc.get(SiteConfig.class).ai_quick_short_comment_status == 1){
                videoItem.setLoadedAiComment(true);
                AiCommentDataView.loadAiComment(null,new AiCommentDataView.AiCommentType(3,videoItem.getVideo_content_id()+""),new AiCommentDataView.SaveDataCallback() {
                    @Override
                    public void saveData(JSONArray data) {
                        videoItem.setAiCommentData(data);
                    }
                });
            }
        }

        /**
         * A double tap only adds a praise. An item already at is_praise 1 is left untouched;
         * otherwise it becomes 1 and the count rises by one before the add request.
         */
        public void doubleClickPraiseToNet() {
            if (OnClickUtil.isFastDoubleClick()) return;
            int position = (int) holderRootView.getTag();
            UserApi.afterLogin((Activity) holderRootView.getContext(), new UserApi.LoginCallBack() {
                @Override public void onLogin() {
                    ColumnVideoListItem videoListBean = (ColumnVideoListItem) mVideoListBeanItems.get(position);
                    boolean isPraise = videoListBean.getIs_praise() == 1;
                    if (isPraise) {
                        return;
                    }
                    int praiseCount = videoListBean.getPraise_num();
                    MagAnimationHelper.alphaAnimation(ivPraise);
                    videoListBean.setIs_praise(1);
                    videoListBean.setPraise_num(!isPraise?praiseCount+1:praiseCount-1);
                    tvPraiseCount.setText(NumberUtil.numberHandle(!isPraise?praiseCount+1:praiseCount-1, "点赞"));
                    ivPraise.setImageResource(!isPraise?R.drawable.video_icon_fab_f : R.drawable.video_icon_fab_n);
                   Net net = Net.url(API.Video.contentAddApplaud);
                    net.param("content_id", videoListBean.getVideo_content_id());
                    net.showProgress(false);
                    net.post(new Task<Result>() {
                        @Override public void onResult(Result result) {
                            result.success();
                        }
                    });
                }
            });
        }



        /**
         * Same flow as MyViewHolder.openCommentPopup, but the author name comes from the bound
         * user, or "" when there is none. The shared static callback routes the result to this
         * holder's publishComment.
         */
        public void openCommentPopup(final int type) {
            int position = (int) holderRootView.getTag();
            final Activity activity = Ioc.getCurrentActivity();
            final ColumnVideoListItem videoListBean = (ColumnVideoListItem) mVideoListBeanItems.get(position);
            final String userName = videoListBean.getBandUser() != null ? videoListBean.getBandUser().getName() : "";
            final int contentId = videoListBean.getVideo_content_id();

            UserApi.afterLogin(activity, new UserApi.LoginCallBack() {
                @Override public void onLogin() {
                    Intent it = new Intent(activity, CommonCommentActivity.class);
                    it.putExtra("aiCommentData", videoListBean.getAiCommentData().toJSONString());
                    it.putExtra("picupload", "open");
                    it.putExtra("uploadType", "1");
                    if (type != 0) {
                        if (type == 1) {
                            it.putExtra("clickPic", "click");
                        } if (type == 2) {
                            it.putExtra("clickAt", "click");
                        } if (type == 3) {
                            it.putExtra("clickFace", "click");
                        }
                    }
                    if (!TextUtils.isEmpty(userName)) {
                        it.putExtra("hint", "回复" + userName + ":");
                    }
                    CommonCommentActivity.commentCallBack = new CommonCommentActivity.CommentCallBack() {
                        @Override public void onCommentSuccess(String content, String pics, String atUsers, int uploadType, RichContent.Pic video) {
                            publishComment(content, pics, atUsers, uploadType, video);
                        }
                    };
                    activity.startActivity(it);
                    activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
            });
        }

        /**
         * Column version of publishComment. It posts to the API.Video comment endpoint with the
         * content id as a string, using the same upload-type and auth rules.
         */
        private void publishComment(String content, String pics, String atUsers, int uploadType, RichContent.Pic video) {
            int position = (int) holderRootView.getTag();
            final Activity activity = Ioc.getCurrentActivity();

           final ColumnVideoListItem videoListBean = (ColumnVideoListItem) mVideoListBeanItems.get(position);

            String userName = videoListBean.getBandUser() != null ? videoListBean.getBandUser().getName() : null;
            String contentId = videoListBean.getVideo_content_id() +"";

            UserPreference userPreference = Ioc.get(UserPreference.class);

            Map<String, Object> data = new HashMap<>();
            data.put("globalId", contentId);
            data.put("articleType", 10);
            data.put("content", content);
            data.put("title", "详情");
            Statistics.comment(activity, UserApi.userMap, data);

            final Net net = Net.url(API.Video.contentAddComment);
            net.param("content", content);
            net.param("content_id", contentId);
            if (uploadType == 1) {
                net.param("pics", pics);
            }
            if (uploadType == 2 && video != null) {
                net.param("video", video.videoAid);
                net.param("pics", video.thumbAid);
            }
            if (!TextUtils.isEmpty(Ioc.getApplicationContext().getString(R.string.android_partner_key)))
                net.param("auth", Ioc.get(ITongdunOperation.class).onEvent(Ioc.getApplicationContext()));
            if (!TextUtils.isEmpty(atUsers))
                net.param("users", atUsers);
            netParams.setNetParams(net);

            net.post(new Task<Result>() {
                @Override public void onResult(Result res) {
                    if (res.success()) {
                        CacheUtils.putString(activity, CacheUtils.commentKey, "");
                        CacheUtils.putString(activity, CacheUtils.commentAtUsers, new JSONArray().toJSONString());
                        if(commentAdapter != null && commentListView != null && detailCommtentCountV != null){
                            Comment comment = SafeJsonUtil.parseBean(res.json().getString("comment"), Comment.class);
                            commentAdapter.add(comment);
                            commentListView.postDelayed(new Runnable() {
                                @Override public void run() {
                                    //移动滚动条
                                    commentListView.smoothScrollToPosition(commentListView.getBottom());
                                }
                            }, 100);
                            // The item's comment_num rises by one and both counters show it.
                            // Example: 4 becomes 5, shown as "5评论" in the popup.
                            commentAdapter.notifyDataSetChanged();
                            videoListBean.setComment_num(videoListBean.getComment_num() + 1);
                            tvCommentCount.setText(NumberUtil.numberHandle(videoListBean.getComment_num(), "评论"));
                            detailCommtentCountV.setText(videoListBean.getComment_num() + "评论");
                        }
                    }
                }
            });

        }



        /**
         * Sends a follow request for the bound user as a GET. On success it hides the button and
         * sets is_fans to 1 on the bound user, so the next bind keeps the button hidden.
         */
        public void attentionToNet() {
            int position = (int) holderRootView.getTag();
            ColumnVideoListItem videoListBean = (ColumnVideoListItem) mVideoListBeanItems.get(position);
            Net net = Net.url("https://app.portal.example/mag/user/v1/UserRelation/fansAdd");
            net.showProgress(false);
            net.param("user_id",videoListBean.getBandUser().getUser_id());
            net.get(new Task<Result>() {
                @Override public void onResult(Result result) {
                    if (result.success()) {
                        tvAttentionV.setVisibility(View.GONE);
                        videoListBean.getBandUser().setIs_fans(1);
                    }
                }
            });
        }

        /**
         * Returns the root_view container filled by ButterKnife, which the player side uses to
         * host playback for this row.
         */
        @Override
        public ViewGroup getContainerView() {
            return mRootView;
        }

        @Override
        public View getCoverView() {
            return coverImage;
        }

        @Override
        public ProgressBar getVideoProgress() {
            return videoProgress;
        }

        @Override public SeekBar getSeekBar() {
            return seekBar;
        }

        @Override public View getLoadingView() {
            return loadingView;
        }
    }

    /**
     * Both holder types read this field when the full_screen view is tapped, so it can be set or
     * replaced at any time.
     */
    public void setOnFullScreenListener(OnFullScreenListener onFullScreenListener) {
        this.onFullScreenListener = onFullScreenListener;
    }

    /**
     * Shared by both holder types and null-checked before every call, so the list works without
     * it; only those actions are then dropped.
     */
    public LoadListener loadListener;

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Callbacks for actions the adapter leaves to its host. The holders call close, onClickPraise,
     * onClickContent and the onShare overloads from their click handlers.
     */
    public interface LoadListener {
        void close();

        void onClickPraise();

        void onFullScreen();

        void onLoadNextPage(String channelType);

        void onClickContent(String data, List<Topic> topicList, int digest, int top, String sourceName);

        void onClickComment(String bandUserName, String contentId);

        void onClickCommentDetail(String bandUserName, String contentId,String sourceName);

        /**
         * Overloaded by item type: show rows pass VideoItem and column rows pass
         * ColumnVideoListItem.
         */
        void onShare(VideoItem videoListBean);

        void onShare(ColumnVideoListItem videoListBean);
    }

    /**
     * Receives taps on a row's full_screen view from either holder type.
     */
    public interface OnFullScreenListener {
        void onFullScreen();
    }
}
