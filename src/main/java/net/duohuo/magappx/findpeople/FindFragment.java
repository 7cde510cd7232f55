/*
 * Shows a tab of recommended users through a paged list adapter, with a header built from a
 * page-config request and a filter read from saved preferences. onCreateView inflates and binds
 * the layout once, and init then builds the header, the footer and the adapter. Every adapter
 * refresh also reloads the header through loadHead. setFilter, which only acts when a user is
 * logged in, reads that user's JSON filter and passes it to the adapter with a comma-joined
 * interest tag list. While the fragment is registered, a FINDPEOPLE_FILTER event reapplies the
 * filter and refreshes the list, and the listener is removed in onDestroy.
 */
package net.duohuo.magappx.findpeople;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.adapter.DataPage;
import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.core.annotation.FragmentSchemeName;
import net.duohuo.core.eventbus.Event;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.eventbus.OnEventListener;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.adapter.IncludeEmptyAdapter;
import net.duohuo.magappx.common.dataview.DataViewUtil;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.findpeople.dataview.FindPeopleUserCardDataview;
import net.duohuo.magappx.findpeople.model.FindPeopleUser;
import net.duohuo.magappx.index.IndexFragment;
import net.duohuo.magappx.main.FragmentDisplayActivity;
import net.duohuo.magappx.main.indextab.TabFragment;
import net.duohuo.magappx.main.login.UserApi;
import net.duohuo.magappx.main.login.model.UserPreference;

@FragmentSchemeName("seekUsers")
public class FindFragment extends TabFragment {
    /**
     * Cached root view; once set, later onCreateView calls return it without inflating or binding
     * again.
     */
    View view;

    @BindView(R.id.listview)
    MagListView listView;

    @BindView(R.id.filterlayout)
    View filterlayout;

    /**
     * Vertical container added as the list header; each successful loadHead response replaces its
     * children.
     */
    LinearLayout topLayout;

    private IncludeEmptyAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated, bound and initialised only once and reused when the
        // fragment's view is recreated.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_findpeople_find, null);
            // The wrapped view replaces the inflated one before binding, so the fields are looked
            // up in it and it is the view the fragment returns.
            ButterKnife.bind(this, view = wrapRootView(inflater, view));
            init();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only when hosted directly in FragmentDisplayActivity are the title and a navigation
        // action set; the action opens PeopleFilterActivity after login.
        if (getActivity() instanceof FragmentDisplayActivity) {
            ((FragmentDisplayActivity) getActivity()).setTitle("发现");
            ((FragmentDisplayActivity) getActivity()).getNavigator().setAction(R.drawable.user_navi_icon_screen, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserApi.afterLogin(getActivity(), new UserApi.LoginCallBack() {

                        @Override
                        public void onLogin() {
                            Intent i = new Intent(getActivity(), PeopleFilterActivity.class);
                            startActivity(i);
                        }
                    });
                }
            });
        }
        // When nested in IndexFragment, the in-layout filter bar is shown instead and opens the
        // same filter screen after login.
        if (getParentFragment() instanceof IndexFragment) {
            filterlayout.setVisibility(View.VISIBLE);

            filterlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserApi.afterLogin(getActivity(), new UserApi.LoginCallBack() {

                        @Override
                        public void onLogin() {
                            Intent i = new Intent(getActivity(), PeopleFilterActivity.class);
                            startActivity(i);
                        }
                    });
                }
            });
        }
    }

    private void init() {
        topLayout = new LinearLayout(getActivity());
        topLayout.setOrientation(LinearLayout.VERTICAL);
        // Putting the config components in a header makes them scroll with the list above the user
        // cards.
        listView.addHeaderView(topLayout);
        listView.addFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.friend_index_foot_empty_view, null));
        (adapter = new IncludeEmptyAdapter(getActivity(), API.FindPeople.findUserPage, FindPeopleUser.class, FindPeopleUserCardDataview.class) {

            @Override
            public void refresh() {
                super.refresh();
                FindFragment.this.loadHead();
            }

            @Override
            public void refreshWithLoading() {
                super.refreshWithLoading();
                FindFragment.this.loadHead();
            }
        }).setKeyName("user_id");
        // The filter is applied before the first load so that the initial request already carries
        // it.
        setFilter(adapter);
        adapter.addOnLoadSuccessCallBack(new DataPage.OnLoadSuccessCallBack() {
            @Override
            public void onLoadSuccess(Task task, int page) {
                // Only a successful first page sets the title, taking it from page_name in the
                // response JSON; later pages leave it unchanged.
                if (getActivity() instanceof FragmentDisplayActivity && task.getResult().success()) {
                    if (page == 1) {
                        ((FragmentDisplayActivity) getActivity()).setTitle(SafeJsonUtil.getString(task.getResult().json(), "page_name"));
                    }
                }
            }
        });
        adapter.param("type", "recommend_page");
        adapter.setEmptyResId(R.drawable.exception_no_content, "～");
        listView.setAdapter(adapter);
        listView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.grey_bg));
        adapter.cache();
        // Through the override above, this first load also triggers loadHead.
        adapter.refreshWithLoading();
    }

    public void loadHead() {
        Net net = Net.url(API.FindPeople.loadPageConfig);
        net.param("type", "recommend_page");
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (result.success()) {
                    // A successful response always clears the header, so a missing or empty cnmps
                    // list leaves it empty, while a failed response keeps the previous header.
                    JSONArray cnmps = result.getData().getJSONArray("cnmps");
                    topLayout.removeAllViews();
                    if (cnmps != null && cnmps.size() > 0) {
                        DataViewUtil.addView(topLayout, cnmps);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is keyed by the simple class name, which is the same key onDestroy uses to
        // unregister it.
        Ioc.get(EventBus.class).registerListener("FINDPEOPLE_FILTER", getClass().getSimpleName(), new OnEventListener() {
            @Override
            public boolean doInUI(Event event) {
                // Guards an event that arrives before init has created the adapter.
                if (adapter != null) {
                    setFilter(adapter);
                    adapter.refresh();
                }
                return false;
            }
        });
    }

    private void setFilter(DataPageAdapter dataPageAdapter) {
        // Without a login, no filter or tag parameter is written.
        if (UserApi.checkLogin()) {
            SharedPreferences sharedPreferences = Ioc.getApplicationContext().getSharedPreferences
                    ("peoplefilter", Context.MODE_PRIVATE);
            // Default filter targets the opposite sex of the current user
            JSONObject filter = new JSONObject();
            // Default filter example: a user whose sex is "1" gets {"sex":"2"}, and any other
            // value, including null, gives "1".
            filter.put("sex", "1".equals(Ioc.get(UserPreference.class).sex) ? "2" : "1");
            // The stored filter is keyed by the user id as a string, and the default JSON is used
            // only when no entry exists for that user.
            filter = SafeJsonUtil.parseJSONObject(sharedPreferences.getString
                    ("" + Ioc.get(UserPreference.class).userId, filter.toJSONString()));
            dataPageAdapter.param("filter", filter.toJSONString());
            JSONArray jsonArray = SafeJsonUtil.getJSONArray(filter, "interest");
            StringBuffer tag = new StringBuffer();
            // Joins the interest entries with commas, for example ["a","b","c"] becomes "a,b,c",
            // and an empty array gives "".
            for (int i = 0; i < jsonArray.size(); i++) {
                // The index is passed as a string key to SafeJsonUtil to read each array element.
                tag.append(SafeJsonUtil.getString(jsonArray, "" + i));
                if (i < jsonArray.size() - 1) {
                    tag.append(",");
                }
            }
            dataPageAdapter.param("tag", tag.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Ioc.get(EventBus.class).unregisterListener("FINDPEOPLE_FILTER", this.getClass().getSimpleName());
    }
}
