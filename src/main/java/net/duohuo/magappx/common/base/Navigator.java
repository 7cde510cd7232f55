/*
 * Looks up the bar's views by id on the activity at each call. It holds no view references and
 * works on whatever layout the activity currently shows.
 */
package net.duohuo.magappx.common.base;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.duohuo.magapp.R;

/**
 * The navigation bar of a screen whose layout includes one (navi_title, navi_action, navi_action_second).
 */
public class Navigator {
    private final Activity activity;

    /**
     * Package-private: screens get theirs through MagBaseActivity.getNavigator, which creates one
     * per screen on first use.
     */
    Navigator(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(CharSequence title) {
        TextView titleV = activity.findViewById(R.id.navi_title);
        // A layout without a title view keeps no title instead of failing.
        if (titleV != null) {
            titleV.setText(title);
        }
    }

    public void setAction(int iconRes, View.OnClickListener listener) {
        show(R.id.navi_action, iconRes, listener);
    }

    public void setSecondAction(int iconRes, View.OnClickListener listener) {
        show(R.id.navi_action_second, iconRes, listener);
    }

    private void show(int id, int iconRes, View.OnClickListener listener) {
        // Unlike setTitle, this does no null check, so the layout must include the requested id.
        ImageView action = activity.findViewById(id);
        action.setImageResource(iconRes);
        action.setOnClickListener(listener);
        action.setVisibility(View.VISIBLE);
    }
}
