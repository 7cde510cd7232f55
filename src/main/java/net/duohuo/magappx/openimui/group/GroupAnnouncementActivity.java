/*
 * Shows a group's announcement text, fetched by a POST with the group id taken from the extras.
 */
package net.duohuo.magappx.openimui.group;

import android.os.Bundle;
import android.widget.TextView;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * A group's announcement (extra group_id), as the server has it.
 */
public class GroupAnnouncementActivity extends MagBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_page);
        setTitle("群公告");
        Net net = Net.url(API.Chat.groupContent);
        // The extra is read as "group_id" but sent to the server as "groupid".
        net.param("groupid", getIntent().getStringExtra("group_id"));
        net.post(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                // On failure nothing is set, so the text view keeps whatever the layout gives it.
                if (result.success()) {
                    ((TextView) findViewById(R.id.text)).setText(SafeJsonUtil.getString(result.getData(), "announcement"));
                }
            }
        });
    }
}
