/*
 * Lists the server's face packages by name and, on a tap, appends the chosen package's JSON object
 * to the current user's saved face list unless a package with the same "id" is already saved, then
 * closes. The packages array, filled by the network callback, is indexed by the tapped grid
 * position, so it and the adapter must keep the same order. Because the event fires in onDestroy
 * and the tap saves before finish, the chat is told only after the write.
 */
package net.duohuo.magappx.chat.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.main.login.model.UserPreference;
import net.duohuo.magappx.video.videorecord.util.SharedPreferencesUtil;

/**
 * My faces: the face packages the server offers; a tap adds one to the user's saved packages (once), which the
 * chat's face panel shows once told (FACH_Add_CHANGE, fired on leaving).
 */
public class MyFaceActivity extends MagBaseActivity {
    /**
     * The server's package objects, in the order their names were added to the adapter; grid
     * position N is index N here.
     */
    private final JSONArray packages = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_pick);
        setTitle("我的表情");
        findViewById(R.id.navi_back).setOnClickListener(v -> finish());
        // The adapter holds only each package's "name"; the full object is looked up in packages
        // by position.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // Saved faces are read and written under the user id as a string.
            String userId = "" + Ioc.get(UserPreference.class).userId;
            SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil();
            JSONArray faces = preferencesUtil.getAllFace(userId);
            JSONObject face = packages.getJSONObject(position);
            boolean saved = false;
            // Checks every saved entry; a match on "id" anywhere marks the package saved. Example:
            // saved ids "3" and "7", tapped id "7", so saved is true and nothing is written.
            for (int i = 0; i < faces.size(); i++) {
                saved |= face.getString("id").equals(faces.getJSONObject(i).getString("id"));
            }
            if (!saved) {
                faces.add(face);
                preferencesUtil.saveAllFace(userId, faces);
            }
            // Closes whether or not anything was added, so every tap ends in the onDestroy event.
            finish();
        });
        // Only page 1 is requested; on a failed result the grid stays empty.
        Net.url(API.Chat.mineEmotionPackagePage).param("page", 1).get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (result.success()) {
                    packages.addAll(result.getList());
                    // Names are added in array order so each grid position matches its index in
                    // packages.
                    for (int i = 0; i < packages.size(); i++) {
                        adapter.add(packages.getJSONObject(i).getString("name"));
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // told on leaving: the chat listens only while it shows
        Ioc.get(EventBus.class).fireEvent("FACH_Add_CHANGE");
    }
}
