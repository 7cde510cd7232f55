package net.duohuo.magappx.video.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Makes the animations of media screens.
 */
public class MagAnimationHelper {
    /**
     * The activity is only taken as an argument; nothing is kept.
     */
    public MagAnimationHelper(Activity activity) {
    }

    /** An even animation of the view's property through the values (not started), repeated without end when asked. */
    public ObjectAnimator creatAnimator(View target, int duration, String property, boolean repeat, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, property, values);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        // Without repeat, the animation goes once through the values in duration ms.
        if (repeat) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        return animator;
    }
}
