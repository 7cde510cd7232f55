/*
 * Loads the first page of the user's coupons from the server into a grid with one line per card;
 * in select mode a tap sends the chosen card back with RESULT_OK and closes the screen.
 */
package net.duohuo.magappx.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * The user's card package: the coupons the user holds, from the server. Opened with the extra type
 * "select", a tap gives the card back as "cardinfor" (JSON: id, des, link, type_text).
 */
public class CardPackageActivity extends MagBaseActivity {
    /**
     * Raw rows, kept in the same order as the adapter's lines, so a grid position indexes both;
     * onItemClick relies on that.
     */
    private final JSONArray cards = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_pick);
        setTitle("卡包");
        findViewById(R.id.navi_back).setOnClickListener(v -> finish());
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(adapter);
        // Without type "select" no click listener is set, so taps on cards do nothing.
        if ("select".equals(getIntent().getStringExtra("type"))) {
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    JSONObject card = cards.getJSONObject(position);
                    JSONObject info = new JSONObject();
                    // Only these four keys are copied; a key the card lacks is put with a null
                    // value.
                    for (String key : new String[]{"id", "des", "link", "type_text"}) {
                        info.put(key, card.get(key));
                    }
                    setResult(RESULT_OK, new Intent().putExtra("cardinfor", info.toJSONString()));
                    finish();
                }
            });
        }
        // Only page 1 is asked for; no further pages are loaded.
        Net.url(API.User.couponPage).param("page", 1).get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (result.success()) {
                    // Rows go into cards before their lines enter the adapter, keeping the two in
                    // step. Example: type_text "A" and des "B" show as "A  B", with two spaces
                    // between them.
                    cards.addAll(result.getList());
                    for (int i = 0; i < cards.size(); i++) {
                        JSONObject card = cards.getJSONObject(i);
                        adapter.add(card.getString("type_text") + "  " + card.getString("des"));
                    }
                }
            }
        });
    }
}
