package net.duohuo.magappx.chat.activity;

import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * The messages of an assistant account (extras id, name, type and menu).
 */
public class AssistantActivity extends MagBaseActivity {
}
