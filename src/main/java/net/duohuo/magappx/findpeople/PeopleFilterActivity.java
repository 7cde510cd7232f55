package net.duohuo.magappx.findpeople;

import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * The filter of the find-people pages.
 */
public class PeopleFilterActivity extends MagBaseActivity {
}
