package net.duohuo.magappx.common.base;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import net.duohuo.core.annotation.Extra;

import java.lang.reflect.Field;

import butterknife.ButterKnife;

/**
 * The base of the app's screens: setContentView also fills the @Extra fields from the Intent and binds
 * the screen's views; the title goes to the screen's navigation bar; a swipe from the left edge over a
 * third of the width closes the screen unless it is switched off or a video is full screen.
 */
public class MagBaseActivity extends LyeahActivity {
    private boolean swipeBackEnable = true;
    private boolean videoMode;
    private float swipeStartX = -1;
    private Navigator navigator;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Extras are filled only here, so the @Extra fields hold their values once a subclass has
        // called setContentView.
        injectExtras();
        ButterKnife.bind(this);
    }

    private void injectExtras() {
        // Walks from the screen's class up to, but not including, MagBaseActivity, so fields of
        // every class in between are filled.
        for (Class<?> c = getClass(); c != MagBaseActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Extra extra = field.getAnnotation(Extra.class);
                if (extra == null) {
                    continue;
                }
                // Looked up by the field's name. A missing or null extra falls back to the
                // annotation's def().
                Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get(field.getName());
                field.setAccessible(true);
                try {
                    field.set(this, value != null ? value : extra.def());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Runs the work on the main thread after the delay. */
    public void postDelay(Runnable work, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(work, delayMillis);
    }

    public Navigator getNavigator() {
        // Created on first use and kept for the screen's life.
        if (navigator == null) {
            navigator = new Navigator(this);
        }
        return navigator;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Any setTitle also reaches navi_title. Layouts without one ignore it.
        getNavigator().setTitle(title);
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
            // The edge is 20dp, e.g. 60px at density 3.
            float edge = 20 * getResources().getDisplayMetrics().density;
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Only a press inside the edge starts a swipe; -1 means none is under way.
                swipeStartX = ev.getX() < edge ? ev.getX() : -1;
            } else if (ev.getAction() == MotionEvent.ACTION_UP && swipeStartX >= 0) {
                // Only the release point counts. On a 1080px-wide window the finger must travel
                // more than 360px.
                if (ev.getX() - swipeStartX > getWindow().getDecorView().getWidth() / 3f) {
                    finish();
                    // Consumed, so the release reaches none of the views under the finger.
                    return true;
                }
                // A short swipe is forgotten and the release goes on to the views.
                swipeStartX = -1;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
