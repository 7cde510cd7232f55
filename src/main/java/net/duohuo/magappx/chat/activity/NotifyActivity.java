package net.duohuo.magappx.chat.activity;

import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * The list of one kind of notification (extras code and title).
 */
public class NotifyActivity extends MagBaseActivity {
}
