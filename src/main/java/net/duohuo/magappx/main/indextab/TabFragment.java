package net.duohuo.magappx.main.indextab;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.ioc.Ioc;

/**
 * The base of the app's tabs: its content can be pulled down to refresh, lazyLoad runs once when the tab
 * is first shown, and refresh reloads the tab (a tab holding pages refreshes the page on show).
 */
public class TabFragment extends Fragment {
    private boolean lazyLoaded;

    /** Wraps the tab's content in a pull-to-refresh layout. */
    public View wrapRootView(LayoutInflater inflater, View content) {
        // Pulling calls refresh, then stops the spinner right away without waiting for any load
        // that refresh starts.
        final SwipeRefreshLayout layout = new SwipeRefreshLayout(inflater.getContext());
        layout.addView(content);
        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                layout.setRefreshing(false);
            }
        });
        return layout;
    }

    public void refresh() {
        for (Fragment child : getChildFragmentManager().getFragments()) {
            // Only children that are both resumed and visible refresh, so hidden pages are not
            // reloaded.
            if (child instanceof TabFragment && child.isResumed() && child.getUserVisibleHint()) {
                ((TabFragment) child).refresh();
            }
        }
    }

    protected void lazyLoad() {
    }

    private void tryLazyLoad() {
        // Runs from both onResume and setUserVisibleHint because either may come last. It loads
        // only when both hold.
        if (!lazyLoaded && isResumed() && getUserVisibleHint()) {
            // The flag is set before lazyLoad, so a call made during lazyLoad cannot load a second
            // time.
            lazyLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    public void showToast(String msg) {
        Ioc.get(IDialog.class).showToastShort(getContext(), msg);
    }
}
