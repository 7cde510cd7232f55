package net.duohuo.magappx.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.ioc.Ioc;

/**
 * A list that refreshes when it is pulled down from its top: the listener is told once, and onTopBack
 * ends the refresh and tells its result.
 */
public class ListSlideView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener onRefreshListener;
    private float pullStartY = -1;
    private boolean refreshing;

    public ListSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    private boolean atTop() {
        // Counts as the top when the first item is shown and its top sits no higher than the
        // padding. An empty list counts as the top.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // -1 marks a press that began away from the top, so no pull is measured for it.
            pullStartY = atTop() ? ev.getY() : -1;
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float pulled = pullStartY < 0 ? 0 : ev.getY() - pullStartY;
            pullStartY = -1;
            // The pull must exceed 60 dp; at density 2 that is 120 px. refreshing blocks a second
            // call until onTopBack.
            if (pulled > 60 * getResources().getDisplayMetrics().density && !refreshing && onRefreshListener != null) {
                refreshing = true;
                onRefreshListener.onRefresh();
            }
        }
        // The event still reaches ListView, so normal scrolling keeps working.
        return super.onTouchEvent(ev);
    }

    /** Ends a pull's refresh and shows its result; a refresh nobody pulled for shows nothing. */
    public void onTopBack(boolean success, String msg) {
        if (refreshing && !TextUtils.isEmpty(msg)) {
            Ioc.get(IDialog.class).showToastShort(getContext(), msg);
        }
        refreshing = false;
    }
}
