/*
 * Shows a paged list of users near the device's location, either one user per item or in rows of
 * three. lazyLoad checks location permission, or onRequestPermissionsResult continues once it is
 * granted. initLocation then shows a loading dialog and waits for a position, and that position's
 * coordinates go into init, which builds the adapter, its request parameters and its row builder
 * and starts loading; the first successful page closes the dialog. The first page of each load
 * also decides style_type, the tips and switch bar, and the unlock prompt stored in
 * userGroupAuthor. Later reloads come from the login prompt, the saved people filter
 * (FINDPEOPLE_FILTER event), the style switch event and returning from an unlock link, and each
 * one reapplies setFilter before refreshing.
 */
package net.duohuo.magappx.findpeople;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import net.duohuo.core.adapter.DataPage;
import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.core.annotation.FragmentSchemeName;
import net.duohuo.core.dataview.TypeBean;
import net.duohuo.core.dialog.DialogCallBack;
import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.eventbus.Event;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.eventbus.OnEventListener;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.SiteConfig;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.chat.bean.LocationBean;
import net.duohuo.magappx.chat.util.CustomerDialog;
import net.duohuo.magappx.chat.util.PermissionsChecker;
import net.duohuo.magappx.common.adapter.IncludeEmptyAdapter;
import net.duohuo.magappx.common.util.LocationComp;
import net.duohuo.magappx.common.util.PermissionChecker;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.findpeople.dataview.FindPeopleUserDataView;
import net.duohuo.magappx.findpeople.model.FindPeopleUser;
import net.duohuo.magappx.findpeople.model.FindPeopleUserArray;
import net.duohuo.magappx.index.IndexFragment;
import net.duohuo.magappx.main.FragmentDisplayActivity;
import net.duohuo.magappx.main.indextab.TabFragment;
import net.duohuo.magappx.main.login.UserApi;
import net.duohuo.magappx.main.login.model.UserPreference;
import net.duohuo.magappx.video.videorecord.util.SharedPreferencesUtil;

@FragmentSchemeName("nearbyUsers")
public class FindNearByFragment
  extends TabFragment
{
  /**
   * The location permission request that lazyLoad makes and onRequestPermissionsResult answers.
   */
  private static final int PERMISSION_REQUEST_CODE = 1;
  /**
   * Location permissions that hasLocation checks together.
   */
  static final String[] PERMISSIONS = {
    "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"
  };
  /**
   * Created in init only after a location result arrives, so the event listeners, onResume and
   * checkGoLogin check it for null before refreshing.
   */
  private IncludeEmptyAdapter adapter;
  @BindView(R.id.filterlayout)
  View filterlayout;
  @BindView(R.id.find_user_page_tips)
  TextView find_user_page_tips;
  /**
   * The "user_group_author" object from the latest first page; an "is_rule" of -1 in it shows the
   * unlock label and lets scrolling open the unlock dialog.
   */
  JSONObject userGroupAuthor;
  @BindView(R.id.listview)
  MagListView listView;
  private CustomerDialog mDialog;
  @BindView(R.id.switch_icon)
  ImageView switchIconV;
  @BindView(R.id.switch_text)
  TextView switchTextV;
  @BindView(R.id.switch_box)
  View switch_box;
  @BindView(R.id.tool_box)
  View tool_box;
  @BindView(R.id.unlock)
  TextView unlockV;
  View view;
  private LocationBean locationBean = new LocationBean();
  SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
  /**
   * Chosen again on each first page: 1 makes buildList group users into rows of three, and any
   * other value gives one user per item.
   */
  int style_type = 1;
  /**
   * lastItemIndex is the first visible position at the previous idle scroll state and endItemIndex
   * the current one; the scroll listener compares the two.
   */
  int lastItemIndex = 0;
  int endItemIndex = 0;
  /**
   * Set when the unlock link is opened, so that the next onResume reloads the list.
   */
  boolean refreshForUnlock = false;
  
  public FindNearByFragment() {}
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // The inflated view is kept and reused, so inflation and ButterKnife binding happen only the
    // first time this runs.
    if (this.view == null)
    {
      this.view = inflater.inflate(R.layout.fragment_findpeople_find_nearby, null);
      this.view = wrapRootView(inflater, this.view);
      ButterKnife.bind(this, this.view);
    }
    return this.view;
  }
  
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // Inside a FragmentDisplayActivity the navigator's second action opens PeopleFilterActivity
    // after login; the title set here is replaced by the server's page_name once page 1 loads.
    if (getActivity() instanceof FragmentDisplayActivity)
    {
      ((FragmentDisplayActivity)getActivity()).setTitle("附近");
      ((FragmentDisplayActivity)getActivity()).getNavigator().setSecondAction(R.drawable.user_navi_icon_screen, new View.OnClickListener()
      {
        public void onClick(View v)
        {
          UserApi.afterLogin(FindNearByFragment.this.getActivity(), new UserApi.LoginCallBack()
          {
            public void onLogin()
            {
              Intent intent = new Intent(FindNearByFragment.this.getActivity(), PeopleFilterActivity.class);
              FindNearByFragment.this.startActivity(intent);
            }
          });
        }
      });
    }
    // When embedded in IndexFragment, filterlayout does the same job: login first, then
    // PeopleFilterActivity.
    if (getParentFragment() instanceof IndexFragment)
    {
      this.filterlayout.setVisibility(View.VISIBLE);
      this.filterlayout.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          UserApi.afterLogin(FindNearByFragment.this.getActivity(), new UserApi.LoginCallBack()
          {
            public void onLogin()
            {
              Intent intent = new Intent(FindNearByFragment.this.getActivity(), PeopleFilterActivity.class);
              FindNearByFragment.this.startActivity(intent);
            }
          });
        }
      });
    }
    // The listener key includes the host activity's class name, so the same fragment in different
    // activities registers separately; onDestroy removes it with the same key.
    Ioc.get(EventBus.class).registerListener("FINDPEOPLE_nearby_fragment_style_type_change", getActivity().getClass().getName() + getClass().getSimpleName(), new OnEventListener()
    {
      public boolean doInUI(Event event)
      {
        if (UserApi.checkLogin())
        {
          String userKey = "" + Ioc.get(UserPreference.class).userId;
          int style;
          // Toggles against the style shown now, not the stored one: style_type 1 saves 2 and
          // anything else saves 1, keyed by user id; the refresh then reads it back in buildList.
          if (FindNearByFragment.this.style_type == 1) {
            style = 2;
          } else {
            style = 1;
          }
          FindNearByFragment.this.sharedPreferencesUtil.setNeaybyStyle(userKey, style);
          String userId = "" + Ioc.get(UserPreference.class).userId;
          FindNearByFragment.this.setSwitch(FindNearByFragment.this.sharedPreferencesUtil.getNeaybyStyle(userId));
          if (FindNearByFragment.this.adapter != null)
          {
            FindNearByFragment.this.setFilter(FindNearByFragment.this.adapter);
            FindNearByFragment.this.adapter.refresh();
          }
        }
        return false;
      }
    });
  }
  
  /**
   * A type of 2 gets the large icon and one label; 1, 0 or any other value gets the minigraph icon
   * and the other label.
   */
  public void setSwitch(int type)
  {
    if (type == 2)
    {
      this.switchIconV.setImageResource(R.drawable.nearbypage_icon_large);
      this.switchTextV.setText("宫格");
    }
    else
    {
      this.switchIconV.setImageResource(R.drawable.nearbypage_icon_minigraph);
      this.switchTextV.setText("列表");
    }
  }
  
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
  }
  
  protected void lazyLoad()
  {
    super.lazyLoad();
    // Without permission, the request uses PERMISSION_REQUEST_CODE and onRequestPermissionsResult
    // continues with initLocation once it is granted.
    if (new PermissionChecker(getActivity()).hasLocationPermission(PERMISSION_REQUEST_CODE, this)) {
      initLocation();
    }
  }
  
  private void getPermission()
  {
    initLocation();
  }
  
  private void init()
  {
    checkGoLogin();
    // Every refresh of this adapter, including those from filters or the style switch, also
    // prompts for login when the user is logged out.
    this.adapter = new IncludeEmptyAdapter(getActivity(), API.FindPeople.findUserPage, FindPeopleUser.class, FindPeopleUserDataView.class)
    {
      public void refresh()
      {
        super.refresh();
        FindNearByFragment.this.checkGoLogin();
      }
    };
    this.adapter.setKeyName("user_id");
    this.adapter.setDataBuilder(new DataPage.DataBuilder()
    {
      public List buildList(Result result, int page_number)
      {
        // Page 1 settings: when logged in and the server's "find_user_page_change_style" is 1, the
        // user's saved style wins; otherwise, or when the saved value is 0, the server's
        // "style_type" is used.
        if (page_number == 1)
        {
          final int changeStyle = SafeJsonUtil.getInteger(result.json(), "find_user_page_change_style");
          if ((UserApi.checkLogin()) && (changeStyle == 1))
          {
            String userKey = "" + Ioc.get(UserPreference.class).userId;
            FindNearByFragment.this.style_type = FindNearByFragment.this.sharedPreferencesUtil.getNeaybyStyle(userKey);
          }
          else
          {
            FindNearByFragment.this.style_type = 0;
          }
          if (FindNearByFragment.this.style_type == 0)
          {
            FindNearByFragment.this.style_type = SafeJsonUtil.getInteger(result.json(), "style_type");
          }
          // View changes go through runOnUiThread and listView.post so they run on the main
          // thread, whatever thread builds the list.
          FindNearByFragment.this.getActivity().runOnUiThread(new Runnable()
          {
            public void run()
            {
              FindNearByFragment.this.find_user_page_tips.setText(Ioc.get(SiteConfig.class).find_user_page_tips);
              int visibility;
              if (changeStyle == 1) {
                visibility = View.VISIBLE;
              } else {
                visibility = View.GONE;
              }
              FindNearByFragment.this.switch_box.setVisibility(visibility);
              // tool_box stays visible if it has either tips text or the style switch to show.
              if ((!TextUtils.isEmpty(Ioc.get(SiteConfig.class).find_user_page_tips)) || (changeStyle == 1)) {
                FindNearByFragment.this.tool_box.setVisibility(View.VISIBLE);
              } else {
                FindNearByFragment.this.tool_box.setVisibility(View.GONE);
              }
              FindNearByFragment.this.setSwitch(FindNearByFragment.this.style_type);
            }
          });
          FindNearByFragment.this.userGroupAuthor = SafeJsonUtil.getJSONObject(result.json(), "user_group_author");
          FindNearByFragment.this.listView.post(new Runnable()
          {
            public void run()
            {
              if (SafeJsonUtil.getInteger(FindNearByFragment.this.userGroupAuthor, "is_rule") == -1)
              {
                FindNearByFragment.this.unlockV.setVisibility(View.VISIBLE);
                return;
              }
              FindNearByFragment.this.unlockV.setVisibility(View.GONE);
            }
          });
        }
        if (FindNearByFragment.this.style_type == 1)
        {
          // Top up the last, incomplete grid row of the previous page with users from this page.
          try
          {
            // Only from page 2 on, and only when the adapter's last row holds fewer than three
            // users.
            if ((page_number > 1) && (FindNearByFragment.this.adapter.getValues().size() > 0))
            {
              Object lastItem = FindNearByFragment.this.adapter.getTItem(FindNearByFragment.this.adapter.getCount() - 1);
              if (((TypeBean)lastItem).getData() instanceof FindPeopleUserArray)
              {
                int lastRowSize = ((FindPeopleUserArray)((TypeBean)lastItem).getData()).list.size();
                if (lastRowSize < 3)
                {
                  FindPeopleUserArray lastRow = (FindPeopleUserArray)((TypeBean)lastItem).getData();
                  JSONArray list = result.getList();
                  int start = lastRow.list.size();
                  // Users are taken from the front of the new page only while more than one is
                  // left. Example: a last row of 1 and a new page of 30 moves 2 users, leaving 28.
                  for (int j = start; j < 3; j++) {
                    if (result.getList().size() > 1)
                    {
                      lastRow.list.add(JSON.parseObject(list.getJSONObject(0).toJSONString(), FindPeopleUser.class));
                      list.remove(0);
                    }
                  }
                }
              }
            }
          }
          catch (Exception ignored) {}
          // Group the users into rows of three for the grid style.
          JSONArray rows = new JSONArray();
          // The row count is users / 3 rounded up: 28 users give 9 + 1 = 10 rows, the last holding
          // one user, while 30 give exactly 10.
          int rowCount = result.getList().size() / 3 + (result.getList().size() % 3 > 0 ? 1 : 0);
          for (int row = 0; row < rowCount; row++)
          {
            JSONObject rowObject = new JSONObject();
            rowObject.put("_type", "FindPeopleUserArray");
            JSONArray rowList = new JSONArray();
            rowObject.put("list", rowList);
            for (int column = 0; column < 3; column++)
            {
              int position = row * 3 + column;
              if (position < result.getList().size()) {
                // Positions past the end are skipped, so only the final row can hold fewer than
                // three users.
                rowList.add(SafeJsonUtil.getJSONObject(result.getList(), "" + position));
              }
            }
            rows.add(rowObject);
          }
          return TypeBean.parseList(rows.toJSONString(), FindPeopleUserArray.class);
        }
        // List style: each user is tagged "_type" FindPeopleUser so that TypeBean.parseList makes
        // one item per user.
        int index = 0;
        while (index < result.getList().size())
        {
          SafeJsonUtil.getJSONObject(result.getList(), "" + index).put("_type", "FindPeopleUser");
          index++;
        }
        return TypeBean.parseList(result.getList().toJSONString(), FindPeopleUser.class);
      }
    });
    setFilter(this.adapter);
    this.adapter.param("type", "nearby_page");
    // A coordinate equal to Double.MIN_VALUE or 0.0 is sent as an empty string instead of a
    // number; for example, a longitude of 0.0 sends lng="".
    this.adapter.param("lng", this.locationBean.getLongitude() == Double.MIN_VALUE ? "" : this.locationBean.getLongitude() == 0.0D ? "" : Double.valueOf(this.locationBean.getLongitude()));
    this.adapter.param("lat", this.locationBean.getLatitude() == Double.MIN_VALUE ? "" : this.locationBean.getLatitude() == 0.0D ? "" : Double.valueOf(this.locationBean.getLatitude()));
    this.adapter.setStep(30);
    this.adapter.setEmptyResId(R.drawable.exception_no_content, "");
    this.adapter.addOnLoadSuccessCallBack(new DataPage.OnLoadSuccessCallBack()
    {
      public void onLoadSuccess(Task task, int page)
      {
        // The loading dialog closes once a page has loaded.
        FindNearByFragment.this.mDialog.dismiss();
        if (((FindNearByFragment.this.getActivity() instanceof FragmentDisplayActivity)) && (task.getResult().success()) && (page == 1)) {
          ((FragmentDisplayActivity)FindNearByFragment.this.getActivity()).setTitle(SafeJsonUtil.getString(task.getResult().json(), "page_name"));
        }
      }
    });
    this.listView.setAdapter(this.adapter);
    // While "is_rule" is -1, a scroll that stops more than five positions from where the last one
    // stopped opens the unlock dialog; stopping at 7 after 0 gives 7 > 5. The stop position is
    // saved only while "is_rule" is -1.
    this.listView.setOnScrollListener(new AbsListView.OnScrollListener()
    {
      public void onScrollStateChanged(AbsListView view, int scrollState)
      {
        if ((scrollState == SCROLL_STATE_IDLE) && (SafeJsonUtil.getInteger(FindNearByFragment.this.userGroupAuthor, "is_rule") == -1))
        {
          if ((FindNearByFragment.this.endItemIndex - FindNearByFragment.this.lastItemIndex > 5) || (FindNearByFragment.this.endItemIndex - FindNearByFragment.this.lastItemIndex < -5)) {
            FindNearByFragment.this.unLock(FindNearByFragment.this.unlockV);
          }
          FindNearByFragment.this.lastItemIndex = FindNearByFragment.this.endItemIndex;
        }
      }
      
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
      {
        FindNearByFragment.this.endItemIndex = firstVisibleItem;
      }
    });
    this.adapter.cache();
    // Loading starts here, and the dialog from initLocation stays up until onLoadSuccess dismisses
    // it.
    this.adapter.refreshWithLoading();
  }
  
  @OnClick({R.id.unlock})
  public void unLock(View v)
  {
    // Nothing happens until page 1 has set userGroupAuthor; the dialog text and the right button
    // label come from its "des" and "right_button_txt".
    if (this.userGroupAuthor != null) {
      Ioc.get(IDialog.class).showDialog(getActivity(), "提示", SafeJsonUtil.getString(this.userGroupAuthor, "des"), "取消", SafeJsonUtil.getString(this.userGroupAuthor, "right_button_txt"), new DialogCallBack()
      {
        public void onClick(int which)
        {
          // BUTTON_POSITIVE is the right-hand button carrying right_button_txt; cancel does nothing.
          if (which == DialogInterface.BUTTON_POSITIVE)
          {
            UrlScheme.toUrl(FindNearByFragment.this.getContext(), SafeJsonUtil.getString(FindNearByFragment.this.userGroupAuthor, "link"));
            // When the user comes back from the link, onResume sees this flag and reloads the
            // list.
            FindNearByFragment.this.refreshForUnlock = true;
          }
        }
      });
    }
  }
  
  private boolean hasLocation()
  {
    return new PermissionsChecker(getContext()).judgePermissions(PERMISSIONS);
  }
  
  private void initLocation()
  {
    // The dialog object is created before the activity check; with no activity the method returns
    // without showing it or asking for a location.
    this.mDialog = new CustomerDialog(getActivity(), "加载中...");
    if (getActivity() == null) {
      return;
    }
    this.mDialog.show();
    Ioc.get(LocationComp.class).registLocation(new LocationComp.LocationCallback()
    {
      public void onLocation(Location location)
      {
        // Callbacks that arrive after detaching, or without a location, are ignored; each one that
        // gets through runs init, which builds a new adapter and reloads from page 1.
        if ((FindNearByFragment.this.getContext() == null) || (location == null)) {
          return;
        }
        FindNearByFragment.this.locationBean.setLatitude(location.getLatitude());
        FindNearByFragment.this.locationBean.setLongitude(location.getLongitude());
        FindNearByFragment.this.init();
      }
    });
  }
  
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Any other request code, or any denied permission, ends in the toast and no location request.
    if ((requestCode == PERMISSION_REQUEST_CODE) && (hasAllPermissionsGranted(grantResults)))
    {
      initLocation();
      return;
    }
    showToast("位置权限已被禁止");
  }
  
  private boolean hasAllPermissionsGranted(int[] grantResults)
  {
    int i = 0;
    int j = grantResults.length;
    while (i < j)
    {
      // An empty result array counts as all granted.
      if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
        return false;
      }
      i += 1;
    }
    return true;
  }
  
  @OnClick({R.id.switch_box})
  public void swichBoxClick()
  {
    // The click only fires the style event, and only after login; the listener set up in
    // onActivityCreated does the toggle and refresh.
    UserApi.afterLogin((Activity)getContext(), new UserApi.LoginCallBack()
    {
      public void onLogin()
      {
        Ioc.get(EventBus.class).fireEvent("FINDPEOPLE_nearby_fragment_style_type_change");
      }
    });
  }
  
  public void onResume()
  {
    super.onResume();
    // The flag is cleared only when there is an adapter to refresh, so it stays set until the list
    // exists.
    if (this.refreshForUnlock)
    {
      if (this.adapter != null)
      {
        this.refreshForUnlock = false;
        setFilter(this.adapter);
        this.adapter.refresh();
      }
    }
    // Registered again on every resume under the same key; onDestroy removes it.
    Ioc.get(EventBus.class).registerListener("FINDPEOPLE_FILTER", getClass().getSimpleName(), new OnEventListener()
    {
      public boolean doInUI(Event event)
      {
        if (FindNearByFragment.this.adapter != null)
        {
          FindNearByFragment.this.setFilter(FindNearByFragment.this.adapter);
          FindNearByFragment.this.adapter.refresh();
        }
        return false;
      }
    });
  }
  
  private void setFilter(DataPageAdapter adapter)
  {
    // Does nothing when logged out, so requests keep whatever filter and tag params were set
    // before.
    if (UserApi.checkLogin())
    {
      SharedPreferences preferences = Ioc.getApplicationContext().getSharedPreferences("peoplefilter", Context.MODE_PRIVATE);
      JSONObject defaultFilter = new JSONObject();
      // The default filter picks the other sex: a stored sex of "1" gives "2" and any other value
      // gives "1". It is used only when nothing is saved under the user id in the "peoplefilter"
      // preferences.
      defaultFilter.put("sex", "1".equals(Ioc.get(UserPreference.class).sex) ? "2" : "1");
      JSONObject filter = SafeJsonUtil.parseJSONObject(preferences.getString("" + Ioc.get(UserPreference.class).userId, defaultFilter.toJSONString()));
      adapter.param("filter", filter.toJSONString());
      JSONArray interestArray = SafeJsonUtil.getJSONArray(filter, "interest");
      // Interests are joined into the "tag" param with a comma between entries and none after the
      // last: two entries a and b give "a,b".
      StringBuilder stringBuilder = new StringBuilder();
      int i = 0;
      while (i < interestArray.size())
      {
        stringBuilder.append(SafeJsonUtil.getString(interestArray, "" + i));
        if (i < interestArray.size() - 1) {
          stringBuilder.append(",");
        }
        i++;
      }
      adapter.param("tag", stringBuilder.toString());
    }
  }
  
  private void checkGoLogin()
  {
    // When logged out, prompts for login; after login it applies the user's filter and reloads
    // through refreshWithLoading.
    if (!UserApi.checkLogin()) {
      UserApi.afterLogin(getActivity(), new UserApi.LoginCallBack()
      {
        public void onLogin()
        {
          if (FindNearByFragment.this.adapter != null)
          {
            FindNearByFragment.this.setFilter(FindNearByFragment.this.adapter);
            FindNearByFragment.this.adapter.refreshWithLoading();
          }
        }
      });
    }
  }
  
  public void onDestroy()
  {
    super.onDestroy();
    // These keys match the registrations made in onResume and onActivityCreated.
    Ioc.get(EventBus.class).unregisterListener("FINDPEOPLE_FILTER", getClass().getSimpleName());
    Ioc.get(EventBus.class).unregisterListener("FINDPEOPLE_nearby_fragment_style_type_change", getActivity().getClass().getName() + getClass().getSimpleName());
  }
}
