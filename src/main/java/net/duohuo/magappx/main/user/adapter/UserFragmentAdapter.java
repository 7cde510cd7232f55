package net.duohuo.magappx.main.user.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the given fragments, in their order; a new adapter over new fragments replaces every page.
 */
public class UserFragmentAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;

    public UserFragmentAdapter(FragmentManager manager, List<Fragment> fragments) {
        // Only the page on screen is resumed; the others go no further than started.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's own fragment; the list is not copied, so a change to it needs
        // notifyDataSetChanged.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
