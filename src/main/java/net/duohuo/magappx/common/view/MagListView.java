package net.duohuo.magappx.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import net.duohuo.core.adapter.DataPageAdapter;

/**
 * The app's list: when it is scrolled to its last item, a paged adapter loads its next page. A scroll
 * listener set on it is still told of every scroll.
 */
public class MagListView extends ListView {
    private OnScrollListener outerListener;

    public MagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The real listener is set on super once. The overridden setOnScrollListener only stores
        // the caller's listener, so paging keeps working whatever callers set.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (outerListener != null) {
                    outerListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (outerListener != null) {
                    outerListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                ListAdapter adapter = getAdapter();
                // The end counts as reached when the visible items reach the count, for example 15
                // + 5 >= 20. The counts include header and footer views.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    DataPageAdapter paged = pagedAdapter(adapter);
                    // An empty adapter is left alone, so its first page is never loaded from here.
                    if (paged != null && !paged.getValues().isEmpty()) {
                        // onScroll keeps firing while the end is in view, so next() can be called
                        // more than once for the same page.
                        paged.next();
                    }
                }
            }
        });
    }

    private static DataPageAdapter pagedAdapter(ListAdapter adapter) {
        // Lists with headers or footers wrap their adapter, so it is unwrapped to reach the paged
        // one.
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof DataPageAdapter ? (DataPageAdapter) adapter : null;
    }

    /** Loading the next page at the end is always on here, so there is nothing to switch on. */
    public void setAutoLoad() {
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        outerListener = listener;
    }
}
