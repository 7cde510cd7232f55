/*
 * Keeps the two toggles, poster and asc, in fields, and show() writes their labels. Each tap flips
 * its field, relabels, then reports the new value. The hot filter holds no state. bindView sets
 * both toggles back to false and their labels to 只看楼主 and 倒序, whatever object it is given.
 */
package net.duohuo.magappx.circle.show.dataview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.duohuo.core.dataview.DataView;
import net.duohuo.magapp.R;

/**
 * The filters of a comment list: the poster's comments only, the hot ones, and oldest or newest first.
 * Each tap tells the callback the new choice; showing data (the kind of content) resets the choices.
 */
public class ShowCommentChoiceDataView extends DataView<Object> {
    private final TextView posterV;
    private final TextView hotV;
    private final TextView orderV;
    /**
     * True while only the poster's comments are asked for; the label then offers 看全部.
     */
    private boolean poster;
    /**
     * Flipped by each order tap and passed to order(); it starts false.
     */
    private boolean asc;
    private CommentChoiceCallback callback;

    public interface CommentChoiceCallback {
        void isPoster(boolean isPoster);

        void isHot(boolean isHot);

        void order(boolean isOrder);
    }

    public ShowCommentChoiceDataView(Context context) {
        super(context);
        setView(LayoutInflater.from(context).inflate(R.layout.view_show_comment_choice, null));
        posterV = getRootView().findViewById(R.id.poster);
        hotV = getRootView().findViewById(R.id.hot);
        orderV = getRootView().findViewById(R.id.order);
        posterV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipped before relabelling and reporting, so the callback gets the new state:
                // the first tap sends true.
                poster = !poster;
                show();
                if (callback != null) {
                    callback.isPoster(poster);
                }
            }
        });
        hotV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Always reports true, so repeated taps send the same value.
                    callback.isHot(true);
                }
            }
        });
        orderV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                asc = !asc;
                show();
                if (callback != null) {
                    callback.order(asc);
                }
            }
        });
    }

    public void setCommentChoiceCallback(CommentChoiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void bindView(Object type) {
        // Resets without telling the callback.
        poster = false;
        asc = false;
        show();
    }

    private void show() {
        posterV.setText(poster ? "看全部" : "只看楼主");
        orderV.setText(asc ? "正序" : "倒序");
    }
}
