/*
 * Builds a tab bar from TabConfig's tabs and shows one tab fragment at a time in tab_content. make
 * creates each fragment on first selection; select then keeps it, hiding and showing it, marks the
 * chosen bar button and refreshes a TabFragment that is tapped again. A static weak reference to
 * the latest created activity lets setUnreadView badge the message tab from anywhere. An EventBus
 * listener, registered in onCreate and removed in onDestroy, resets each message fragment made so
 * far.
 */
package net.duohuo.magappx.main;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.duohuo.core.eventbus.Event;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.eventbus.OnEventListener;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.chat.fragment.ConversationFragment;
import net.duohuo.magappx.circle.feeds.FreedsRecommendGroupFragment;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.model.TabConfig;
import net.duohuo.magappx.main.indextab.TabFragment;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The index of the app: the home tabs that TabConfig lists, one shown at a time; tapping the shown tab
 * again refreshes it. The message tab (type "message") is the message centre, with a dot for unread letters;
 * refresh_msg_count (a push, the app back in front) refreshes its counts.
 */
public class IndexTabActivity extends MagBaseActivity {
    /** Unread site letters wait (the message centre's last answer). */
    public static boolean msg_hasLetter;
    /**
     * Weak, so the static field does not keep a destroyed activity alive; once it is cleared,
     * setUnreadView does nothing.
     */
    private static WeakReference<IndexTabActivity> shown = new WeakReference<>(null);
    /**
     * One slot per tab in TabConfig order; a slot stays null until that tab is first selected.
     */
    private Fragment[] fragments;
    /**
     * -1 means no tab is shown yet, so the first select has nothing to hide.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_tab);
        shown = new WeakReference<>(this);
        List<TabConfig.TabBean> tabs = TabConfig.getInstance().getTabs();
        fragments = new Fragment[tabs.size()];
        LinearLayout bar = findViewById(R.id.tab_bar);
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_index_tab, bar, false);
            tab.setText(tabs.get(i).getName());
            final int index = i;
            tab.setOnClickListener(v -> select(index));
            bar.addView(tab);
        }
        // With no tabs nothing is selected and the content area stays empty.
        if (tabs.size() > 0) {
            select(0);
        }
        // The simple class name is the listener's key, and onDestroy removes the listener with the
        // same key.
        Ioc.get(EventBus.class).registerListener(API.Event.refresh_msg_count, getClass().getSimpleName(), new OnEventListener() {
            @Override
            public boolean doInUI(Event event) {
                // Slots of tabs never opened are null and fail the instanceof test, so only
                // message fragments already created are reset.
                for (Fragment fragment : fragments) {
                    if (fragment instanceof ConversationFragment) {
                        ((ConversationFragment) fragment).setStatus(false);
                    }
                }
                return super.doInUI(event);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Ioc.get(EventBus.class).unregisterListener(API.Event.refresh_msg_count, getClass().getSimpleName());
    }

    /** Marks the message tab with a dot while unread site letters wait. */
    public static void setUnreadView(boolean hasLetter) {
        IndexTabActivity index = shown.get();
        if (index == null) {
            return;
        }
        List<TabConfig.TabBean> tabs = TabConfig.getInstance().getTabs();
        LinearLayout bar = index.findViewById(R.id.tab_bar);
        for (int i = 0; i < tabs.size(); i++) {
            // Bar children were added in the same order as the tabs in onCreate, so child i is the
            // button of tab i.
            if ("message".equals(tabs.get(i).getType())) {
                ((TextView) bar.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(0, 0, hasLetter ? R.drawable.unread_badge : 0, 0);
            }
        }
    }

    /**
     * Feeds and message tabs get fixed fragment types; the message fragment is told its tab
     * position and style. Any other tab is resolved from its link.
     */
    private Fragment make(int index) {
        TabConfig.TabBean tab = TabConfig.getInstance().getTabs().get(index);
        if ("feeds".equals(tab.getType())) {
            return new FreedsRecommendGroupFragment();
        }
        if ("message".equals(tab.getType())) {
            Bundle args = new Bundle();
            args.putInt("homePosition", index);
            args.putInt("style", tab.getStyle());
            Fragment fragment = new ConversationFragment();
            fragment.setArguments(args);
            return fragment;
        }
        Fragment fragment = UrlScheme.urlToFragment(tab.getLink());
        // A link that resolves to nothing gets an empty Fragment, so a slot is never null once it
        // has been made.
        return fragment == null ? new Fragment() : fragment;
    }

    void select(int index) {
        // Tapping the tab already shown refreshes it, when it is a TabFragment, instead of
        // switching.
        if (index == current) {
            if (fragments[index] instanceof TabFragment) {
                ((TabFragment) fragments[index]).refresh();
            }
            return;
        }
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = make(index);
            transaction.add(R.id.tab_content, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // Committing now puts the fragments in place before the bar's selected states and current
        // are updated.
        transaction.commitNow();
        LinearLayout bar = findViewById(R.id.tab_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).setSelected(i == index);
        }
        current = index;
    }
}
