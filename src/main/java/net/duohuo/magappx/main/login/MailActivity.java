package net.duohuo.magappx.main.login;

import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * Login, registration and binding by mail.
 */
public class MailActivity extends MagBaseActivity {
}
