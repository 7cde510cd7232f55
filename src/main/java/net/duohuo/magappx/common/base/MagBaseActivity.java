package net.duohuo.magappx.common.base;

import android.view.MotionEvent;

import butterknife.ButterKnife;

/**
 * The base of the app's screens: setContentView also binds the screen's views, and a swipe from the left
 * edge over a third of the width closes the screen unless it is switched off or a video is full screen.
 */
public class MagBaseActivity extends LyeahActivity {
    private boolean swipeBackEnable = true;
    private boolean videoMode;
    private float swipeStartX = -1;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    public void videoModeChange(boolean fullScreen) {
        videoMode = fullScreen;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable && !videoMode) {
            float edge = 20 * getResources().getDisplayMetrics().density;
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                swipeStartX = ev.getX() < edge ? ev.getX() : -1;
            } else if (ev.getAction() == MotionEvent.ACTION_UP && swipeStartX >= 0) {
                if (ev.getX() - swipeStartX > getWindow().getDecorView().getWidth() / 3f) {
                    finish();
                    return true;
                }
                swipeStartX = -1;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
