package com.aliyun.player.aliyunplayer.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Aliyun player's plain video view (a player is not rebuilt): an empty black box.
 */
public class AliyunVideoView extends FrameLayout {
    public AliyunVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }
}
