/*
 * Inflates item_feeds once per view and keeps its child views. bindView then refills them for each
 * post, so it must clear whatever the last post left. The pictures are rebuilt on every bind. The
 * footer line joins the counts with either the distance or the time, chosen by the value read with
 * get("style").
 */
package net.duohuo.magappx.circle.feeds.dataview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.util.IUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.circle.feeds.bean.FeedsItem;

/**
 * A post in a feed list: author, text, up to three pictures, and the praise and comment counts (the
 * distance instead of the time when the list's style is "2", the nearby feed).
 */
public class FeedsDataView extends DataView<FeedsItem> {
    private final FrescoImageView headV;
    private final TextView nameV;
    private final TextView contentV;
    private final LinearLayout picsV;
    private final TextView countsV;

    public FeedsDataView(Context context) {
        super(context);
        setView(LayoutInflater.from(context).inflate(R.layout.item_feeds, null));
        headV = getRootView().findViewById(R.id.head);
        nameV = getRootView().findViewById(R.id.name);
        contentV = getRootView().findViewById(R.id.content);
        picsV = getRootView().findViewById(R.id.pics);
        countsV = getRootView().findViewById(R.id.counts);
    }

    @Override
    public void bindView(FeedsItem item) {
        // A post without a user shows no head and an empty name instead of failing.
        headV.loadView(item.user == null ? null : item.user.head);
        nameV.setText(item.user == null ? "" : item.user.name);
        contentV.setText(item.content);
        // Cleared first because this view is reused for other posts; without it, pictures would
        // pile up.
        picsV.removeAllViews();
        // Side of each square picture: 96 dp, for example 288 px at density 3.
        int size = IUtil.dip2px(context, 96);
        // At most three pictures: a post with five shows the first three, and a post with none
        // gets a hidden row below.
        for (int i = 0; item.pics != null && i < Math.min(3, item.pics.size()); i++) {
            FrescoImageView pic = new FrescoImageView(context);
            pic.loadView(item.pics.get(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = IUtil.dip2px(context, 4);
            picsV.addView(pic, params);
        }
        picsV.setVisibility(picsV.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        String place = "2".equals(get("style")) ? item.distance : item.create_time_str;
        // For example, a time of "5分钟前" with 3 praises and 2 comments gives "5分钟前  赞 3  评论 2". A
        // null place drops the prefix.
        countsV.setText((place == null ? "" : place + "  ") + "赞 " + item.applaud_count + "  评论 " + item.comment_count);
    }
}
