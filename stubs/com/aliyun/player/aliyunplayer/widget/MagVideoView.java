/*
 * Records playback as plain state changes instead of playing. setLocalSource shows the source's
 * uri as text and enters Started only if setAutoPlay(true) came first, and the completion, error,
 * replay, resume and destroy calls just move the State value. Turning to landscape needs the group
 * given by setViewGroup: it saves that group's size and stretches it to match its parent, and
 * changedToPortrait puts the saved width and height back.
 */
package com.aliyun.player.aliyunplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.aliyunplayer.util.AliyunScreenMode;
import com.aliyun.player.aliyunplayer.util.OrientationWatchDog;
import com.aliyun.player.aliyunplayer.view.tipsview.TipsView;
import com.aliyun.player.source.UrlSource;

/**
 * Stand-in for the Aliyun player widget (a player and renderer are not rebuilt; nothing is decoded). It
 * keeps its source, cover, auto-play and scale settings and its play state, shows the replay or retry tip,
 * and follows the screen: in landscape it fills its box to the screen (Full), and back from Full returns
 * to portrait.
 */
public class MagVideoView extends FrameLayout {
    public enum State {
        Idle, Started, Paused, Completion, Error
    }

    private final OrientationWatchDog orientationWatchDog = new OrientationWatchDog();
    private final TipsView tipsView;
    private final TextView sourceView;
    private ViewGroup viewGroup;
    private ViewGroup.LayoutParams smallParams;
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;
    private State state = State.Idle;
    private boolean autoPlay;
    private boolean showReplay;
    private IPlayer.ScaleMode scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FIT;
    private String coverUri;
    private UrlSource source;

    public MagVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        sourceView = new TextView(context);
        sourceView.setTextColor(Color.LTGRAY);
        addView(sourceView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tipsView = new TipsView(context);
        addView(tipsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public OrientationWatchDog getmOrientationWatchDog() {
        return orientationWatchDog;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setScaleMode(IPlayer.ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public void setLocalSource(UrlSource source) {
        this.source = source;
        sourceView.setText(source.getUri());
        tipsView.setVisibility(GONE);
        state = autoPlay ? State.Started : State.Idle;
    }

    public void setShowReplay(boolean showReplay) {
        this.showReplay = showReplay;
    }

    public void setOnTipClickListener(TipsView.OnTipClickListener listener) {
        tipsView.setOnTipClickListener(listener);
    }

    public State getPlayerState() {
        return state;
    }

    /** The end of the video: the replay tip shows when it is asked for. */
    public void onCompletion() {
        state = State.Completion;
        if (showReplay) {
            tipsView.showReplayTip();
        }
    }

    public void onError(int errorCode) {
        state = State.Error;
        tipsView.showErrorTip(errorCode);
    }

    public void rePlay() {
        tipsView.setVisibility(GONE);
        state = State.Started;
    }

    public void onResume() {
        if (state == State.Paused) {
            state = State.Started;
        }
    }

    public void onDestroy() {
        state = State.Idle;
        source = null;
    }

    /** Back in full screen returns to portrait and is used up (false); any other key is left to the screen. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && screenMode == AliyunScreenMode.Full) {
            changedToPortrait(true);
            return false;
        }
        return true;
    }

    public AliyunScreenMode getmCurrentScreenMode() {
        return screenMode;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeToFull();
        } else if (screenMode == AliyunScreenMode.Full) {
            changedToPortrait(false);
        }
    }

    private void changeToFull() {
        if (screenMode == AliyunScreenMode.Full || viewGroup == null) {
            return;
        }
        screenMode = AliyunScreenMode.Full;
        smallParams = new ViewGroup.LayoutParams(viewGroup.getLayoutParams());
        ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        viewGroup.setLayoutParams(params);
    }

    /** Back to the box; fromPort asks the screen to turn to portrait too. */
    public void changedToPortrait(boolean fromPort) {
        screenMode = AliyunScreenMode.Small;
        if (viewGroup != null && smallParams != null) {
            ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
            params.width = smallParams.width;
            params.height = smallParams.height;
            viewGroup.setLayoutParams(params);
        }
        if (fromPort && getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
