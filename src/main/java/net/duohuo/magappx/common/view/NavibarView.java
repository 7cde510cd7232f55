package net.duohuo.magappx.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import net.duohuo.magappx.common.model.TabConfig;

/**
 * The title bar of a page shown as a home tab: it shows the tab's name.
 */
public class NavibarView extends TextView {

    public NavibarView(Context context, AttributeSet attrs) {
        // Inflated from XML only; the text is filled in by setData.
        super(context, attrs);
    }

    /** Shows the name of the home tab at this position. */
    public void setData(int homePosition) {
        // Throws if homePosition is outside the configured tab list. The name is read again on
        // each call.
        setText(TabConfig.getInstance().getTabs().get(homePosition).getName());
    }
}
