package net.duohuo.magappx.main.login;

import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * Registration of a new account.
 */
public class RegisterActivity extends MagBaseActivity {
}
