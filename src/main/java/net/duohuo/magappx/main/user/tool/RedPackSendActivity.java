package net.duohuo.magappx.main.user.tool;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.base.MagBaseActivity;

import java.io.Serializable;

/**
 * Sending a red packet into a chat (extra RedPackSendTO.TO_NAME: the group or user it goes to): amount,
 * count (groups) and wish; the server takes the amount from the user's balance and gives back the packet,
 * which goes back as "readPack" (JSON: id, des, link, key, type_text).
 */
public class RedPackSendActivity extends MagBaseActivity {

    /** Where a red packet goes: from a chat ("true"), type "1" a group or "2" a user, and its id. */
    public static class RedPackSendTO implements Serializable {
        /**
         * The extra key under which the RedPackSendTO is passed.
         */
        public static String TO_NAME = "red_pack_send_to";
        public final String fromChat;
        /**
         * "1" is a group and "2" is a user; only "1" shows the count field.
         */
        public final String type;
        public final String toId;

        public RedPackSendTO(String fromChat, String type, String toId) {
            this.fromChat = fromChat;
            this.type = type;
            this.toId = toId;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_pack_send);
        setTitle("发红包");
        findViewById(R.id.navi_back).setOnClickListener(v -> finish());
        // The extra is required; without it, to.type fails on the next line.
        final RedPackSendTO to = (RedPackSendTO) getIntent().getSerializableExtra(RedPackSendTO.TO_NAME);
        final EditText amount = findViewById(R.id.amount);
        final EditText num = findViewById(R.id.num);
        final EditText des = findViewById(R.id.des);
        num.setVisibility("1".equals(to.type) ? View.VISIBLE : View.GONE);
        findViewById(R.id.send).setOnClickListener(v -> {
            // Only the amount is checked here. Its format, the count and the balance are left to
            // the server.
            if (TextUtils.isEmpty(amount.getText())) {
                showToast("请输入金额");
                return;
            }
            Net net = Net.url(API.Common.readPackSend);
            net.param("amount", amount.getText().toString());
            // A group sends the typed count. Any other type always sends "1", even though the
            // count field is hidden.
            net.param("num", "1".equals(to.type) ? num.getText().toString() : "1");
            // An empty wish sends the field's hint text as the wish.
            net.param("des", TextUtils.isEmpty(des.getText()) ? des.getHint().toString() : des.getText().toString());
            net.param("type", to.type);
            net.param("to_id", to.toId);
            // On failure the screen stays open with what was typed.
            net.post(new Task<Result>() {
                @Override
                public void onResult(Result result) {
                    if (result.success()) {
                        // The server's packet data goes back whole, as a JSON string.
                        setResult(RESULT_OK, new Intent().putExtra("readPack", result.getData().toJSONString()));
                        finish();
                    }
                }
            });
        });
    }
}
