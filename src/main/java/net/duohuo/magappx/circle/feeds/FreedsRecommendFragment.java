/*
 * Shows a paged feed list in a tab. It builds an IncludeEmptyAdapter for the feeds page endpoint,
 * re-tags items whose _type is "info" as "info_show_item" before parsing them into FeedsItem
 * beans, and rebuilds a header layout from "operate_config" whenever page 1 loads successfully.
 * The flags set by addSexselectView and setRefreshRandom are read once in init, so they must be
 * set before onCreateView first runs. With refresh-random on, page 1's "totalList" is kept and
 * later page requests send a content_id built from it. After the first non-cached load, an event
 * bus listener for "ADD_TO_FEEDS_CONTENT" inserts pushed items at the top, and onDestroy
 * unregisters it under the same key.
 */
package net.duohuo.magappx.circle.feeds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import net.duohuo.core.adapter.DataPage;
import net.duohuo.core.annotation.FragmentSchemeName;
import net.duohuo.core.dataview.TypeBean;
import net.duohuo.core.eventbus.Event;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.eventbus.OnEventListener;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.circle.feeds.bean.FeedsItem;
import net.duohuo.magappx.circle.feeds.dataview.FeedsDataView;
import net.duohuo.magappx.common.adapter.IncludeEmptyAdapter;
import net.duohuo.magappx.common.dataview.DataViewUtil;
import net.duohuo.magappx.common.util.FilterUtil;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.main.indextab.TabFragment;
import net.duohuo.magappx.main.login.UserApi;

@FragmentSchemeName(value = "recommendFeedsList")
public class FreedsRecommendFragment extends TabFragment  {

    @BindView(R.id.listview)
    MagListView listView;
    /**
     * Root view kept across onCreateView calls, so the layout is inflated and init runs only once
     * per fragment instance.
     */
    View view;
    IncludeEmptyAdapter adapter;
    /**
     * Checked only in init, which adds the sex selector header when it is true.
     */
    boolean isShowSexselectView = false;
    /**
     * When true, init sends is_app_first, page 1 keeps totalList, and later pages send a filtered
     * content_id.
     */
    boolean isRefreshRandom = false;
    /**
     * The load-success callback fires on every page load, so this flag keeps the event listener
     * from being registered more than once.
     */
    boolean isRegistEevent = false;

    public void addSexselectView() {
        isShowSexselectView = true;
    }
    public void setRefreshRandom() {
        isRefreshRandom = true;
    }

    LinearLayout topLayout;
    /**
     * Null until a successful page 1 arrives with refresh-random on; FilterUtil reads it for later
     * pages.
     */
    private JSONArray totalArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_freeds, null);
            view = wrapRootView(inflater, view);
            ButterKnife.bind(this, view);
            init();
        }
        return view;
    }

    private void init() {
        // The config header is added before the sex selector header, which is only added near the
        // end of init.
        topLayout = new LinearLayout(getActivity());
        topLayout.setOrientation(LinearLayout.VERTICAL);
        listView.addHeaderView(topLayout);
        adapter = new IncludeEmptyAdapter(getActivity(), "https://app.portal.example/mag/circle/v1/showContentFeeds/page", FeedsItem.class, FeedsDataView.class) {
            @Override
            public void refresh() {
                super.refresh();
            }
        };
        // Marks the first request; the success callback changes it to -1 after the first
        // non-cached load.
        if (isRefreshRandom) {
            adapter.param("is_app_first", 1);
        }
        // Inflated every time so its click handlers can be wired, but it is only attached to the
        // list when isShowSexselectView is true.
        View sexSelectView = LayoutInflater.from(getContext()).inflate(R.layout.view_feed_new_sex_select, null);
        adapter.addOnLoadSuccessCallBack((task, page) -> {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Cached results are skipped, so registration waits for a network load;
                    // isAdded stops a detached fragment from registering after the 2000 ms delay.
                    if (!task.getResult().cache && !isRegistEevent && isAdded()) {
                        isRegistEevent = true;
                        // The key is the class simple name plus hashCode, the same key onDestroy
                        // builds, so each instance registers and removes its own listener.
                        Ioc.get(EventBus.class).registerListener("ADD_TO_FEEDS_CONTENT", FreedsRecommendFragment.this.getClass().getSimpleName() + FreedsRecommendFragment.this.hashCode(), new OnEventListener() {
                            @Override
                            public boolean doInUI(Event event) {
                                // The first event param is cast to String and parsed as JSON; the
                                // same "info" re-tag as buildList applies, so pushed items use the
                                // same item type as loaded ones.
                                if (adapter != null  && event.getParams().length > 0) {
                                    JSONObject object = SafeJsonUtil.parseJSONObject((String) event.getParams()[0]);
                                    if ("info".equals(SafeJsonUtil.getString(object, "_type"))) {
                                        object.put("_type", "info_show_item");
                                    }
                                    TypeBean bean = TypeBean.parseObject(object.toJSONString(), FeedsItem.class);
                                    // The new bean goes to index 0 and the list is redrawn, so it
                                    // appears above everything already loaded.
                                    adapter.getValues().add(0, bean);
                                    adapter.notifyDataSetChanged();
                                }
                                return super.doInUI(event);
                            }
                        });
                    }
                }
            }, 2000);
        });

        adapter.setOnLoadPageListener(new DataPage.OnLoadPageListener() {
            @Override
            public void onLoadPageListener(int page) {
                // Page 1 is left alone here; for page 2 and later, with refresh-random on,
                // content_id is recomputed from the page number and totalArray before the request.
                if (page != 1) {
                    //生成ids
                    if (isRefreshRandom) {
                        String ids = FilterUtil.filterVideoIds(page, totalArray);
                        adapter.param("content_id", ids);
                    }
                }
            }
        });

        adapter.setDataBuilder(new DataPage.DataBuilder() {
            @Override
            public List buildList(Result ret, int page) {
                // Items with _type "info" are re-tagged "info_show_item" before the array is
                // serialized and parsed, so {"_type":"info"} becomes {"_type":"info_show_item"}
                // and other types pass through unchanged.
                JSONArray array = ret.getList();
                for (int i = 0; i < array.size(); i++) {
                    JSONObject jsonObject = SafeJsonUtil.getJSONObjectFromArray(array, i);
                    if ("info".equals(SafeJsonUtil.getString(jsonObject, "_type"))) {
                        jsonObject.put("_type", "info_show_item");
                    }
                }
                return TypeBean.parseList(array.toJSONString(), FeedsItem.class);
            }
        });

        adapter.addOnLoadSuccessCallBack(new DataPage.OnLoadSuccessCallBack() {
            @Override
            public void onLoadSuccess(Task task, int page) {
                if (task.getResult().success()) {
                    if (page == 1 && isRefreshRandom) {
                        // totalList is taken only from page 1, so later pages reuse the same list.
                        totalArray = (JSONArray) task.getResult().get("totalList");
                    }
                    if (!task.getResult().isCache() && isRefreshRandom) {
                        // After a network result, is_app_first becomes -1 so later requests no
                        // longer send 1.
                        adapter.param("is_app_first", -1);
                    }
                    //添加配置项
                    if (page == 1) {
                        // Views are cleared before being re-added, so each refresh replaces the
                        // config views instead of stacking copies.
                        topLayout.removeAllViews();
                        JSONArray operateConfig = task.getResult().json().getJSONArray("operate_config");
                        DataViewUtil.addView(topLayout, operateConfig);
                    }
                }

            }
        });

        adapter.setEmptyResId(R.drawable.exception_no_content, "还没有动态内容哦～");
        // type "2" is sent on every request from this adapter.
        adapter.param("type", "2");

        TextView allV = sexSelectView.findViewById(R.id.all);
        TextView noAllV = sexSelectView.findViewById(R.id.notall);
        // Selecting "all" sets sex_type 0, moves the highlight to this label and reloads from page
        // 1.
        allV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.param("sex_type", 0);
                allV.setBackgroundResource(R.drawable.bg_round_14_white);
                allV.setTextColor(getResources().getColor(R.color.grey_dark));
                noAllV.setBackgroundResource(R.color.transparent);
                noAllV.setTextColor(getResources().getColor(R.color.grey_light));
                adapter.refresh();
            }
        });

        noAllV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filtered option runs only after login succeeds; onLogin sets sex_type 1,
                // swaps the highlight and reloads.
                UserApi.afterLogin(getActivity(), new UserApi.LoginCallBack() {
                    @Override
                    public void onLogin() {
                        adapter.param("sex_type", 1);
                        allV.setBackgroundResource(R.color.transparent);
                        allV.setTextColor(getResources().getColor(R.color.grey_light));
                        noAllV.setBackgroundResource(R.drawable.bg_round_14_white);
                        noAllV.setTextColor(getResources().getColor(R.color.grey_dark));
                        adapter.refresh();
                    }
                });
            }
        });

        if (isShowSexselectView) {
            listView.addHeaderView(sexSelectView);
        }
        // The adapter is attached after every param and callback is set, so the first request made
        // by next() already carries them.
        listView.setAdapter(adapter);
        adapter.cache();
        adapter.next();
    }

    @Override
    public void refresh() {
        super.refresh();
        // adapter is null if refresh is called before onCreateView has run init.
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same key as registration; the call is still made if the listener was never
        // registered.
        Ioc.get(EventBus.class).unregisterListener("ADD_TO_FEEDS_CONTENT", getClass().getSimpleName() + hashCode());
    }
}
