/*
 * Shows a paged feed requested with type 3 and the latitude and longitude reported by
 * LocationComp. onViewCreated creates a loading dialog, checks location permission and calls
 * initLocation. initLocation shows the dialog, registers a location callback, and immediately
 * builds the adapter with the coordinates already stored. When a location arrives, the coordinates
 * are stored and init builds a new adapter with them; a successful load dismisses the dialog. A
 * fully granted permission result runs initLocation again.
 */
package net.duohuo.magappx.circle.feeds;

import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import net.duohuo.core.adapter.DataPage;
import net.duohuo.core.annotation.FragmentSchemeName;
import net.duohuo.core.dataview.TypeBean;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Result;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.chat.bean.LocationBean;
import net.duohuo.magappx.chat.util.CustomerDialog;
import net.duohuo.magappx.circle.feeds.bean.FeedsItem;
import net.duohuo.magappx.circle.feeds.dataview.FeedsDataView;
import net.duohuo.magappx.common.adapter.IncludeEmptyAdapter;
import net.duohuo.magappx.common.util.LocationComp;
import net.duohuo.magappx.common.util.PermissionChecker;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.main.indextab.TabFragment;

@FragmentSchemeName("nearbyFeedsList")
public class FreedsNearbyFragment extends TabFragment {


    @BindView(R.id.listview)
    MagListView listView;

    private IncludeEmptyAdapter adapter;
    private View view;
    private LocationBean locationBean = new LocationBean();

    private CustomerDialog mDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the other feed fragments, init is not called here; onViewCreated, which follows
        // each onCreateView, starts location and builds the adapter.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_freeds, null);
            view = wrapRootView(inflater,view);
            ButterKnife.bind(this, view);
        }
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDialog = new CustomerDialog(getActivity(),  "加载中...");
        PermissionChecker permissionChecker=new PermissionChecker(getActivity());
        // initLocation runs right after this check whatever its outcome;
        // onRequestPermissionsResult runs it again once every requested permission is granted.
        permissionChecker.hasLocationPermission(PERMISSION_REQUEST_CODE,this);
        initLocation();
    }
    private static final int PERMISSION_REQUEST_CODE = 1;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)){
            initLocation();
        }
    }

    /**
     * 验证所需权限是否全部授权
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // Returns false on the first denied entry; an empty array yields true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    /**
     * Each call builds and sets a new adapter, replacing any earlier one, and reads the
     * coordinates from locationBean at that moment.
     */
    private void init() {
        adapter = new IncludeEmptyAdapter(getActivity(), "https://app.sample.example/mag/circle/v1/showContentFeeds/page", FeedsItem.class, FeedsDataView.class);
        //自定义数据转换构造器
        adapter.setDataBuilder(new DataPage.DataBuilder() {
            @Override
            public List buildList(Result result, int page) {
                JSONArray array = result.getList();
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

        // Dismisses the loading dialog shown by initLocation once a page loads.
        adapter.addOnLoadSuccessCallBack((task, page) -> mDialog.dismiss());
        adapter.setEmptyResId(R.drawable.exception_no_content, "还没有附近动态哦～");
        adapter.set("style", "2");
        adapter.param("type", "3");
        // A coordinate of Double.MIN_VALUE or exactly 0 is treated as unknown and sent as an empty
        // string; any other value is sent as the double itself. For example, 0 gives "" and 116.4
        // gives 116.4.
        adapter.param("lng", locationBean.getLongitude() == Double.MIN_VALUE || locationBean.getLongitude() == 0 ? "" : locationBean.getLongitude());
        adapter.param("lat", locationBean.getLatitude() == Double.MIN_VALUE || locationBean.getLatitude() == 0 ? "" : locationBean.getLatitude());
        listView.setAdapter(adapter);
        adapter.cache();
        adapter.next();
    }



    private void initLocation() {
        // Does nothing before onViewCreated has created the dialog, or when the fragment has no
        // activity.
        if (null != mDialog && null != getActivity()) {
            mDialog.show();
            Ioc.get(LocationComp.class).registLocation(new LocationComp.LocationCallback() {
                @Override
                public void onLocation(Location location) {
                    // The callback is ignored when there is no context, when location is null, or
                    // after detachment. In those cases the adapter built by the immediate init
                    // call stays in place.
                    if (getContext() != null) {
                        if(null==location){
                            return;
                        }

                        if (isDetached()) {
                            return;
                        }

                        locationBean.setLatitude(location.getLatitude());
                        locationBean.setLongitude(location.getLongitude());
                        init();

                    }
                }
            });
            // Runs before any location arrives, so the first request uses whatever locationBean
            // already holds; a later location builds a replacement adapter.
            init();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }
    @Override
    public void refresh() {
        // The null check covers refresh calls that arrive before init has created the adapter.
        super.refresh();
        if (adapter != null) {
            adapter.refresh();
        }
    }



}
