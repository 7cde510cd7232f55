/*
 * Fills a vertical list with one comment cell per hot comment, and hides both the list and its
 * title when the list is null or empty. Each bind rebuilds the cells from scratch.
 */
package net.duohuo.magappx.circle.show.dataview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import net.duohuo.core.dataview.DataView;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.dataview.CommentDataView;
import net.duohuo.magappx.common.dataview.model.Comment;

import java.util.List;

/**
 * The head of a comment list: the hot comments under a title; hidden while there are none.
 */
public class ShowHotCommentDataView extends DataView<List<Comment>> {
    private final LinearLayout listV;

    public ShowHotCommentDataView(Context context) {
        super(context);
        setView(LayoutInflater.from(context).inflate(R.layout.view_show_hot_comment, null));
        listV = getRootView().findViewById(R.id.hot_list);
        // Binding null here starts the view hidden until hot comments arrive.
        bindView(null);
    }

    @Override
    public void bindView(List<Comment> comments) {
        // Old cells are dropped first, so repeated binds never stack comments.
        listV.removeAllViews();
        listV.setVisibility(comments == null || comments.isEmpty() ? View.GONE : View.VISIBLE);
        // The title copies the list's visibility, so it never shows without comments.
        getRootView().findViewById(R.id.hot_title).setVisibility(listV.getVisibility());
        // The null check in the loop condition lets a null list add no cells instead of throwing.
        for (int i = 0; comments != null && i < comments.size(); i++) {
            CommentDataView cell = new CommentDataView(context);
            cell.setData(comments.get(i));
            listV.addView(cell.getRootView());
        }
    }
}
