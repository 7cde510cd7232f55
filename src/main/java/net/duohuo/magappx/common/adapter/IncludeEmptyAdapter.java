package net.duohuo.magappx.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.dataview.CommentDataView;
import net.duohuo.magappx.common.dataview.model.Comment;

/**
 * A paged list adapter that shows a picture and a text in place of the list when a page came back empty
 * (the options "EMPTY_KEY_PIC" and "EMPTY_KEY_HINT" name them too).
 */
public class IncludeEmptyAdapter extends DataPageAdapter {
    private int emptyResId = R.drawable.exception_no_content;
    private String emptyText = "";
    /**
     * Becomes true only after a load from the network. Before that, an empty list draws nothing
     * rather than the empty page.
     */
    private boolean loaded;

    public IncludeEmptyAdapter(Context context, String url, Class beanClass, Class dataViewClass) {
        super(context, url, beanClass, dataViewClass);
        addOnLoadSuccessCallBack((task, page) -> {
            // Cached pages don't count, so an empty cache doesn't flash the empty page before the
            // network answers.
            if (!task.getResult().cache) {
                loaded = true;
                notifyDataSetChanged();
            }
        });
    }

    /** A list of one of the built-in kinds: "comment" (Comment items in comment cells). */
    public IncludeEmptyAdapter(Context context, String url, String type) {
        this(context, url, Comment.class, CommentDataView.class);
    }

    /** The list shows no progress of its own, so there is none to hide. */
    public void hideProgress() {
    }

    /** Adds an item at the end (notifyDataSetChanged shows it). */
    public void add(Object item) {
        getValues().add(item);
    }

    public void setEmptyResId(int emptyResId, String emptyText) {
        this.emptyResId = emptyResId;
        this.emptyText = emptyText;
    }

    private boolean showsEmpty() {
        return loaded && getValues().isEmpty();
    }

    @Override
    public int getCount() {
        // The empty page takes the place of the list as a single row.
        return showsEmpty() ? 1 : super.getCount();
    }

    @Override
    public int getViewTypeCount() {
        // One extra type for the empty row, so it is never recycled as an item cell.
        return super.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The empty row's type is one past the item types. With one item type, items are 0 and the
        // empty row is 1.
        return showsEmpty() ? super.getViewTypeCount() : super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!showsEmpty()) {
            return super.getView(position, convertView, parent);
        }
        View empty = LayoutInflater.from(context).inflate(R.layout.list_empty, parent, false);
        // These options win over setEmptyResId. The picture must be an Integer resource id and the
        // hint a String, or the casts below throw.
        Object pic = get("EMPTY_KEY_PIC");
        Object hint = get("EMPTY_KEY_HINT");
        ((ImageView) empty.findViewById(R.id.empty_image)).setImageResource(pic != null ? (Integer) pic : emptyResId);
        ((TextView) empty.findViewById(R.id.empty_text)).setText(hint != null ? (String) hint : emptyText);
        return empty;
    }
}
