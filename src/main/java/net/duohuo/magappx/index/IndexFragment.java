package net.duohuo.magappx.index;

import androidx.fragment.app.Fragment;

/**
 * The index page that can hold the find-people pages.
 */
public class IndexFragment extends Fragment {
}
