/*
 * Runs the account-and-password login screen. Focus and text hooks keep the underlines, the clear
 * button and the login button in step with the two fields. onLogin validates the input and calls
 * UserApi.login, while the QQ and WeChat entries only show a toast. The pending loginCall is taken
 * and cleared by whichever comes first: a successful login, which calls onLogin on it, or finish,
 * which calls onLoginCanceled. A caller therefore hears one outcome.
 */
package net.duohuo.magappx.main.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.player.aliyunplayer.widget.AliyunVideoView;

import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.SiteConfig;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.view.DhCheckBox;

/**
 * Password login. Opened by UserApi.afterLogin, which leaves the caller's callback in loginCall; a
 * successful login tells the app (event loginSuccess), calls it and closes the screen, leaving calls
 * onLoginCanceled.
 */
public class LoginActivity extends MagBaseActivity {
    /**
     * Static, so it outlives this activity; each path that reads it clears it before calling it,
     * so the callback cannot run twice.
     */
    public static UserApi.LoginCallBack loginCall;

    EditText nameV;
    ImageView nameClearV;
    EditText passwordV;
    ImageView passwordShowOrHide;
    View loginV;
    ImageView loginIcon;
    TextView loginText;
    View qqLoginV;
    View wxLoginV;
    TextView phoneLoginV;
    TextView forgetV;
    View nameLineV;
    View pswdlineV;
    View accoutLayout;
    View weixinlayout;
    View weixinLoginV;
    DhCheckBox dhCheckBox;
    DhCheckBox dhCheckBoxWxFirst;
    ImageView imagebg;
    AliyunVideoView videoView;
    TextView otherloginV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Sets the clear button and the login button for the empty fields before any typing.
        onTextChanged();
    }

    void onNameFocusChange(View view, boolean hasFocus) {
        nameLineV.setSelected(hasFocus);
        // The clear button shows only while the account field has focus and holds text.
        nameClearV.setVisibility(hasFocus && nameV.length() > 0 ? View.VISIBLE : View.GONE);
    }

    void onpswdFocusChange(View view, boolean hasFocus) {
        pswdlineV.setSelected(hasFocus);
    }

    /** The clear button follows the account text; login is offered once both fields are filled. */
    void onTextChanged() {
        nameClearV.setVisibility(nameV.hasFocus() && nameV.length() > 0 ? View.VISIBLE : View.GONE);
        loginV.setEnabled(nameV.length() > 0 && passwordV.length() > 0);
    }

    void onClear(View view) {
        nameV.setText("");
    }

    void setPasswordShowOrHide(View view) {
        // The icon's selected state records whether the password is visible, and each tap flips
        // it.
        boolean show = !passwordShowOrHide.isSelected();
        passwordShowOrHide.setSelected(show);
        passwordV.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // Puts the cursor back at the end of the text after the transformation is swapped.
        passwordV.setSelection(passwordV.length());
    }

    void onLogin() {
        String name = nameV.getText().toString().trim();
        String password = passwordV.getText().toString();
        IDialog dialog = Ioc.get(IDialog.class);
        if (TextUtils.isEmpty(name)) {
            dialog.showToastShort(this, "请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            dialog.showToastShort(this, "请输入密码");
            return;
        }
        // The checks run in order: account, then password, then the agreement box, so only the
        // first problem is shown as a toast.
        if (!dhCheckBox.isChecked()) {
            dialog.showToastShort(this, "请先阅读并同意用户协议和隐私政策");
            return;
        }
        // Login stays disabled until the result arrives, so a second tap cannot send another
        // request.
        loginV.setEnabled(false);
        new UserApi(this).login(name, password, null, new UserApi.LoginCallBack() {
            @Override
            public void onLogin() {
                Ioc.get(EventBus.class).fireEvent(API.Event.loginSuccess);
                // The callback is taken and cleared before it is called, so the finish below finds
                // nothing and does not also report a cancel.
                UserApi.LoginCallBack callBack = loginCall;
                loginCall = null;
                if (callBack != null) {
                    callBack.onLogin();
                }
                finish();
            }

            @Override
            public void onLoginFail() {
                // Enables login again only if both fields still hold text.
                onTextChanged();
            }
        });
    }

    /** QQ and WeChat sign-in need their apps' SDKs, which this build does not have. */
    void onQQLogin() {
        Ioc.get(IDialog.class).showToastShort(this, "未安装QQ");
    }

    void onWxLogin(View view) {
        Ioc.get(IDialog.class).showToastShort(this, "未安装微信");
    }

    void toPhoneLogin() {
        startActivity(new Intent(this, PhoneLoginActivity.class));
    }

    void toForget() {
        startActivity(new Intent(this, ForgetPswdActivity.class));
    }

    /** Switches between the WeChat-first panel and the account panel. */
    void otherLogin() {
        // Each call swaps which of the two panels is shown: the account panel when it was hidden,
        // the WeChat panel otherwise.
        boolean account = accoutLayout.getVisibility() != View.VISIBLE;
        accoutLayout.setVisibility(account ? View.VISIBLE : View.GONE);
        weixinlayout.setVisibility(account ? View.GONE : View.VISIBLE);
    }

    void naviBack() {
        finish();
    }

    @Override
    public void finish() {
        // Every exit through finish, naviBack included, reports a cancel while a callback is still
        // pending.
        UserApi.LoginCallBack callBack = loginCall;
        loginCall = null;
        if (callBack != null) {
            callBack.onLoginCanceled();
        }
        super.finish();
    }

    void toPrivacy() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Ioc.get(SiteConfig.class).privacy_url)));
    }

    void toAgree() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(API.User.agreement)));
    }
}
