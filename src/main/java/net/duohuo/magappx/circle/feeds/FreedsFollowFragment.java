/*
 * Shows a paged feed requested with type 1, with an optional header of followed users and a login
 * prompt. init builds the header when feeds_user_recommend_open is 1, sets up the adapter with the
 * same info to info_show_item rename, and requests the first page. Listeners on sign_out and
 * loginSuccess are registered in onActivityCreated and removed in onDestroy. Both reset the empty
 * view and clear the list; login also reloads the followed-user header and the feed. setEmptyView
 * shows or hides the login prompt according to the login state at the moment it is called.
 */
package net.duohuo.magappx.circle.feeds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.adapter.DataPage;
import net.duohuo.core.annotation.FragmentSchemeName;
import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.dataview.TypeBean;
import net.duohuo.core.eventbus.Event;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.eventbus.OnEventListener;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.SiteConfig;
import net.duohuo.magappx.circle.feeds.bean.FeedsItem;
import net.duohuo.magappx.circle.feeds.bean.MostOftenVisitItem;
import net.duohuo.magappx.circle.feeds.dataview.FeedsDataView;
import net.duohuo.magappx.circle.feeds.dataview.MostOftenVisitDataView;
import net.duohuo.magappx.common.adapter.IncludeEmptyAdapter;
import net.duohuo.magappx.common.util.ShapeUtil;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.main.indextab.TabFragment;
import net.duohuo.magappx.main.login.UserApi;

@FragmentSchemeName("friendFeedsList")
public class FreedsFollowFragment extends TabFragment {
    @BindView(R.id.listview)
    MagListView listView;
    @BindView(R.id.login_empty_view)
    View loginEmptyV;
    @BindView(R.id.login)
    View loginV;

    private IncludeEmptyAdapter adapter;

    View view;
    private MostOftenVisitDataView mostOftenVisitDataView;
    /**
     * Taken from Ioc in the first onCreateView; onActivityCreated and onDestroy rely on it having
     * been set there.
     */
    EventBus bus;
    public  static boolean isUpdateMostOftenVisit = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached, so init runs once per fragment instance even if the view is
        // recreated.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_freeds, null);
            view = wrapRootView(inflater,view);
            ButterKnife.bind(this, view);
            bus = Ioc.get(EventBus.class);
            init();
        }
        return view;

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered under the plain class name, which onDestroy must repeat exactly to remove
        // both listeners.
        bus.registerListener( "sign_out",getClass().getSimpleName(), new OnEventListener() {
            @Override
            public boolean doInUI(Event event) {
                // On sign-out the login prompt is shown and loaded items are cleared, but the feed
                // is not reloaded and the header is left to onResume.
                setEmptyView();
                adapter.clear();
                return super.doInUI(event);
            }
        });
        bus.registerListener("loginSuccess", getClass().getSimpleName(), new OnEventListener() {
            @Override
            public boolean doInUI(Event event) {
                // After login the followed-user header is reloaded and the empty state switches to
                // the logged-in message. The feed is then cleared and fetched again.
                updateMostOftenVisit();
                setEmptyView();
                adapter.clear();
                if(adapter!=null)
                    adapter.refresh();

                return super.doInUI(event);
            }
        });
    }

    private void init() {
        // Created whether or not the header is shown, so onResume and updateMostOftenVisit can
        // call setData on it in either case.
        mostOftenVisitDataView = new MostOftenVisitDataView(getActivity());
        // The followed-users header is added only when the site config switch
        // feeds_user_recommend_open is 1; updateMostOftenVisit checks the same switch.
        if (Ioc.get(SiteConfig.class).feeds_user_recommend_open == 1) {
            listView.addHeaderView(mostOftenVisitDataView.getRootView());
        }


        adapter = new IncludeEmptyAdapter(getActivity(), "https://app.sample.example/mag/circle/v1/showContentFeeds/page", FeedsItem.class, FeedsDataView.class);
        //自定义数据转换构造器
        adapter.setDataBuilder(new DataPage.DataBuilder() {
            @Override
            public List buildList(Result result, int page) {
                JSONArray array = result.getList();
                // Same in-place rename of "info" to "info_show_item" as the other feed fragments,
                // done before the array is parsed into FeedsItem beans.
                for (int i = 0; i < array.size(); i++) {
                    JSONObject ele = SafeJsonUtil.getJSONObjectFromArray(array,i);
                    String _type = SafeJsonUtil.getString(ele,"_type");
                    if("info".equals(_type)){
                        ele.put("_type","info_show_item");
                    }
                }

                return TypeBean.parseList(array.toJSONString(), FeedsItem.class);
            }
        });
        // Runs before the first load so the empty state matches the current login state.
        setEmptyView();
        // type 1 selects this feed on the shared endpoint.
        adapter.param("type", "1");
        listView.setAdapter(adapter);
        adapter.cache();
        adapter.next();
        updateMostOftenVisit();
    }


    @OnClick(R.id.login)
    public void onLoginClick() {
        UrlSchemeProxy.login(getActivity()).go();
    }

    private void setEmptyView() {
        // When logged in, the login prompt is hidden and the adapter uses the no-friend-posts
        // message. When logged out, the prompt is shown and the login button is styled with
        // #f6f6f6 and 2dp converted to pixels; the adapter's empty message is left as it was.
        if (UserApi.checkLogin()) {
            loginEmptyV.setVisibility(View.GONE);
            adapter.setEmptyResId(R.drawable.exception_no_content, "还没有任何好友动态~");
        } else {
            loginEmptyV.setVisibility(View.VISIBLE);
            ShapeUtil.shapeRect(loginV, IUtil.dip2px(getContext(), 2), "#f6f6f6");
        }
    }

    private void updateMostOftenVisit() {
        if (Ioc.get(SiteConfig.class).feeds_user_recommend_open == 1) {
            if (UserApi.checkLogin()) {
                // Requests the user's followed-user list and parses each element into
                // MostOftenVisitItem.UserInfo. The header gets the item when there is at least one
                // user, or null for an empty list.
                Net.url("https://app.sample.example/mag/user/v5/user/myFollowUserList").get(new Task<Result>() {
                    @Override
                    public void onResult(Result result) {
                        MostOftenVisitItem mostOftenVisitItem = new MostOftenVisitItem();
                        List<MostOftenVisitItem.UserInfo> mls = new ArrayList<>();
                        mls.clear();
                        JSONArray followList = result.getList();
                        List<MostOftenVisitItem.UserInfo> users = SafeJsonUtil.parseList(followList, MostOftenVisitItem.UserInfo.class);
                        mostOftenVisitItem.setUserInfo(users);

                        // 更新常访问
                        if (users.size() > 0) {
                            mostOftenVisitDataView.setData(mostOftenVisitItem);
                        } else {
                            mostOftenVisitDataView.setData(null);
                        }

                    }
                });

            } else {
                // Logged out: the header is given null without making a request.
                mostOftenVisitDataView.setData(null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sign_out listener does not touch the header, so it is cleared here on every resume
        // while logged out.
        if (!UserApi.checkLogin()) {
            mostOftenVisitDataView.setData(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keys must match those used in onActivityCreated.
        bus.unregisterListener("sign_out", getClass().getSimpleName());
        bus.unregisterListener("loginSuccess", getClass().getSimpleName());

    }

    @Override
    public void refresh() {
        super.refresh();
        if (adapter != null) {
            adapter.refresh();
        }
        updateMostOftenVisit();
    }
}
