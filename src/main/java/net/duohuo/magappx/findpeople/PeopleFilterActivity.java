package net.duohuo.magappx.findpeople;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.main.login.model.UserPreference;

/**
 * The filter of the find-people pages: the sex of the users shown. The choice goes into the user's saved
 * filter (peoplefilter, under the user id), FINDPEOPLE_FILTER reloads the pages, and the screen closes.
 */
public class PeopleFilterActivity extends MagBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_filter);
        setTitle("筛选");
        // Sex codes: "1" is male, "2" is female.
        findViewById(R.id.sex_male).setOnClickListener(v -> choose("1"));
        findViewById(R.id.sex_female).setOnClickListener(v -> choose("2"));
    }

    private void choose(String sex) {
        SharedPreferences preferences = getSharedPreferences("peoplefilter", MODE_PRIVATE);
        // Each user has a separate filter, keyed by the user id as text.
        String key = "" + Ioc.get(UserPreference.class).userId;
        // With nothing saved yet, this starts from an empty object. Other keys already in the
        // filter are kept.
        JSONObject filter = SafeJsonUtil.parseJSONObject(preferences.getString(key, "{}"));
        filter.put("sex", sex);
        // commit writes at once, so pages reloading on the event below read the new choice.
        preferences.edit().putString(key, filter.toJSONString()).commit();
        Ioc.get(EventBus.class).fireEvent(API.Event.FINDPEOPLE_FILTER);
        finish();
    }
}
