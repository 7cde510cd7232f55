/*
 * Shows one picture gallery as swipeable pages, with background music, praise, comments, sharing
 * and per-picture purchase and saving. getDataWithNet loads the gallery detail and builds two
 * parallel lists, one fragment per page and one item per page, so a page position indexes both.
 * The pages are the viewable pictures, then an optional ad page, then an optional related-gallery
 * page. The page-change listener and the purchase callbacks update the shared flags and the
 * current position, and reloads go back through getDataWithNet. The single MediaPlayer is set up
 * per load, paused on stop and released on destroy.
 */
package net.duohuo.magappx.picspecial;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.core.ITongdunOperation;
import net.duohuo.core.adapter.DataPage;
import net.duohuo.core.annotation.Extra;
import net.duohuo.core.dialog.DialogCallBack;
import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.eventbus.Event;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.eventbus.OnEventListener;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.FileUtil;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.MajiaApplication;
import net.duohuo.magappx.SiteConfig;
import net.duohuo.magappx.chat.util.OnClickUtil;
import net.duohuo.magappx.circle.show.dataview.ShowCommentChoiceDataView;
import net.duohuo.magappx.circle.show.dataview.ShowHotCommentDataView;
import net.duohuo.magappx.common.activity.CommonCommentActivity;
import net.duohuo.magappx.common.adapter.IncludeEmptyAdapter;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.comp.comment.CommentInfo;
import net.duohuo.magappx.common.comp.share.SharePopWindow;
import net.duohuo.magappx.common.dataview.PurchaseDataView;
import net.duohuo.magappx.common.dataview.model.Comment;
import net.duohuo.magappx.common.dataview.model.PurchaseItem;
import net.duohuo.magappx.common.util.CacheUtils;
import net.duohuo.magappx.common.util.RecognitionUtil;
import net.duohuo.magappx.common.util.TextFaceUtil;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.common.view.RichContent;
import net.duohuo.magappx.main.login.UserApi;
import net.duohuo.magappx.main.user.adapter.UserFragmentAdapter;
import net.duohuo.magappx.main.user.fragment.VideoPicFragment;
import net.duohuo.magappx.main.user.model.UserPhotoAlbumItem;
import net.duohuo.magappx.picspecial.bean.GalleryBean;
import net.duohuo.magappx.picspecial.fragment.GalleryAdFragment;
import net.duohuo.magappx.picspecial.fragment.RelatedGalleryFragment;
import net.duohuo.magappx.video.fragment.OnPurchaseClickListener;
import net.duohuo.magappx.video.util.MagAnimationHelper;
import net.duohuo.magappx.video.videoplay.view.VideoPopupWindow;
import net.duohuo.statistics.Statistics;

public class PhotosActivity extends MagBaseActivity {
    /**
     * Request code for the thumbnail grid; onActivityResult only acts on a result carrying this
     * code.
     */
    private static final int THUMB_NAIL_CODE = 1002;

    @BindView(R.id.tv_photo_index)
    TextView photoIndexV;
    @BindView(R.id.tv_photo_total)
    TextView photoTotalV;
    @BindView(R.id.tv_title)
    TextView tvTitleV;
    @BindView(R.id.tv_content)
    TextView tvContentV;
    @BindView(R.id.vip_box)
    View vipBoxV;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.gallery_group)
    View galleryGroup;
    @BindView(R.id.browse_recommend_group)
    View browseRecommendGroup;
    @BindView(R.id.comment_number)
    TextView commentNumberV;
    @BindView(R.id.zan_number)
    TextView zanNumberV;
    @BindView(R.id.applauds_icon)
    ImageView applaudsIconV;
    @BindView(R.id.iv_music)
    ImageView ivMusic;
    private ObjectAnimator animator;
    @BindView(R.id.iv_small)
    View ivSmallV;
    @BindView(R.id.save_layout)
    View saveLayout;
    @BindView(R.id.save_status)
    TextView saveStatusV;

    /**
     * Ids of pictures the user has bought one by one, from the server list plus any bought in this
     * session; showSingleBugPicBtnStatus and saveLayoutClick test membership by picture id.
     */
    JSONArray singleBuyPicsList = new JSONArray();
    /**
     * Index of the page now shown, set on page selection; it indexes galleryPicItems, not
     * watchItems.
     */
    int currentPosition = 0;
    private GalleryBean galleryBean;

    /**
     * One entry per pager page, in the same order as mFragmentList: the viewable pictures, then an
     * entry with media type 3 for the ad page, then one with type 4 for the related page, when
     * those pages exist.
     */
    private List<GalleryBean.ListBean> galleryPicItems = new ArrayList<>(10);
    /**
     * The pictures the user may view in this load, either the try list or the full list; the last
     * picture page is at watchItems.size() - 1.
     */
    private List<GalleryBean.ListBean> watchItems = new ArrayList<>(10);
    /**
     * Fragments handed to the pager adapter; cleared and rebuilt on each successful load.
     */
    private List<Fragment> mFragmentList = new ArrayList<>(10);

    private IncludeEmptyAdapter commentAdapter;
    private MagListView commentListView;

    private MediaPlayer mMediaPlayer = new MediaPlayer();
    /** The music's listener on the app-wide cache proxy; taken off it again at destroy. */
    private final CacheListener cacheListener = new CacheListener() {
        @Override
        public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {

        }
    };
    /**
     * True only when the loaded gallery has a non-empty music URL; the start, pause and stop
     * helpers do nothing while it is false.
     */
    private boolean hasMusic;
    /**
     * The user's music on/off choice, flipped by the music icon; watchContent reads it when a
     * picture page comes into view.
     */
    private boolean openMusic = false;
    /**
     * Set by any purchase-box click; on a later reload it makes the pager jump to the first
     * picture. Nothing in this class clears it.
     */
    private boolean needUpdatePart;
    /**
     * Set when the VIP-opening button is pressed, so the next onResume reloads the detail and then
     * clears the flag.
     */
    private boolean needRefresh;
    /**
     * Set by the try-see button; the page listener uses it once to mark the trial as used when the
     * user drags past the last try picture.
     */
    private boolean needIntercept;
    /**
     * Gallery id sent as the content id in the detail, purchase-list and single-purchase requests.
     */
    @Extra
    String galleryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);
        setWhiteStatus();
        setSwipeBackEnable(false);

        // After a login the bought-picture list is fetched again, because it depends on the user.
        // The listener is keyed by the simple class name, and onDestroy removes it by the same
        // key.
        Ioc.get(EventBus.class).registerListener("loginSuccess", getClass().getSimpleName(), new OnEventListener() {
            @Override
            public boolean doInUI(Event event) {
                getSingleBuyPicsList();
                return super.doInUI(event);
            }
        });
        //音乐图标的旋转动画
        animator = new MagAnimationHelper(getActivity()).creatAnimator(ivMusic, 3000, "rotation", true, 0, 360);
        // The first load happens only after the animator exists, because the music helpers that
        // the load can reach call animator.start() and animator.cancel().
        getDataWithNet();
    }

    public void getDataWithNet() {
        // Stores page 0 under the "video_position" key before loading; page selection updates it
        // later.
        CacheUtils.putInt(getActivity(), "video_position", 0);
        // A new purchase box is bound to vipBoxV on each load, and the callbacks below capture
        // this instance.
        PurchaseDataView purchaseDataView = new PurchaseDataView(getActivity(), vipBoxV);
        Net net = Net.url("https://app.site.example/mag/info/v1/pics/picsDetail");
        net.param("pics_content_id", galleryId);
        net.get(new Task<Result>() {
            @Override
            public void onResult(final Result result) {
                if (result.success()) {
                    // The same response data is parsed twice, once as the gallery and once as the
                    // purchase state.
                    galleryBean = SafeJsonUtil.parseBean(result.getData(), GalleryBean.class);
                    final PurchaseItem purchaseBean = SafeJsonUtil.parseBean(result.getData(), PurchaseItem.class);
                    // The lists are emptied before the null check, so a failed parse never leaves
                    // pages from an earlier load behind.
                    galleryPicItems.clear();
                    watchItems.clear();
                    mFragmentList.clear();
                    if (galleryBean == null) {
                        finish();
                        return;
                    }
                    notifyView();
                    purchaseDataView.setData(purchaseBean);
                    purchaseDataView.setOnPurchaseClickListener(new OnPurchaseClickListener() {
                        @Override
                        public void onPurchaseClick(int v) {
                            // A purchase click can start a reload, so the flag set here later
                            // brings the pager back to the first picture.
                            needUpdatePart = true;
                            switch (v) {
                                case R.id.purchase:
                                    // After a purchase the whole detail is fetched again, so the
                                    // viewable list can switch from the try list to the full list.
                                    getDataWithNet();
                                    break;
                                case R.id.try_see:
                                    // try_see has no break: it sets the intercept flag and falls
                                    // through to vip_play, which forwards the click to the current
                                    // page if it is a picture fragment.
                                    needIntercept = true;
                                case R.id.vip_play:
                                    // With no viewable pictures the fragment list may hold only
                                    // the ad or related page, so nothing is forwarded.
                                    if (watchItems.isEmpty()) {
                                        return;
                                    }
                                    Fragment fragment = mFragmentList.get(viewPager.getCurrentItem());
                                    if (fragment instanceof VideoPicFragment) {
                                        ((VideoPicFragment) fragment).onPurchaseClick(v);
                                    }
                                    break;
                                case R.id.vip_opening:
                                    // vip_opening only marks the activity for a refresh; the
                                    // reload runs in onResume on return.
                                    needRefresh = true;
                                default:
                                    break;
                            }
                        }
                    });
                    // 1 when the gallery is free or viewable, 2 when only a trial is open,
                    // otherwise 3. For example, paid, not bought, trial on gives 2, so the try
                    // list is used; types 1 and 3 both use the full list.
                    int watchType = (purchaseBean.isFree() || purchaseBean.isCanView()) ? 1 : (purchaseBean.getIsOpenTrySee() ? 2 : 3);

                    watchItems.addAll(watchType == 2 ? galleryBean.getTryList() : galleryBean.getList());
                    // The viewable items are stored as JSON on the thumbnail button, and toSmall
                    // sends them to the thumbnail grid.
                    ivSmallV.setTag(JSON.toJSONString(watchItems));
                    galleryPicItems.addAll(watchItems);

                    // With a single-picture price, the bought list must be known before the save
                    // button can show "bought" or a price; otherwise the button state is set at
                    // once.
                    if (galleryBean.getSingle_pay_amount() > 0) {
                        getSingleBuyPicsList();
                    } else {
                        showSingleBugPicBtnStatus();
                    }

                    // The total counts galleryPicItems, which at this point holds only the
                    // viewable pictures, so the ad and related pages added below are not counted.
                    photoTotalV.setText(" / " + galleryPicItems.size());
                    tvTitleV.setText(galleryBean.getTitle());
                    // The first viewable item is read unguarded, so this line needs at least one
                    // entry in watchItems.
                    tvContentV.setText(galleryPicItems.get(0).getDesc());
                    //生成图片浏览
                    for (int i = 0; i < watchItems.size(); i++) {
                        VideoPicFragment videoPicFragment = new VideoPicFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", i);
                        // The first page of a gallery that is not free is told not to play on its
                        // own.
                        if (i == 0 && !purchaseBean.isFree()) { //判断为第一页并且是需要购买的，不播放
                            bundle.putBoolean("shouldPlay", false);
                        }
                        UserPhotoAlbumItem.ItemsBean item = new UserPhotoAlbumItem.ItemsBean();
                        item.setUrl(watchItems.get(i).getPic().getUrl());
                        item.setVideo_url(watchItems.get(i).getPic().getVideoUrl());
                        bundle.putSerializable("item", item);
                        videoPicFragment.setArguments(bundle);
                        mFragmentList.add(videoPicFragment);
                    }

                    // The ad page is added only when there is an ad with an image entry. Its
                    // type-3 placeholder keeps galleryPicItems aligned with mFragmentList.
                    if (galleryBean.getAd() != null && galleryBean.getAd().getAdUrlBean() != null) {
                        GalleryAdFragment adFragment = new GalleryAdFragment();
                        Bundle bundle = new Bundle();

                        UserPhotoAlbumItem.ItemsBean item = new UserPhotoAlbumItem.ItemsBean();
                        item.setUrl(galleryBean.getAd().getAdUrlBean().getUrl());
                        item.setLink(galleryBean.getAd().getLink());
                        item.setShowLabel(galleryBean.getAd().getShowLabel());

                        bundle.putSerializable("item", item);
                        adFragment.setArguments(bundle);
                        mFragmentList.add(adFragment);
                        GalleryBean.ListBean ad = new GalleryBean.ListBean();
                        // Type 3 is what onPageSelected and showSingleBugPicBtnStatus test to
                        // treat this page as the ad page.
                        ad.setMediaTypeRecognition(3);
                        galleryPicItems.add(ad);
                    }

                    // The related-gallery page comes last, after the ad page, with a type-4
                    // placeholder. With 5 pictures, an ad and this page there are 7 pages: index 5
                    // is the ad and index 6 is the related page.
                    if (Ioc.get(SiteConfig.class).getPicsIsOpenRecommend()) {
                        RelatedGalleryFragment relatedFragment = new RelatedGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("pics_content_id", galleryBean.getPicsContentId());
                        bundle.putString("album_id", galleryBean.getAlbumId());

                        relatedFragment.setArguments(bundle);
                        mFragmentList.add(relatedFragment);
                        GalleryBean.ListBean related = new GalleryBean.ListBean();
                        related.setMediaTypeRecognition(4);
                        galleryPicItems.add(related);
                    }

                    UserFragmentAdapter userPagerAdapter = new UserFragmentAdapter(getSupportFragmentManager(), mFragmentList);
                    viewPager.setAdapter(userPagerAdapter);

                    // After a purchase click the new adapter starts on page 0, and watchContent(0)
                    // is called directly to fill the labels for the first picture.
                    if (needUpdatePart && watchItems.size() > 0) {
                        viewPager.setCurrentItem(0);
                        watchContent(0);
                    }

                    // Music is set up only when the full list has entries; initMediaPlayer reads
                    // the first entry of that list.
                    if (galleryBean.getList() != null && galleryBean.getList().size() > 0) {
                        initMediaPlayer();
                    }

                    // A reload replaces the listener of the earlier load, whose purchase box and
                    // purchase bean are gone.
                    viewPager.clearOnPageChangeListeners();
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            // Fires once after try_see: on the last viewable page, any drag toward
                            // the next page marks the trial as used and redraws the purchase box.
                            // For example, with 3 try pictures it triggers at position 2 with a
                            // non-zero offset.
                            if (needIntercept && position == watchItems.size() - 1 && positionOffset > 0) {
                                purchaseBean.setHasTry(true);
                                purchaseDataView.setData(purchaseBean);
                                needIntercept = false;
                            }
                        }

                        @Override
                        public void onPageSelected(int position) {
                            currentPosition = position;
                            // The save button depends on the page type, so it is recomputed on
                            // each page change.
                            showSingleBugPicBtnStatus();
                            // The guard covers any page that has no matching entry in
                            // galleryPicItems.
                            if (position < galleryPicItems.size()) {
                                switch (galleryPicItems.get(position).getMediaTypeRecognition()) {
                                    // Ad page: the picture info, counters and music icon are
                                    // hidden and the music paused. The recommend group appears
                                    // only when the related page is enabled.
                                    case 3:
                                        galleryGroup.setVisibility(View.GONE);
                                        ivMusic.setVisibility(View.GONE);
                                        commentNumberV.setVisibility(View.GONE);
                                        zanNumberV.setVisibility(View.GONE);
                                        if (Ioc.get(SiteConfig.class).getPicsIsOpenRecommend()) {
                                            browseRecommendGroup.setVisibility(View.VISIBLE);
                                        }
                                        findViewById(R.id.navi_action).setVisibility(View.INVISIBLE);
                                        findViewById(R.id.navi_title).setVisibility(View.INVISIBLE);
                                        pauseMediaPlayer();
                                        break;
                                    // Related page: everything but the navigation title is hidden
                                    // and the music paused.
                                    case 4:
                                        galleryGroup.setVisibility(View.GONE);
                                        ivMusic.setVisibility(View.GONE);
                                        browseRecommendGroup.setVisibility(View.GONE);
                                        commentNumberV.setVisibility(View.GONE);
                                        zanNumberV.setVisibility(View.GONE);
                                        findViewById(R.id.navi_action).setVisibility(View.INVISIBLE);
                                        findViewById(R.id.navi_title).setVisibility(View.VISIBLE);
                                        pauseMediaPlayer();
                                        break;
                                    default:
                                        // Any other media type is a picture page, so its
                                        // description, index and music state are shown.
                                        watchContent(position);
                                        break;
                                }
                            }

                            CacheUtils.putInt(getActivity(), "video_position", position);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
                }
            }
        });
    }

    private void getSingleBuyPicsList() {
        // When logged out the list is not fetched; the button is drawn from the list already held,
        // which starts out empty.
        if (!UserApi.checkLogin()) {
            showSingleBugPicBtnStatus();
        } else {
            Net net = Net.url("https://app.site.example/mag/info/v1/pics/singleBuyPicsList");
            net.param("pics_content_id", galleryId);
            net.get(new Task<Result>() {
                @Override
                public void onResult(Result result) {
                    if (result.success()) {
                        // The server list replaces the local one, including ids added by earlier
                        // purchases in this session.
                        singleBuyPicsList = result.getList();
                        showSingleBugPicBtnStatus();
                    }
                }
            });
        }
    }

    private void showSingleBugPicBtnStatus() {
        // The button starts hidden and is shown only for a media type 0 item with no video URL, so
        // ad, related and video pages never show it.
        saveLayout.setVisibility(View.GONE);
        if (currentPosition < galleryPicItems.size()) {
            GalleryBean.ListBean listBean = galleryPicItems.get(currentPosition);
            if (listBean.getMediaTypeRecognition() == 0 && TextUtils.isEmpty(listBean.getPic().getVideoUrl())) {
                saveLayout.setVisibility(View.VISIBLE);
                // The text is the bought marker when the picture's id is in the bought list, else
                // the price plus the site's virtual currency name, for example 5 gives "5"
                // followed by that name. A gallery with no single price shows the button with
                // empty text.
                if (galleryBean.getSingle_pay_amount() > 0) {
                    int picsId = listBean.getPicsId();
                    if (singleBuyPicsList.contains(picsId)) {
                        saveStatusV.setText("已购");
                    } else {
                        saveStatusV.setText(galleryBean.getSingle_pay_amount() + Ioc.get(SiteConfig.class).virName);
                    }
                } else {
                    saveStatusV.setText("");
                }
            }
        }
    }

    @OnClick(R.id.save_layout)
    public void saveLayoutClick() {
        // A priced gallery needs a logged-in user and a bought picture before saving. A free
        // gallery saves the current page's picture at once.
        if (galleryBean.getSingle_pay_amount() > 0) {
            if (!UserApi.afterLogin(getActivity(), null)) {
                return;
            }
            if (currentPosition < galleryPicItems.size()) {
                if (galleryPicItems.get(currentPosition).getMediaTypeRecognition() == 0) {
                    int picsId = galleryPicItems.get(currentPosition).getPicsId();
                    // A bought picture is downloaded at once. Otherwise the user confirms, the
                    // purchase is posted, and on success the id is added and the button redrawn.
                    // The save itself waits for the next tap.
                    if (singleBuyPicsList.contains(picsId)) {
                        savaFile(galleryPicItems.get(currentPosition).getPic().getUrl());
                    } else {
                        //如果没有买
                        Ioc.get(IDialog.class).showDialog(getActivity(), "提示", "确定购买?", new DialogCallBack() {
                            @Override
                            public void onClick(int tag) {
                                if (tag == DialogInterface.BUTTON_POSITIVE) {
                                    Net net = Net.url("https://app.site.example/mag/info/v1/pics/singleBuyPics");
                                    net.param("pics_content_id", galleryId);
                                    // picsId is read from the current page when the dialog opens,
                                    // so the purchase is for that picture even if the user swipes
                                    // away before confirming.
                                    net.param("pic_id", picsId);

                                    net.post(new Task<Result>() {
                                        @Override
                                        public void onResult(Result result) {
                                            if (result.success()) {
                                                singleBuyPicsList.add(picsId);
                                                showSingleBugPicBtnStatus();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }
        } else {
            savaFile(galleryPicItems.get(currentPosition).getPic().getUrl());
        }
    }

    private void savaFile(String imageUrl) {
        try {
            // The target file is chosen by FileUtil from the image URL. The file is handed to the
            // media scanner after the download so that it shows up in the system gallery.
            final File file = FileUtil.getPictureFile(imageUrl);
            Net.url(imageUrl).download(file.getAbsolutePath(), new Task<File>() {
                @Override
                public void onResult(File result) {
                    try {
                        RecognitionUtil.scanSystemFile(getActivity(), file);
                        showToast("保存成功");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public void watchContent(int position) {
        tvContentV.setText(galleryPicItems.get(position).getDesc());
        // The index label is 1-based: position 0 shows "1".
        photoIndexV.setText("" + (position + 1));
        galleryGroup.setVisibility(View.VISIBLE);
        browseRecommendGroup.setVisibility(View.GONE);
        // The counters are shown only when greater than zero, the same rule notifyView uses.
        commentNumberV.setVisibility(galleryBean.getCommentNum() > 0 ? View.VISIBLE : View.GONE);
        zanNumberV.setVisibility(galleryBean.getPraiseNum() > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.navi_action).setVisibility(View.VISIBLE);
        findViewById(R.id.navi_title).setVisibility(View.INVISIBLE);
        // A still picture follows the user's music choice. A video page pauses the music and hides
        // its icon so the two sounds never play together.
        if (TextUtils.isEmpty(galleryPicItems.get(position).getPic().getVideoUrl())) {
            if (openMusic) {
                startMediaPlayer();
            } else {
                pauseMediaPlayer();
            }

            if (hasMusic) {
                ivMusic.setVisibility(View.VISIBLE);
            }
        } else {
            pauseMediaPlayer();
            ivMusic.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reload runs before the flag is cleared; getDataWithNet only starts a request, so the
        // flag is false before any result arrives.
        if (needRefresh) {
            getDataWithNet();
            needRefresh = false;
        }
    }

    private void initMediaPlayer() {
        // hasMusic is recomputed on each load, so a reload with no music turns the music helpers
        // off.
        hasMusic = !TextUtils.isEmpty(galleryBean.getMusic());
        if (hasMusic) {
            try {
                // The icon is shown only when the first picture is not a video. Any exception
                // while reading that entry is ignored and the visibility is left as it was.
                ivMusic.setVisibility(TextUtils.isEmpty(galleryBean.getList().get(0).getPic().getVideoUrl()) ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
            }
            HttpProxyCacheServer proxy = MajiaApplication.getProxy(this);
            try {
                // A reload registers it once more for its music, so the earlier registration goes first.
                proxy.unregisterCacheListener(cacheListener);
                proxy.registerCacheListener(cacheListener, galleryBean.getMusic());
                // A player still running from an earlier load is paused and rewound before the
                // reset.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    mMediaPlayer.seekTo(0);
                }
                // reset() puts the player back into its idle state, the only state in which
                // setDataSource is allowed, so a reload can load new music into the same player.
                mMediaPlayer.reset();
                // The music is played through the app's cache proxy URL, so it is fetched through
                // the proxy and stored in its cache.
                mMediaPlayer.setDataSource(proxy.getProxyUrl(galleryBean.getMusic()));
                // Preparing runs in the background and this method returns at once; the music
                // starts only when a later call to startMediaPlayer runs.
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {

                    }
                });

                // Looping keeps the background music repeating across all the pages of the
                // gallery.
                mMediaPlayer.setLooping(true);
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning true marks the error as handled, so the player does not also
                        // report it through its completion listener.
                        return true;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paused, not stopped: a stopped player would need preparing again before start() works,
        // and only a reload prepares it.
        pauseMediaPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is created for every instance, so it is released whether music was set up or not.
        mMediaPlayer.release();
        MajiaApplication.getProxy(this).unregisterCacheListener(cacheListener);
        Ioc.get(EventBus.class).unregisterListener("loginSuccess", getClass().getSimpleName());
    }

    /**
     * 开始播放背景乐
     */
    public void startMediaPlayer() {
        // Start is skipped when there is no music or it is already playing; the icon switches to
        // "on" and starts spinning.
        if (hasMusic && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            ivMusic.setImageResource(R.drawable.gallery_music_on);
            animator.start();
        }
    }

    /**
     * 暂停播放背景乐
     */
    public void pauseMediaPlayer() {
        // The rotation is reset to 0 because cancelling the animator leaves the icon at whatever
        // angle it had reached.
        if (hasMusic && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            ivMusic.setImageResource(R.drawable.gallery_music_off);
            ivMusic.setRotation(0);
            animator.cancel();
        }
    }

    public void stopMediaPlayer() {
        // After stop() the player needs preparing again before start() works, and here that only
        // happens through initMediaPlayer on a reload.
        if (hasMusic && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            ivMusic.setImageResource(R.drawable.gallery_music_off);
            animator.cancel();
        }
    }

    public void notifyView() {
        // Called before any load has finished, this does nothing.
        if (galleryBean == null) {
            return;
        }
        // Counters are hidden at zero. The praise icon shows the filled form when the user has
        // praised the gallery.
        commentNumberV.setVisibility(galleryBean.getCommentNum() > 0 ? View.VISIBLE : View.GONE);
        commentNumberV.setText("" + galleryBean.getCommentNum());
        zanNumberV.setVisibility(galleryBean.getPraiseNum() > 0 ? View.VISIBLE : View.GONE);
        zanNumberV.setText("" + galleryBean.getPraiseNum());
        applaudsIconV.setImageResource(galleryBean.getIsPraise() ? R.drawable.icon_detail_praise_f_white : R.drawable.icon_detail_praise_n_white);
    }

    private void setWhiteStatus() {
        // On API 23 and up the layout is drawn under the status bar, and the status-bar spacer is
        // made transparent so the content shows through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        View blankForStatusView = findViewById(R.id.blank_for_statue);
        if (blankForStatusView != null) {
            blankForStatusView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @OnClick(R.id.iv_music)
    public void ivMusicClick() {
        // Only the user's choice is flipped here; startMediaPlayer and pauseMediaPlayer do nothing
        // when the gallery has no music.
        openMusic = !openMusic;
        if (openMusic) {
            startMediaPlayer();
        } else {
            pauseMediaPlayer();
        }
    }

    @OnClick({R.id.navi_share, R.id.share_icon})
    public void shareClick() {
        // Sharing does nothing until the detail has loaded with share info.
        if (galleryBean != null && galleryBean.getShareInfo() != null) {
            SharePopWindow shareWindow = new SharePopWindow(getActivity());
            shareWindow.setShareInfo(galleryBean.getShareInfo());
            shareWindow.show(getActivity());
        }
    }

    @OnClick({R.id.applauds_icon, R.id.zan_number})
    public void setApplaudIconVClick(View view) {
        //快速点击
        if (OnClickUtil.isFastDoubleClick() || galleryBean == null) {
            return;
        }
        UserApi.afterLogin(getActivity(), new UserApi.LoginCallBack() {
            @Override
            public void onLogin() {
                // The cancel or add endpoint is chosen from the current praise state.
                Net net = Net.url(galleryBean.getIsPraise() ? API.Gallery.contentCancelApplaud : "https://app.site.example/mag/info/v1/pics/contentAddApplaud");
                net.param("content_id", galleryBean.getPicsContentId());
                net.post(new Task<Result>() {
                    @Override
                    public void onResult(Result result) {
                        if (result.success()) {
                            //更新UI
                            galleryBean.setPraiseNum(galleryBean.getIsPraise() ? (galleryBean.getPraiseNum() - 1) : (galleryBean.getPraiseNum() + 1));
                            galleryBean.setIsPraise(galleryBean.getIsPraise() ? "0" : "1");
                            notifyView();
                        }
                    }
                });
            }
        });
    }

    @OnClick(R.id.ll_comment)
    public void llCommentClick() {
        openCommentPopup();
    }

    @OnClick({R.id.comment_number, R.id.comment_icon})
    public void openCommentListClick() {
        //快速点击
        if (OnClickUtil.isFastDoubleClick()) {
            return;
        }
        if (galleryBean == null) {
            return;
        }
        // Each open builds a new popup and a new adapter and replaces commentAdapter and
        // commentListView, which openCommentPopup uses to add a posted comment to the visible
        // list.
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.photo_list_comment, null);
        VideoPopupWindow window = new VideoPopupWindow(getActivity(), content);
        window.show(getActivity());

        //评论组件的adapter
        commentAdapter = new IncludeEmptyAdapter(getActivity(), "https://app.site.example/mag/info/v1/pics/showCommentv2", "comment");

        /**评论最热Dataview*/
        final ShowHotCommentDataView showHotCommentDataView = new ShowHotCommentDataView(getActivity());
        showHotCommentDataView.setAdapter(commentAdapter);

        /**评论筛选Dataview*/
        ShowCommentChoiceDataView showCommentChoiceDataView = new ShowCommentChoiceDataView(getActivity());
        showCommentChoiceDataView.setData("gallery");

        showCommentChoiceDataView.setCommentChoiceCallback(new ShowCommentChoiceDataView.CommentChoiceCallback() {
            @Override
            public void isPoster(boolean isPoster) {
                // Each filter change sets a request parameter and reloads the list from the start.
                // The hot choice sets "sort" to "hot" whatever flag it receives.
                commentAdapter.param("poster", isPoster);
                commentAdapter.refresh();
            }

            @Override
            public void isHot(boolean isHot) {
                commentAdapter.param("sort", "hot");
                commentAdapter.refresh();
            }

            @Override
            public void order(boolean isOrder) {
                commentAdapter.param("sort", isOrder ? "asc" : "desc");
                commentAdapter.refresh();
            }
        });

        //评论输入框
        TextView commentV = content.findViewById(R.id.comment);
        commentV.setText(TextFaceUtil.parseCommentHint("C 写评论"));
        commentV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentPopup();
            }
        });
        //评论总数
        TextView commentCountV = content.findViewById(R.id.comment_count);
        commentCountV.setText(galleryBean.getCommentNum() + "条评论");
        //评论列表
        commentListView = content.findViewById(R.id.listview);

        // Both header views are added before setAdapter, the order ListView needs for header
        // views.
        commentListView.addHeaderView(showHotCommentDataView.getRootView());
        commentListView.addHeaderView(showCommentChoiceDataView.getRootView());
        commentAdapter.hideProgress();

        /**评论点击组件的相关action*/
        CommentInfo info = new CommentInfo();
        info.setApplaudAddUrl("https://app.site.example/mag/info/v1/pics/contentAddApplaud");
        info.setApplaudCancelUrl(API.Gallery.contentCancelApplaud);
        info.setCommentApplaudAddUrl(API.Gallery.applaudComment);
        info.setCommentApplaudCancelUrl(API.Gallery.cancelApplaudComment);
        // The adapter's rows use the praise URLs held in this info to praise the gallery and to
        // praise or unpraise single comments.
        commentAdapter.set("commenttag", info);
        /**评论组件需要设置的属性*/
        commentAdapter.set("listView", commentListView);
        commentAdapter.set("EMPTY_KEY_HINT", "暂无回复");
        commentAdapter.set("EMPTY_KEY_PIC", R.drawable.exception_no_comment);
        // Comments are requested for the gallery's content id, not for galleryId.
        commentAdapter.param("content_id", galleryBean.getPicsContentId());

        commentListView.setAdapter(commentAdapter);
        // next() loads the first page, and setAutoLoad fetches later pages as the list scrolls.
        commentAdapter.next();
        commentListView.setAutoLoad();

        commentAdapter.addOnLoadSuccessCallBack(new DataPage.OnLoadSuccessCallBack() {
            @Override
            public void onLoadSuccess(Task task, int page) {
                // The first page also carries the hot comments and the reply switch; later pages
                // are not read for them.
                if (page == 1 && task.getResult().success()) {
                    commentAdapter.set("is_open_comment_lzl", SafeJsonUtil.getString(task.getResult().json(), "is_open_comment_lzl"));
                    List<Comment> hotItems = SafeJsonUtil.parseList(task.getResult().json().getString("hot_list"), Comment.class);
                    showHotCommentDataView.setData(hotItems);
                }
            }
        });

        window.show(getActivity());
    }


    public void openCommentPopup() {
        final Activity activity = getActivity();
        // Nothing to comment on before the detail has loaded.
        if (galleryBean == null) {
            return;
        }
        // The content id is captured now, so the comment posted later goes to this gallery even if
        // a reload has replaced galleryBean in between.
        final String contentId = galleryBean.getPicsContentId();
        UserApi.afterLogin(activity, new UserApi.LoginCallBack() {
            @Override
            public void onLogin() {
                Intent commentIntent = new Intent(activity, CommonCommentActivity.class);

                commentIntent.putExtra("picupload", "open");
                commentIntent.putExtra("uploadType", "1");

                // The comment screen calls back through this static field; each open replaces the
                // callback set by the one before it.
                CommonCommentActivity.commentCallBack = new CommonCommentActivity.CommentCallBack() {
                    @Override
                    public void onCommentSuccess(final String content, String imgIds, String atUserIds, int type, RichContent.Pic pic) {
                        Map<String, Object> prop = new HashMap<>();
                        prop.put("globalId", contentId);
                        prop.put("articleType", 10);
                        prop.put("content", content);
                        prop.put("title", "详情");
                        Statistics.comment(activity, UserApi.userMap, prop);
                        Net net = Net.url(API.Gallery.contentAddComment);
                        net.param("content", content);
                        net.param("content_id", contentId);
                        // 1: 图片评论
                        if (type == 1) {
                            net.param("pics", imgIds);
                        }
                        // The extra auth parameter is added only when the partner key resource is
                        // not empty.
                        if (!TextUtils.isEmpty(Ioc.getApplicationContext().
                                getString(R.string.android_partner_key))) {
                            //获取同盾黑盒子的参数
                            String blackBoxData = Ioc.get(ITongdunOperation.class).
                                    onEvent(Ioc.getApplicationContext());
                            net.param("auth", blackBoxData);
                        }
                        // 2: 视频评论
                        if (type == 2 && pic != null) {
                            net.param("video", pic.videoAid);
                            net.param("pics", pic.thumbAid);
                        }
                        if (!TextUtils.isEmpty(atUserIds)) {
                            net.param("users", atUserIds);
                        }

                        net.post(new Task<Result>() {
                            @Override
                            public void onResult(Result result) {
                                if (result.success()) {
                                    // On success the saved draft text and the draft @-user list
                                    // are cleared, so the comment screen does not show them again.
                                    CacheUtils.putString(activity, CacheUtils.commentKey, "");
                                    CacheUtils.putString(activity, CacheUtils.commentAtUsers, (new JSONArray()).toJSONString());
                                    //添加成功
                                    if (commentAdapter != null && commentListView != null) {
                                        Comment comment = SafeJsonUtil.parseBean(result.json().getString("comment"), Comment.class);
                                        commentAdapter.add(comment);
                                        commentListView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The short delay lets the list lay out the new row
                                                // before scrolling.
                                                commentListView.smoothScrollToPosition(commentListView.getBottom());
                                            }
                                        }, 100);
                                        commentAdapter.notifyDataSetChanged();
                                    }
                                    galleryBean.setCommentNum(galleryBean.getCommentNum() + 1);
                                    notifyView();
                                }
                            }
                        });

                    }
                };
                activity.startActivity(commentIntent);
                activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
        });

    }

    @OnClick(R.id.tv_title)
    public void contentClick() {
        //快速点击
        if (OnClickUtil.isFastDoubleClick()) {
            return;
        }
        View content = getActivity().getLayoutInflater().inflate(R.layout.photo_list_content, null);
        VideoPopupWindow window = new VideoPopupWindow(getActivity(), content);
        window.show(getActivity());
        //详细内容
        TextView tvContentDetail = content.findViewById(R.id.tv_content_detail);
        // The text comes from the description label, which watchContent sets for the current page,
        // so the popup shows that page's description with topic links clickable.
        String viewText = tvContentV.getText().toString();
        tvContentDetail.setText(TextFaceUtil.parseTopicLink(viewText));
        tvContentDetail.setMovementMethod(LinkMovementMethod.getInstance());

        //评论输入框
        TextView commentV = content.findViewById(R.id.comment);
        commentV.setText(TextFaceUtil.parseCommentHint("C 写评论"));
        commentV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentPopup();
            }
        });
    }

    @OnClick(R.id.iv_small)
    public void toSmall(View view) {
        Intent intent = new Intent(getActivity(), ThumbnailActivity.class);
        // The tag holds the JSON of the viewable items set on each load, so the grid lists only
        // those pictures.
        intent.putExtra("pics", (String) view.getTag());
        startActivityForResult(intent, THUMB_NAIL_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == THUMB_NAIL_CODE && resultCode == RESULT_OK) {
            // The grid returns the picked index, with 0 as the default; it maps straight to a
            // pager page because the viewable pictures come first.
            viewPager.setCurrentItem(data.getIntExtra("position", 0));
        }
    }

    @OnClick(R.id.icon_navi_back)
    public void iconNaviBackClick() {
        finish();
    }
}
