package net.duohuo.magappx.main.login;

import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * Registration and binding by phone.
 */
public class RegisterPhoneActivity extends MagBaseActivity {
}
