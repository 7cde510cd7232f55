package net.duohuo.magappx.chat.activity;

import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * The requests to chat with the user.
 */
public class ChatApplyActivity extends MagBaseActivity {
}
