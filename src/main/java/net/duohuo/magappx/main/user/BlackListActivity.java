/*
 * Fetches the full block list in the background and hands the blocked users' ids to
 * BlacklistHelper; nothing is shown on screen.
 */
package net.duohuo.magappx.main.user;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.BlacklistHelper;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.base.MagBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The users the logged-in user has blocked.
 */
public class BlackListActivity extends MagBaseActivity {

    /** Loads the blocked users' ids from the server into BlacklistHelper. */
    public static void initBlackList() {
        Net net = Net.url(API.Chat.blackAlls);
        // No progress dialog and no toast, so the call can run with no screen waiting on it.
        net.showProgress(false);
        net.showToast(false);
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (result.success()) {
                    List<String> ids = new ArrayList<>();
                    // Each row is cast to a JSONObject and only its user_id is kept, as a string.
                    for (Object row : result.getList()) {
                        ids.add(((JSONObject) row).getString("user_id"));
                    }
                    // Reached only on success; a failed request leaves BlacklistHelper untouched
                    // by this code.
                    BlacklistHelper.setBlacklistUsers(ids);
                }
            }
        });
    }
}
