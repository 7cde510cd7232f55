/*
 * Shows the group's name under the title 群聊详情. It looks the group up in the chat core's contact
 * manager by the chatterid extra.
 */
package net.duohuo.magappx.openimui.group;

import android.os.Bundle;
import android.widget.TextView;

import net.duohuo.magapp.R;
import net.duohuo.magapp.chat.MagappChatCore;
import net.duohuo.magapp.chat.contact.bean.Contact;
import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * A group chat's details (extra chatterid, the group id): the group's name.
 */
public class GroupDetailActivity extends MagBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_page);
        setTitle("群聊详情");
        // The second argument 2 is passed as given to the lookup. When no contact comes back, the
        // text shows the chatterid itself instead of a name.
        Contact group = MagappChatCore.getInstance().getContactManager().getContact(getIntent().getStringExtra("chatterid"), 2);
        ((TextView) findViewById(R.id.text)).setText(group == null ? getIntent().getStringExtra("chatterid") : group.showName);
    }
}
