/*
 * Shows one native unified ad as a list item. The first bind with no ad data requests one ad,
 * using the ID that ConfigService returns for the model's cloud ad type. onADLoaded stores the
 * first ad in the model on the UI thread and calls notifyChange. A bind that has ad data fills the
 * texts, icon and images. It picks the layout from the cloud ad type and the pattern type, then
 * registers click, status, video and mute listeners. The ad is destroyed when a close button
 * removes the item or when the host FragmentActivity is destroyed.
 */
package net.duohuo.magappx.common.dataview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import butterknife.BindView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import net.dhuohuo.magapp.adnet.AdCustomConfig;
import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.LogUtil;
import net.duohuo.dialog.DownloadConfirmHelper;
import net.duohuo.magapp.R;
import net.duohuo.magappx.MajiaApplication;
import net.duohuo.magappx.common.dataview.model.AdNetCustomModel;
import net.duohuo.magappx.common.service.ConfigService;
import net.duohuo.magappx.common.view.RoundImagaView;

public class AdnetCustomDataView extends DataView<AdNetCustomModel> implements NativeADUnifiedListener {

    private static final String TAG = "AdnetCustomDataView";

    /**
     * Passed to loadData as the request count; onADLoaded uses only the first ad returned.
     */
    private static final int AD_COUNT = 1;

    private final int adHeight = 240;
    /**
     * When false the download button goes into the SDK's ordinary clickable list, and when true
     * into the custom clickable list.
     */
    private boolean mBindToCustomView = false;

    /**
     * Fallback mute state for a video ad that has no stored entry in AdCustomConfig.
     */
    private boolean mPlayMute = true;

    /**
     * Filled once in the constructor and reused by every bind, so each bind must reset any
     * visibility it depends on.
     */
    ViewHolder holder;

    /**
     * Assigned by AdnetCustomDataView_ViewBinding, not by the findViewById calls below.
     */
    @BindView(R.id.line)
    View lineV;

    public AdnetCustomDataView(Context context) {
        super(context);
        // Inflated with no parent, so the root's own layout params are not applied here.
        final View view = LayoutInflater.from(context).inflate(R.layout.dataview_adnet_custom, null);
        setView(view);
        holder = new ViewHolder();
        holder.btnsContainer = view.findViewById(R.id.video_btns_container);
        holder.btnPlay = view.findViewById(R.id.btn_play);
        holder.btnPause = view.findViewById(R.id.btn_pause);
        holder.btnStop = view.findViewById(R.id.btn_stop);
        holder.btnMute = view.findViewById(R.id.btn_mute);
        holder.mediaView = view.findViewById(R.id.gdt_media_view);
        holder.logo = view.findViewById(R.id.img_logo);
        holder.poster = view.findViewById(R.id.img_poster);
        holder.name = view.findViewById(R.id.text_title);
        holder.desc = view.findViewById(R.id.text_desc);
        holder.desc2 = view.findViewById(R.id.text_desc2);
        holder.name2 = view.findViewById(R.id.text_title2);
        holder.download = view.findViewById(R.id.btn_download);
        holder.ctaButton = view.findViewById(R.id.btn_cta);
        holder.container = view.findViewById(R.id.native_ad_container);
        holder.threeImageContainer = view.findViewById(R.id.native_3img_ad_container);
        holder.close = view.findViewById(R.id.btn_close);
        holder.infoContainer = view.findViewById(R.id.ad_info_container);
        holder.close2 = view.findViewById(R.id.btn_close2);
        Log.i(TAG, "create ");
        // The lifecycle observer is added only for a FragmentActivity host; with any other context
        // the ad is destroyed only through a close button.
        if (context instanceof FragmentActivity) {
            // 页面销毁时销毁广告
            ((FragmentActivity) context).getLifecycle().addObserver(new AdObserver());
        }
    }

    @Override
    public void bindView(AdNetCustomModel value) {
        // A null model hides the whole ad container and skips both the binding and the request.
        if (value == null) {
            holder.container.setVisibility(View.GONE);
            return;
        }
        // The separator shows only when the "isShowLine" extra is exactly the string "true"; a
        // missing value hides it.
        lineV.setVisibility("true".equals(get("isShowLine"))?View.VISIBLE:View.GONE);
        if (getData().getNativeUnifiedADData() != null) {
            holder.container.setVisibility(View.VISIBLE);
            NativeUnifiedADData nativeUnifiedADData = getData().getNativeUnifiedADData();
            String logoUrl = nativeUnifiedADData.getIconUrl();

            if (TextUtils.isEmpty(logoUrl)) {
                holder.logo.setVisibility(View.GONE);
            } else {
                holder.logo.setVisibility(View.VISIBLE);
                holder.logo.loadView(logoUrl, R.color.image_def, true);
            }
            // Records which ad this holder now shows, so onADStatusChanged from a previously bound
            // ad cannot overwrite the button text.
            holder.hash = nativeUnifiedADData.hashCode();
            holder.name.setText(nativeUnifiedADData.getTitle());
            holder.name2.setText(nativeUnifiedADData.getTitle());
            holder.desc.setText(nativeUnifiedADData.getDesc());
            holder.desc2.setText(nativeUnifiedADData.getDesc());
            // The media view, video buttons and three-image row start hidden; only the pattern
            // branches below and setAdListener turn one back on.
            holder.mediaView.setVisibility(View.GONE);
            holder.btnsContainer.setVisibility(View.GONE);
            holder.threeImageContainer.setVisibility(View.GONE);

            List<View> clickableViews = new ArrayList<>();
            List<View> customClickableViews = new ArrayList<>();
            if(mBindToCustomView) {
                customClickableViews.add(holder.download);
            }else{
                clickableViews.add(holder.download);
            }

            List<View> imgList = new ArrayList<>();

            LogUtil.d(TAG, "getAdPatternType = " + nativeUnifiedADData.getAdPatternType());

            // Only these two cloud ad types change the info area, download button, second title,
            // second description and second close button; any other type leaves them as they were.
            if("info_ad_pic_text".equals(getData().getCloudAdType())){
                holder.infoContainer.setVisibility(View.VISIBLE);
                holder.download.setVisibility(View.VISIBLE);
                holder.desc2.setVisibility(View.GONE);
                holder.name2.setVisibility(View.GONE);
                holder.close2.setVisibility(View.GONE);
            }else if("info_ad_wide_pic".equals(getData().getCloudAdType())){
                holder.infoContainer.setVisibility(View.GONE);
                holder.download.setVisibility(View.INVISIBLE);
                holder.desc2.setVisibility(View.VISIBLE);
                holder.name2.setVisibility(View.VISIBLE);
                holder.close2.setVisibility(View.VISIBLE);
            }

            //如果单张图片,使用大图,如果3张,使用3图
            if (nativeUnifiedADData.getAdPatternType() == 1 ||
                    nativeUnifiedADData.getAdPatternType() == 4) {

                holder.poster.setVisibility(View.VISIBLE);
                holder.poster.setRadius(MajiaApplication.listRadius);
                clickableViews.add(holder.poster);
                imgList.add(holder.poster);

            } else if (nativeUnifiedADData.getAdPatternType() == 3) {
                holder.threeImageContainer.setVisibility(View.VISIBLE);
                //将点击区域增加 3图
                clickableViews.add(holder.threeImageContainer);
                RoundImagaView img1 = holder.threeImageContainer.findViewById(R.id.img_1);
                img1.setRadius(MajiaApplication.listRadius);
                RoundImagaView img2 = holder.threeImageContainer.findViewById(R.id.img_2);
                img2.setRadius(MajiaApplication.listRadius);
                RoundImagaView img3 = holder.threeImageContainer.findViewById(R.id.img_3);
                img3.setRadius(MajiaApplication.listRadius);
                imgList.add(img1);
                imgList.add(img2);
                imgList.add(img3);
            }

            // The SDK's ad logo is 50 by 18 dp, placed at the bottom-start corner of the container
            // with a 5 dp bottom margin.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    IUtil.dip2px(context, 50), IUtil.dip2px(context, 18)); //设置广告logo的宽高
            params.gravity = Gravity.START | Gravity.BOTTOM; // 设置广告logo的对齐方式
            params.bottomMargin = IUtil.dip2px(context, 5); //设置 底部间距

            //通过该方法传入容器及参数绑定广告
            nativeUnifiedADData.bindAdToView(context, holder.container, params, clickableViews, customClickableViews);

            if (!imgList.isEmpty()) {
                //对图片的曝光及点击进行监测
                nativeUnifiedADData.bindImageViews(imgList, 0);
            }

            //设置广告数据监听
            setAdListener(holder, nativeUnifiedADData);
            // Sets the first button text here; onADStatusChanged refreshes it as the app status or
            // progress changes.
            updateAdAction(holder.download, nativeUnifiedADData);
            List<View> ctaViews = new ArrayList<>();
            ctaViews.add(holder.ctaButton);
            //如果广告有行动号召组件，则需要调用bindCTAViews，若无行动号召组件，可忽略此步骤
            nativeUnifiedADData.bindCTAViews(ctaViews);

            TextUtils.isEmpty(nativeUnifiedADData.getCTAText());
        } else { //进行广告请求
            // The container stays hidden while the request is pending; onNoAD only logs, so an
            // item with no fill never appears.
            holder.container.setVisibility(View.GONE);
            String appid = Ioc.get(ConfigService.class).loadCloudAdIdByType(value.getCloudAdType());
            // No request is made when no ad ID is configured for this cloud ad type.
            if(!TextUtils.isEmpty(appid)) {
                // This view is the load listener, so the result arrives in onADLoaded or onNoAD.
                NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(context, appid, this);
                nativeUnifiedAD.setMinVideoDuration(0);
                nativeUnifiedAD.setMaxVideoDuration(0);
                nativeUnifiedAD.setVastClassName("com.qq.e.union.demo.adapter.vast.unified.ImaNativeDataAdapter");
                nativeUnifiedAD.loadData(AD_COUNT);
            }
        }
    }

    /**
     * Does nothing before an ad has loaded; after destroy, the model still holds the same ad
     * reference.
     */
    private void destoryAd() {
        if (getData() != null && getData().getNativeUnifiedADData() != null) {
            Log.d(TAG, "destroyAD");
            //移除监听, 销毁广告
            getData().getNativeUnifiedADData().destroy();
        }
    }

    @Override
    public void onADLoaded(final List<NativeUnifiedADData> ads) {
        Log.d(TAG, "onADLoaded");
        ((Activity) context).runOnUiThread(() -> {
            // A null or empty result changes nothing, so the item stays hidden.
            if (ads != null && ads.size() > 0) {
                if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                    ads.get(0).setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                }
                // Only the first ad is kept; notifyChange then follows the bind path that has ad
                // data.
                getData().setNativeUnifiedADData(ads.get(0));
                notifyChange();
            }
        });
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.d(TAG, "onNoAD" + adError.getErrorMsg());
    }

    private void setAdListener(ViewHolder holder, NativeUnifiedADData ad) {
        // Both close buttons do the same thing: remove this item from the adapter at its current
        // position, then destroy the ad. Nothing happens when no adapter is attached.
        holder.close.setOnClickListener(v -> {
            if (getAdapter() != null) {
                getAdapter().remove(getPosition());
                //移除监听, 销毁广告
                destoryAd();
            }
        });
        holder.close2.setOnClickListener(v -> {
            if (getAdapter() != null) {
                getAdapter().remove(getPosition());
                //移除监听, 销毁广告
                destoryAd();
            }
        });
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Log.d(TAG, "onADExposed: " + ad.getTitle());
            }

            @Override
            public void onADClicked() {
                Log.d(TAG, "onADClicked: " + ad.getTitle());
            }

            @Override
            public void onADError(AdError error) {
                Log.d(TAG, "onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                // The holder may have been rebound to another ad since this listener was set, so
                // only the ad it currently shows may update the button.
                if (holder.hash == ad.hashCode()) {
                    updateAdAction(holder.download, ad);
                }

            }
        });
        // Pattern type 2 gets the media view, the play, pause and stop buttons, and the mute
        // checkbox.
        if (ad.getAdPatternType() == 2) {
            holder.mediaView.setVisibility(View.VISIBLE);
            VideoOption option = getVideoOption();
            ad.bindMediaView(holder.mediaView, option, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                    Log.d(TAG, "onVideoInit: ");
                }

                @Override
                public void onVideoLoading() {
                    Log.d(TAG, "onVideoLoading: ");
                }

                @Override
                public void onVideoReady() {
                    Log.d(TAG, "onVideoReady");
                }

                @Override
                public void onVideoLoaded(int i) {
                    Log.d(TAG, "onVideoLoaded: ");
                }

                @Override
                public void onVideoStart() {
                    Log.d(TAG, "onVideoStart");
                }

                @Override
                public void onVideoPause() {
                    Log.d(TAG, "onVideoPause: ");
                }

                @Override
                public void onVideoResume() {
                    Log.d(TAG, "onVideoResume: ");
                }

                @Override
                public void onVideoCompleted() {
                    Log.d(TAG, "onVideoCompleted: ");
                }

                @Override
                public void onVideoError(AdError adError) {
                    Log.d(TAG, "onVideoError: ");
                }

                @Override
                public void onVideoStop() {
                    Log.d(TAG, "onVideoStop");
                }

                @Override
                public void onVideoClicked() {
                    Log.d(TAG, "onVideoClicked");
                }
            });
            // One listener serves all three buttons and tells them apart by view identity; any
            // other view does nothing.
            View.OnClickListener playControlListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v == holder.btnPlay) {
                        ad.startVideo();
                    } else if (v == holder.btnPause) {
                        ad.pauseVideo();
                    } else if (v == holder.btnStop) {
                        ad.stopVideo();
                    }
                }
            };
            holder.btnPlay.setOnClickListener(playControlListener); //视频播放
            holder.btnPause.setOnClickListener(playControlListener); //视频播放暂停
            holder.btnStop.setOnClickListener(playControlListener); //视频播放停止

            boolean isMute;
            // Mute state is kept per ad in AdCustomConfig, so a later bind of the same ad restores
            // the user's choice instead of the default.
            if (AdCustomConfig.getInstance().containsKey(ad)) {
                isMute = AdCustomConfig.getInstance().get(ad);
            } else {
                isMute = mPlayMute;
            }
            //默认静音
            holder.btnMute.setChecked(isMute);
            // Written back even when it came from the default, so the map always has an entry once
            // the ad is bound.
            AdCustomConfig.getInstance().put(ad, isMute);

            holder.btnMute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the checkbox after its click has toggled it, so the ad and the stored
                    // state get the new value.
                    boolean muted = holder.btnMute.isChecked();
                    ad.setVideoMute(muted);
                    AdCustomConfig.getInstance().put(ad, muted);
                }
            });
        }
    }

    /**
     * Static, and builds a new option on every call; autoplay starts muted, and the detail page
     * plays with sound.
     */
    public static VideoOption getVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(2);//设置自动播放策略
        builder.setAutoPlayMuted(true);
        builder.setDetailPageMuted(false);//设置从大图页返回是否静音播放
        builder.setNeedCoverImage(true);//设置是否需要显示封面
        builder.setNeedProgressBar(true);//是否需要显示进度条
        builder.setEnableDetailPage(true);//是否启用视频详情页
        builder.setEnableUserControl(true);//是否可以控制uiview
        return builder.build();
    }

    /**
     * 更新高级广告点击区域的UI显示
     */
    static void updateAdAction(Button button, NativeUnifiedADData ad) {
        if (!ad.isAppAd()) {
            button.setText("点击查看详情");
            return;
        }
        switch (ad.getAppStatus()) {
            case 0: // 应用未下载
                button.setText("点击下载");
                break;
            case 1: // 应用已安装
                button.setText("点击启动");
                break;
            case 4: // 下载中
                button.setText(ad.getProgress() + "%");
                break;
            case 8: // 下载完成
                button.setText("点击安装");
                break;
            case 16: // 下载失败
                button.setText("下载失败，重新下载");
                break;
            case 32:
                button.setText("点击下载");
                break;
            default:
                button.setText("点击查看详情");
                break;
        }
    }

    /**
     * Caches the item's views once per data view; hash holds the identity of the ad last bound.
     */
    static class ViewHolder {
        private Button btnPlay;
        private Button btnPause;
        private Button btnStop;
        private CheckBox btnMute;
        private View btnsContainer;
        public MediaView mediaView;
        private FrescoImageView logo;
        private RoundImagaView poster;
        private TextView name;
        private TextView desc;
        private TextView desc2;
        private TextView name2;
        private Button download;
        private Button ctaButton;
        private NativeAdContainer container;
        private View threeImageContainer;
        public View close;
        public View close2;
        public int hash;

        private View infoContainer;
        public TextView title;
    }

    /**
     * Only ON_DESTROY does any work; the resume and pause handlers are empty.
     */
    public class AdObserver implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause() {
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestory() {
            //移除监听, 销毁广告
            destoryAd();
        }
    }
}
