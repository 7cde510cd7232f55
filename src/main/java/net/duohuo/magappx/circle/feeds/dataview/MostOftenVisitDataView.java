/*
 * Inflates its layout and binds null at once, so the header starts hidden. Each later bind
 * rebuilds one TextView per user in the users row.
 */
package net.duohuo.magappx.circle.feeds.dataview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.duohuo.core.dataview.DataView;
import net.duohuo.magapp.R;
import net.duohuo.magappx.circle.feeds.bean.MostOftenVisitItem;

/**
 * The header of the following feed: the names of the followed users visited most; hidden without data.
 */
public class MostOftenVisitDataView extends DataView<MostOftenVisitItem> {
    public MostOftenVisitDataView(Context context) {
        super(context);
        setView(LayoutInflater.from(context).inflate(R.layout.view_most_often_visit, null));
        // Binding null here hides the header until real data arrives.
        bindView(null);
    }

    @Override
    public void bindView(MostOftenVisitItem item) {
        LinearLayout users = getRootView().findViewById(R.id.users);
        // Cleared on every bind, so names shown earlier never stay behind, even when item is null.
        users.removeAllViews();
        getRootView().setVisibility(item == null ? View.GONE : View.VISIBLE);
        if (item == null) {
            return;
        }
        for (MostOftenVisitItem.UserInfo user : item.getUserInfo()) {
            TextView name = new TextView(context);
            name.setText(user.name);
            // 24 px of right padding separates each name from the next.
            name.setPadding(0, 0, 24, 0);
            users.addView(name);
        }
    }
}
