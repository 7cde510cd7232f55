package net.duohuo.magappx.chat.activity;

import android.os.Bundle;

import net.duohuo.magapp.R;
import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * My faces: the screen the chat's face panel opens to manage the user's face packages.
 */
public class MyFaceActivity extends MagBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_pick);
        setTitle("我的表情");
        findViewById(R.id.navi_back).setOnClickListener(v -> finish());
    }
}
