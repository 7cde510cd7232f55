package net.duohuo.magappx.chat.activity;

import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * The records of the pushes the user was sent.
 */
public class PushRecordActivity extends MagBaseActivity {
}
