/*
 * Plays one remote video in a 16:9 box inside a MagVideoView, and switches between an inline
 * portrait layout, a landscape full-screen layout and Android picture-in-picture. onCreate sizes
 * the box and calls init, which sets the source, cover and tip handlers; init runs again when the
 * player asks to retry. onConfigurationChanged switches to full screen on rotation, and onResume
 * adjusts the button and status-bar spacer for picture-in-picture. Back and key presses go to the
 * player first, and the player is passed the activity's resume and destroy.
 */
package net.duohuo.magappx;

import android.app.ActionBar;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.player.IPlayer;
import com.aliyun.player.aliyunplayer.util.AliyunScreenMode;
import com.aliyun.player.aliyunplayer.view.tipsview.TipsView;
import com.aliyun.player.aliyunplayer.widget.MagVideoView;
import com.aliyun.player.source.UrlSource;

import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.LogUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.base.MagBaseActivity;

public class MainActivity extends MagBaseActivity {
    @BindView(R.id.blank_for_statue)
    View blankForStatueV;
    @BindView(R.id.videoview_box)
    ViewGroup videoviewBoxV;
    @BindView(R.id.videoview)
    MagVideoView videoView;
    /**
     * Set on each configuration change from the new orientation, and not read anywhere else in
     * this class.
     */
    private boolean portrait;
    private final String videoPath = "http://vfx.mtime.cn/Video/2019/03/09/mp4/190309153658147087.mp4";
    private final String pic = "https://seopic.699pic.com/photo/50121/4224.jpg_wh1200.jpg";

    /**
     * One UrlSource is reused, and each init call sets the same URI on it again before handing it
     * to the player.
     */
    private UrlSource urlSource = new UrlSource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // The spacer under the status bar is painted black because the layout flags below let
        // content draw behind the status bar.
        blankForStatueV.setBackgroundColor(Color.BLACK);
        // Layout-fullscreen flags are set only from API 23 on; below that the system bar keeps its
        // default layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        setSwipeBackEnable(false);

        videoView.setViewGroup(videoviewBoxV);
        // Full screen is then entered only through onConfigurationChanged and left through it or
        // the back press.
        videoView.getmOrientationWatchDog().stopWatch();//不会自动全屏
        ViewGroup.LayoutParams layoutParams = videoviewBoxV.getLayoutParams();
        layoutParams.width = IUtil.getDisplayWidth();
        // Height keeps a 16:9 ratio of the display width using integer division: a 1080 px wide
        // display gives 1080 * 9 / 16 = 9720 / 16 = 607 px.
        layoutParams.height = IUtil.getDisplayWidth() * 9 / 16;
        videoviewBoxV.setLayoutParams(layoutParams);
        init();

    }

    /**
     * Configures the player and hands it the source. It is called from onCreate and again from
     * onRetryPlay, so every setting here must be safe to apply twice.
     */
    private void init() {
        videoView.setAutoPlay(true);
        videoView.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        videoView.setCoverUri(pic);

        urlSource.setUri(videoPath);
        videoView.setLocalSource(urlSource);
        videoView.setShowReplay(true);
        // Only the replay and retry tips are acted on; the other tip callbacks are left empty.
        videoView.setOnTipClickListener(new TipsView.OnTipClickListener() {
            @Override
            public void onStopPlay() {

            }

            @Override
            public void onContinuePlay() {

            }

            @Override
            public void onRefreshSts() {

            }

            @Override
            public void onWait() {

            }

            @Override
            public void onExit() {

            }

            @Override
            public void onReplay() {
                videoView.rePlay();
            }

            @Override
            public void onRetryPlay(int errorCode) {
                // A retry repeats the whole setup, including a new tip listener and setting the
                // source again, instead of resuming the failed playback.
                init();
            }
        });

    }

    @OnClick(R.id.tts_play)
    public void ttsPlayClick() {
        // Picture-in-picture needs API 24 and a device that supports it; elsewhere the tap does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            this.enterPictureInPictureMode();
        }

    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);

    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.onResume();
        // In picture-in-picture both the button and the status-bar spacer are hidden. Leaving it
        // shows only the button again, and the spacer's visibility is restored by
        // onConfigurationChanged according to orientation.
        if (isInPictureInPictureMode()) {
            LogUtil.i("xsx", "进入画中画");
            findViewById(R.id.tts_play).setVisibility(View.GONE);
            blankForStatueV.setVisibility(View.GONE);
        } else {
            LogUtil.i("xsx", "退出画中画");
            findViewById(R.id.tts_play).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (videoView != null) {
            // The player sees the key first; when it reports the key as unhandled, false is
            // returned and the activity's default handling is skipped.
            if (!videoView.onKeyDown(keyCode, event)) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than portrait counts as full screen. For example
        // ORIENTATION_LANDSCAPE gives portrait=false, so the spacer is hidden, the action bar and
        // window go full screen, and the player switches to full mode.
        portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        blankForStatueV.setVisibility(portrait ? View.VISIBLE : View.GONE);
        tryFullScreen(!portrait);
        videoModeChange(!portrait);
    }

    /**
     * Hides or shows the action bar when the activity has one, then applies the window full-screen
     * flags in either case.
     */
    private void tryFullScreen(boolean fullScreen) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (fullScreen) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }
        setFullScreen(fullScreen);
    }

    /**
     * 全屏的样式设置
     */
    private void setFullScreen(boolean fullScreen) {
        // FLAG_FULLSCREEN is toggled on the window attributes and written back with setAttributes,
        // while FLAG_LAYOUT_NO_LIMITS is added or cleared so that in full screen the window may
        // extend past the screen decorations.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullScreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    @Override
    public void onBackPressed() {
        if (videoView != null) {
            // In full screen, back only returns the player to portrait; the activity finishes from
            // the inline layout or when there is no player.
            if (videoView.getmCurrentScreenMode() == AliyunScreenMode.Full) {
                videoView.changedToPortrait(true);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is told of the destroy so its playback ends with the activity.
        videoView.onDestroy();
    }
}
