/*
 * Shows a paged content feed requested with type 5, with an optional header that switches sex_type
 * between 0 and 1 and then refreshes the list. Each page goes through a data builder that renames
 * the "info" item type to "info_show_item" before parsing into FeedsItem beans rendered by
 * FeedsDataView. After the first non-cached load succeeds, a delayed task registers one
 * ADD_TO_FEEDS_CONTENT listener. That listener parses each posted JSON string the same way and
 * inserts it at the top of the list. onDestroy removes it with the same class-name-plus-hash key.
 */
package net.duohuo.magappx.circle.feeds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.circle.feeds.bean.FeedsItem;
import net.duohuo.magappx.circle.feeds.dataview.FeedsDataView;
import net.duohuo.magappx.common.adapter.IncludeEmptyAdapter;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.main.indextab.TabFragment;
import net.duohuo.magappx.main.login.UserApi;

@FragmentSchemeName("newFeedsList")
public class FeedsListNewFragment extends TabFragment {

    @BindView(R.id.listview)
    MagListView listView;
    IncludeEmptyAdapter adapter;

    View view;
    /**
     * Read only once, inside init during the first onCreateView, so addSexselectView must be
     * called before the view is created for the header to appear.
     */
    boolean isShowSexselectView = false;
    /**
     * Keeps the ADD_TO_FEEDS_CONTENT listener to at most one registration across repeated
     * successful loads, and tells onDestroy whether there is anything to unregister.
     */
    boolean isRegistEevent = false;

    public void addSexselectView(){
        isShowSexselectView = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is cached in a field, so a recreated view returns the same tree and
        // init does not run again; the adapter and its parameters carry over.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_freeds, null);
            view = wrapRootView(inflater,view);
            ButterKnife.bind(this, view);
            init();
        }
        return view;

    }

    private void init() {
        adapter = new IncludeEmptyAdapter(getActivity(), "https://app.sample.example/mag/circle/v1/showContentFeeds/page", FeedsItem.class, FeedsDataView.class);
        //自定义数据转换构造器
        adapter.setDataBuilder(new DataPage.DataBuilder() {
            @Override
            public List buildList(Result result, int page) {
                JSONArray array = result.getList();
                // Rewrites the result array in place before parsing: an element with _type "info"
                // becomes "info_show_item" and is bound as that type, while other types pass
                // through unchanged. The whole array is then reserialized and parsed as one list.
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
        // Runs after every successful page load; the 2000 ms delay and the checks inside decide
        // whether the new-item listener gets registered.
        adapter.addOnLoadSuccessCallBack((t, dataSize) -> {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Registration waits for a response that did not come from the cache and
                    // happens only once. It is skipped if the fragment is no longer added by the
                    // time the delayed task runs.
                    if(!t.getResult().cache && !isRegistEevent && isAdded()){
                        isRegistEevent = true;
                        //收到新动态时插入到列表顶部
                        Ioc.get(EventBus.class).registerListener("ADD_TO_FEEDS_CONTENT", FeedsListNewFragment.this.getClass().getSimpleName() + FeedsListNewFragment.this.hashCode(), new OnEventListener(){
                            @Override
                            public boolean doInUI(Event event) {
                                if(adapter!=null){
                                    if(event.getParams().length>0){
                                        // Only the first event parameter is used, cast to a String
                                        // holding one item's JSON. It gets the same info to
                                        // info_show_item rename as page data and is inserted at
                                        // index 0, so it shows above everything already loaded.
                                        JSONObject object = SafeJsonUtil.parseJSONObject((String) event.getParams()[0]);
                                        if("info".equals(SafeJsonUtil.getString(object,"_type"))){
                                            object.put("_type","info_show_item");
                                        }
                                        TypeBean typeBean = TypeBean.parseObject(object.toJSONString(),FeedsItem.class);
                                        adapter.getValues().add(0,typeBean);
                                        adapter.notifyDataSetChanged();

                                    }

                                }
                                return super.doInUI(event);
                            }
                        });
                    }
                }
            },2000);
        });
        adapter.setEmptyResId(R.drawable.exception_no_content, "还没有动态内容哦～");
        // type 5 selects this feed; the follow and nearby fragments in this package use 1 and 3
        // against the same endpoint.
        adapter.param("type", "5");
        // The header is always inflated and wired, but it is only added to the list when
        // isShowSexselectView is set.
        View sexSelectView = LayoutInflater.from(getContext()).inflate(R.layout.view_feed_new_sex_select,null);
        TextView allV = sexSelectView.findViewById(R.id.all);
        TextView noAllV = sexSelectView.findViewById(R.id.notall);

        allV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sex_type 0 is the all choice. The chosen button gets the white rounded
                // background and dark text, the other goes transparent with light text, and the
                // list refreshes with the new parameter.
                adapter.param("sex_type",0);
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
                // For sex_type 1, the parameter, the styling and the refresh are applied only
                // inside the onLogin callback of UserApi.afterLogin.
                UserApi.afterLogin(getActivity(), new UserApi.LoginCallBack() {
                    @Override
                    public void onLogin() {
                        adapter.param("sex_type",1);
                        allV.setBackgroundResource(R.color.transparent);
                        allV.setTextColor(getResources().getColor(R.color.grey_light));
                        noAllV.setBackgroundResource(R.drawable.bg_round_14_white);
                        noAllV.setTextColor(getResources().getColor(R.color.grey_dark));
                        adapter.refresh();
                    }
                });
            }
        });

        if(isShowSexselectView){
            listView.addHeaderView(sexSelectView);
        }
        listView.setAdapter(adapter);
        // sex_type starts at 0, matching the all button, before next() requests the first page.
        adapter.param("sex_type",0);
        adapter.cache();
        adapter.next();

    }



@Override
    public void refresh() {
        super.refresh();
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same class-name-plus-hash key as the registration; the hash keeps separate
        // instances of this fragment from sharing a key.
        if(isRegistEevent){
            Ioc.get(EventBus.class).unregisterListener("ADD_TO_FEEDS_CONTENT", getClass().getSimpleName() + hashCode());
        }

    }
}
