package net.duohuo.magappx.main.login;

import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * Login with a phone code.
 */
public class PhoneLoginActivity extends MagBaseActivity {
}
