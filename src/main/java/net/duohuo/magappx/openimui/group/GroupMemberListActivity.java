/*
 * Builds a pick list of group members in two parallel lists. For a manager, the 全体成员 entry goes in
 * first; members fetched from groupMembers follow. The adapter is set only once the request
 * answers. A tap returns the entries at the tapped index of both lists and closes the screen.
 */
package net.duohuo.magappx.openimui.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.base.MagBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a group member to mention (extras group_id, isManager "true"/"false"): gives back the member's
 * name and userid; a manager may also pick 全体成员 (userid -1).
 */
public class GroupMemberListActivity extends MagBaseActivity {
    /**
     * names and userIds are parallel: index i of one belongs with index i of the other, and the
     * item click relies on that. The adapter shows names directly, so row positions are indexes
     * into both lists.
     */
    private final List<String> names = new ArrayList<>();
    private final List<String> userIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_page);
        setTitle("选择提醒的人");
        // Only the exact string "true" counts. A missing extra or any other value leaves out the
        // all-members entry, so fetched members start at position 0.
        if ("true".equals(getIntent().getStringExtra("isManager"))) {
            names.add("全体成员");
            userIds.add("-1");
        }
        final ListView list = findViewById(R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes both lists. For a manager, position 0 gives name 全体成员 and
                // userid "-1", and position 1 gives the first fetched member.
                setResult(RESULT_OK, new Intent().putExtra("name", names.get(position)).putExtra("userid", userIds.get(position)));
                finish();
            }
        });
        Net net = Net.url(API.Chat.groupMembers);
        net.param("groupid", getIntent().getStringExtra("group_id"));
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                // On failure no members are added, but the adapter below is still set. A manager
                // then sees only 全体成员, and anyone else sees an empty list.
                if (result.success()) {
                    for (int i = 0; i < result.getList().size(); i++) {
                        JSONObject member = result.getList().getJSONObject(i);
                        names.add(SafeJsonUtil.getString(member, "name"));
                        // Every member adds one entry to each list, even with a field absent, so
                        // the two lists keep the same length.
                        userIds.add(SafeJsonUtil.getString(member, "user_id"));
                    }
                }
                list.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_face, names));
            }
        });
    }
}
