package com.aliyun.player.aliyunplayer.view.tipsview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the Aliyun player's tip layer: a label over the video that offers a replay when the video
 * has ended, or a retry after an error, and tells the listener which was tapped.
 */
public class TipsView extends TextView {

    public interface OnTipClickListener {
        void onStopPlay();

        void onContinuePlay();

        void onRefreshSts();

        void onWait();

        void onExit();

        void onReplay();

        void onRetryPlay(int errorCode);
    }

    private OnTipClickListener listener;
    private int errorCode;
    private boolean replay;

    public TipsView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (listener == null) {
                    return;
                }
                if (replay) {
                    listener.onReplay();
                } else {
                    listener.onRetryPlay(errorCode);
                }
            }
        });
    }

    public void setOnTipClickListener(OnTipClickListener listener) {
        this.listener = listener;
    }

    public void showReplayTip() {
        replay = true;
        setText("重播");
        setVisibility(VISIBLE);
    }

    public void showErrorTip(int errorCode) {
        replay = false;
        this.errorCode = errorCode;
        setText("播放出错，点击重试");
        setVisibility(VISIBLE);
    }
}
