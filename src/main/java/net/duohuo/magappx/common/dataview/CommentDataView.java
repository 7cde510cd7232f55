/*
 * Inflates one comment row and finds its four views once in the constructor, then fills them on
 * each bind. A cell can be rebound to another comment without inflating again.
 */
package net.duohuo.magappx.common.dataview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.dataview.model.Comment;

/**
 * A comment in a comment list: the author's head and name, the text and the time.
 */
public class CommentDataView extends DataView<Comment> {
    private final FrescoImageView headV;
    private final TextView nameV;
    private final TextView contentV;
    private final TextView timeV;

    public CommentDataView(Context context) {
        super(context);
        setView(LayoutInflater.from(context).inflate(R.layout.item_comment, null));
        headV = getRootView().findViewById(R.id.head);
        nameV = getRootView().findViewById(R.id.name);
        contentV = getRootView().findViewById(R.id.content);
        timeV = getRootView().findViewById(R.id.time);
    }

    @Override
    public void bindView(Comment comment) {
        // A comment without a user gets a null head address and an empty name instead of failing;
        // the text and time are set as sent.
        headV.loadView(comment.user == null ? null : comment.user.head);
        nameV.setText(comment.user == null ? "" : comment.user.name);
        contentV.setText(comment.content);
        timeV.setText(comment.create_time_str);
    }
}
