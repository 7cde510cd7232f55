package net.duohuo.magappx.subscription.activity;

import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * The contents of the subscribed accounts (extra subcriptionId).
 */
public class SubscriptionMsgIndexActivity extends MagBaseActivity {
}
