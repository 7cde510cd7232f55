/*
 * Hosts a ViewPager of feed tabs whose list is fetched, with caching enabled, from the catList
 * endpoint once the activity is created. A successful result builds a MagicIndicator navigator
 * that takes its titles from each tab's "name" and is bound to the pager. The indicator is hidden
 * when there is at most one tab. Each page is created from its tab's "link" through
 * UrlScheme.urlToFragment, and the tab's "sex_select" and "refresh_random" flags are applied to
 * the new fragment before it is returned, before its view exists. Tapping the selected title
 * refreshes this fragment; tapping another title switches pages.
 */
package net.duohuo.magappx.circle.feeds;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.main.indextab.TabFragment;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class FreedsRecommendGroupFragment extends TabFragment {

    @BindView(R.id.page)
    ViewPager pageView;
    /**
     * Cached root view, so a re-created view reuses the same layout and bound fields.
     */
    private View view;
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_freeds_recommend_group, null);
            ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request starts in onActivityCreated, after onCreateView has bound pageView and
        // magicIndicator, which the result handler uses.
        Net net = Net.url("https://app.portal.example/mag/circle/v1/showContentFeeds/catList");
        net.cache();
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (result.success()) {
                    JSONArray tabs = result.getList();
                    // With a single tab the indicator is hidden but the pager still shows that
                    // tab; with two or more it is visible.
                    if (tabs.size() > 1) {
                        magicIndicator.setVisibility(View.VISIBLE);
                    } else {
                        magicIndicator.setVisibility(View.GONE);
                    }
                    CommonNavigator commonNavigator = new CommonNavigator(getActivity());
                    commonNavigator.setScrollPivotX(0.65f);
                    CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
                        @Override
                        public int getCount() {
                            // Returns 0 when the result list is null, so the navigator builds no
                            // titles.
                            return tabs == null ? 0 : tabs.size();
                        }

                        @Override
                        public IPagerTitleView getTitleView(Context context, final int index) {
                            // The title scales between the normal size of 16 and the selected size
                            // of 18 as pages change.
                            SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                            JSONObject item = SafeJsonUtil.getJSONObjectFromArray(tabs, index);
                            simplePagerTitleView.setText(SafeJsonUtil.getString(item, "name"));
                            simplePagerTitleView.setNormalSize(16);
                            simplePagerTitleView.setSelectedSize(18);
                            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.grey_dark_3));
                            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.grey_dark));
                            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A tap on the title that is already selected refreshes
                                    // instead of switching pages.
                                    if (pageView.getCurrentItem() == index) {
                                        FreedsRecommendGroupFragment.this.refresh();
                                    } else {
                                        pageView.setCurrentItem(index);
                                    }
                                }
                            });
                            return simplePagerTitleView;
                        }

                        @Override
                        public IPagerIndicator getIndicator(Context context) {
                            LinePagerIndicator indicator = new LinePagerIndicator(context);
                            // MODE_EXACTLY draws the line at the fixed 20 dp width instead of
                            // matching the title width; it is 2 dp high with 1 dp rounded ends.
                            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                            indicator.setLineHeight(UIUtil.dip2px(context, 2));
                            indicator.setLineWidth(UIUtil.dip2px(context, 20));
                            indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                            // The start edge accelerates and the end edge decelerates, so the line
                            // stretches while moving between titles.
                            indicator.setStartInterpolator(new AccelerateInterpolator());
                            indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                            indicator.setColors(ContextCompat.getColor(getContext(), R.color.link));
                            return indicator;
                        }
                    };
                    commonNavigator.setAdapter(commonNavigatorAdapter);
                    magicIndicator.setNavigator(commonNavigator);
                    LinearLayout titleContainer = commonNavigator.getTitleContainer();
                    titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                    // Links pager scrolling and page changes to the indicator so the selected
                    // title follows the visible page.
                    ViewPagerHelper.bind(magicIndicator, pageView);
                    // The child fragment manager is used because the pages are nested inside this
                    // fragment.
                    pageView.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
                        @Override
                        public Fragment getItem(int position) {
                            JSONObject item = SafeJsonUtil.getJSONObjectFromArray(tabs, position);
                            Fragment fragment = UrlScheme.urlToFragment(SafeJsonUtil.getString(item, "link"));
                            // Only the exact string "1" turns a flag on. FeedsListNewFragment can
                            // only receive sex_select, while FreedsRecommendFragment can receive
                            // sex_select and refresh_random.
                            if (fragment instanceof FeedsListNewFragment) {
                                if ("1".equals(SafeJsonUtil.getString(item, "sex_select"))) {
                                    ((FeedsListNewFragment) fragment).addSexselectView();
                                }
                            }
                            if (fragment instanceof FreedsRecommendFragment) {
                                if ("1".equals(SafeJsonUtil.getString(item, "sex_select"))) {
                                    ((FreedsRecommendFragment) fragment).addSexselectView();
                                }
                                if ("1".equals(SafeJsonUtil.getString(item, "refresh_random"))) {
                                    ((FreedsRecommendFragment) fragment).setRefreshRandom();
                                }
                            }
                            // A link that yields no fragment gets an empty Fragment, so the pager
                            // never receives null.
                            if (fragment == null) {
                                fragment = new Fragment();
                            }
                            return fragment;
                        }

                        @Override
                        public int getCount() {
                            // Pages match the size of the tab list, one per entry, the same count
                            // the navigator uses for titles.
                            return tabs.size();
                        }
                    });
                }
            }
        });
    }
}
