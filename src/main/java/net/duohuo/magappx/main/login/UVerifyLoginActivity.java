/*
 * Opens the one-tap login screen, handing it a social login's identity and profile as Intent
 * extras.
 */
package net.duohuo.magappx.main.login;

import android.content.Context;
import android.content.Intent;

import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * One-tap login with the phone number of the device (a sign-in service, not rebuilt).
 */
public class UVerifyLoginActivity extends MagBaseActivity {
    /**
     * Static: one callback slot for the whole process, not one per screen.
     */
    public static UserApi.LoginCallBack loginCall;

    /**
     * The login type goes under "magapp_login_type" and the nick name under "name"; whatever reads
     * the extras must use these same keys.
     */
    public static void verifyLogin(Context context, String accountType, int loginType, String openId, String accessToken,
                                   String nickName, String headUrl, String type) {
        Intent intent = new Intent(context, UVerifyLoginActivity.class);
        intent.putExtra("accountType", accountType);
        intent.putExtra("magapp_login_type", loginType);
        intent.putExtra("openid", openId);
        intent.putExtra("accessToken", accessToken);
        intent.putExtra("name", nickName);
        intent.putExtra("headUrl", headUrl);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
