package net.duohuo.magappx.chat.activity;

import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * The site letters sent to the user.
 */
public class SiteMessageListActivity extends MagBaseActivity {
}
