package net.duohuo.magappx.main;

import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * The index of the app, opened at launch.
 */
public class IndexTabActivity extends MagBaseActivity {
}
