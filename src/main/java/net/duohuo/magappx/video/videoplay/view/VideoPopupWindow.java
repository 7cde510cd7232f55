package net.duohuo.magappx.video.videoplay.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A panel over the lower two thirds of a media screen showing the given view; a tap outside closes it.
 */
public class VideoPopupWindow extends PopupWindow {

    public VideoPopupWindow(Activity activity, View content) {
        // The height is two thirds of the display, e.g. 1280 px of 1920. focusable true lets the
        // window take back presses and outside taps.
        super(content, ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDisplayMetrics().heightPixels * 2 / 3, true);
        // The window has a background, which older Android versions need before an outside tap
        // closes it.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
    }

    /** Shows the panel at the bottom of the activity; a panel already showing stays as it is. */
    public void show(Activity activity) {
        if (!isShowing()) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }
}
