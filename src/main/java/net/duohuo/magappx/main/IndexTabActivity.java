package net.duohuo.magappx.main;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.duohuo.magapp.R;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.circle.feeds.FreedsRecommendGroupFragment;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.model.TabConfig;
import net.duohuo.magappx.main.indextab.TabFragment;

import java.util.List;

/**
 * The index of the app: the home tabs that TabConfig lists, one shown at a time; tapping the shown tab
 * again refreshes it.
 */
public class IndexTabActivity extends MagBaseActivity {
    private Fragment[] fragments;
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_tab);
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
        if (tabs.size() > 0) {
            select(0);
        }
    }

    private Fragment make(TabConfig.TabBean tab) {
        if ("feeds".equals(tab.getType())) {
            return new FreedsRecommendGroupFragment();
        }
        Fragment fragment = UrlScheme.urlToFragment(tab.getLink());
        return fragment == null ? new Fragment() : fragment;
    }

    void select(int index) {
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
            fragments[index] = make(TabConfig.getInstance().getTabs().get(index));
            transaction.add(R.id.tab_content, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitNow();
        LinearLayout bar = findViewById(R.id.tab_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).setSelected(i == index);
        }
        current = index;
    }
}
