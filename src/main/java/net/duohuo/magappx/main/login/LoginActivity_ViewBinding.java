package net.duohuo.magappx.main.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.player.aliyunplayer.widget.AliyunVideoView;

import net.duohuo.magapp.R;
import net.duohuo.magappx.common.view.DhCheckBox;

/**
 * Binds the login screen's views, listeners and text watchers onto a LoginActivity. Every view
 * given a listener is held in a private field so unbind() can detach it; watchers are held as well
 * because removing one needs the same instance that was added.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view7f090836;

  private TextWatcher view7f090836TextWatcher;

  private View view7f090840;

  private View view7f090838;

  private View view7f09083a;

  private TextWatcher view7f09083aTextWatcher;

  private View view7f09084a;

  private View view7f090839;

  private View view7f090717;

  private View view7f090719;

  private View view7f090868;

  private View view7f0906a6;

  private View view7f090a5b;

  private View view7f090c91;

  private View view7f090cd3;

  private View view7f090ce1;

  private View view7f090ccf;

  private View view7f090cdf;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the lookup root, so this must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text lists the field and every method bound to this view, and appears in the
    // error if the view is missing.
    view = Utils.findRequiredView(source, R.id.name, "field 'nameV', method 'onNameFocusChange', and method 'onTextChanged'");
    target.nameV = Utils.castView(view, R.id.name, "field 'nameV'", EditText.class);
    view7f090836 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // The boolean is whether the view gained focus.
        target.onNameFocusChange(p0, p1);
      }
    });
    // Kept in a field because removeTextChangedListener needs this exact object; a new instance
    // would not match.
    view7f090836TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged is forwarded, and its arguments are dropped, so the activity must
        // read the text from the views itself.
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f090836TextWatcher);
    view = Utils.findRequiredView(source, R.id.name_clear, "field 'nameClearV' and method 'onClear'");
    target.nameClearV = Utils.castView(view, R.id.name_clear, "field 'nameClearV'", ImageView.class);
    view7f090840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClear(p0);
      }
    });
    // Shares onTextChanged with the name field, so the activity cannot tell which field changed
    // from the call alone.
    view = Utils.findRequiredView(source, R.id.password, "field 'passwordV', method 'onpswdFocusChange', and method 'onTextChanged'");
    target.passwordV = Utils.castView(view, R.id.password, "field 'passwordV'", EditText.class);
    view7f090838 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onpswdFocusChange(p0, p1);
      }
    });
    // Added to the password view below and removed from the password view in unbind(); both sites
    // must keep using this field.
    view7f09083aTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f09083aTextWatcher);
    view = Utils.findRequiredView(source, R.id.password_show_or_hide, "field 'passwordShowOrHide' and method 'setPasswordShowOrHide'");
    target.passwordShowOrHide = Utils.castView(view, R.id.password_show_or_hide, "field 'passwordShowOrHide'", ImageView.class);
    view7f09083a = view;
    // Debounced so a rapid double tap does not toggle visibility twice and end where it began.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPasswordShowOrHide(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "field 'loginV' and method 'onLogin'");
    target.loginV = view;
    view7f09084a = view;
    // Debouncing keeps a double tap from sending two login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin();
      }
    });
    target.loginIcon = Utils.findRequiredViewAsType(source, R.id.login_icon, "field 'loginIcon'", ImageView.class);
    target.loginText = Utils.findRequiredViewAsType(source, R.id.login_text, "field 'loginText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.qq_login, "field 'qqLoginV' and method 'onQQLogin'");
    target.qqLoginV = view;
    view7f090839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQQLogin();
      }
    });
    // onWxLogin is bound here and to weixin_login, and gets the clicked view to tell the two
    // apart.
    view = Utils.findRequiredView(source, R.id.wx_login, "field 'wxLoginV' and method 'onWxLogin'");
    target.wxLoginV = view;
    view7f090717 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWxLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_login, "field 'phoneLoginV' and method 'toPhoneLogin'");
    target.phoneLoginV = Utils.castView(view, R.id.phone_login, "field 'phoneLoginV'", TextView.class);
    view7f090719 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPhoneLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.forget, "field 'forgetV' and method 'toForget'");
    target.forgetV = Utils.castView(view, R.id.forget, "field 'forgetV'", TextView.class);
    view7f090868 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toForget();
      }
    });
    target.nameLineV = Utils.findRequiredView(source, R.id.nameline, "field 'nameLineV'");
    target.pswdlineV = Utils.findRequiredView(source, R.id.pswdline, "field 'pswdlineV'");
    target.accoutLayout = Utils.findRequiredView(source, R.id.accout_layout, "field 'accoutLayout'");
    target.weixinlayout = Utils.findRequiredView(source, R.id.weixin_layout, "field 'weixinlayout'");
    view = Utils.findRequiredView(source, R.id.weixin_login, "field 'weixinLoginV' and method 'onWxLogin'");
    target.weixinLoginV = view;
    view7f0906a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWxLogin(p0);
      }
    });
    target.dhCheckBox = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'dhCheckBox'", DhCheckBox.class);
    target.dhCheckBoxWxFirst = Utils.findRequiredViewAsType(source, R.id.iv_check_wxfirst, "field 'dhCheckBoxWxFirst'", DhCheckBox.class);
    target.imagebg = Utils.findRequiredViewAsType(source, R.id.imagebg, "field 'imagebg'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", AliyunVideoView.class);
    view = Utils.findRequiredView(source, R.id.otherlogin, "field 'otherloginV' and method 'otherLogin'");
    target.otherloginV = Utils.castView(view, R.id.otherlogin, "field 'otherloginV'", TextView.class);
    view7f090a5b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.otherLogin();
      }
    });
    // This view and the privacy and agreement views below have no activity field; only these
    // private fields reach them for unbind().
    view = Utils.findRequiredView(source, R.id.navi_back, "method 'naviBack'");
    view7f090c91 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.naviBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_privacy, "method 'toPrivacy'");
    view7f090cd3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPrivacy();
      }
    });
    // The two privacy views call the same method, as do the two agreement views.
    view = Utils.findRequiredView(source, R.id.wx_to_privacy, "method 'toPrivacy'");
    view7f090ce1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_apply, "method 'toAgree'");
    view7f090ccf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAgree();
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_to_apply, "method 'toAgree'");
    view7f090cdf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAgree();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a second unbind(), which would otherwise fail on the already nulled view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are cleared before listeners are detached; nothing reads them in between, so
    // the order does not matter here.
    target.nameV = null;
    target.nameClearV = null;
    target.passwordV = null;
    target.passwordShowOrHide = null;
    target.loginV = null;
    target.loginIcon = null;
    target.loginText = null;
    target.qqLoginV = null;
    target.wxLoginV = null;
    target.phoneLoginV = null;
    target.forgetV = null;
    target.nameLineV = null;
    target.pswdlineV = null;
    target.accoutLayout = null;
    target.weixinlayout = null;
    target.weixinLoginV = null;
    target.dhCheckBox = null;
    target.dhCheckBoxWxFirst = null;
    target.imagebg = null;
    target.videoView = null;
    target.otherloginV = null;

    // Focus listener and text watcher are both removed, as each captures the activity.
    view7f090836.setOnFocusChangeListener(null);
    ((TextView) view7f090836).removeTextChangedListener(view7f090836TextWatcher);
    view7f090836TextWatcher = null;
    view7f090836 = null;
    view7f090840.setOnClickListener(null);
    view7f090840 = null;
    view7f090838.setOnFocusChangeListener(null);
    ((TextView) view7f090838).removeTextChangedListener(view7f09083aTextWatcher);
    view7f09083aTextWatcher = null;
    view7f090838 = null;
    view7f09083a.setOnClickListener(null);
    view7f09083a = null;
    view7f09084a.setOnClickListener(null);
    view7f09084a = null;
    view7f090839.setOnClickListener(null);
    view7f090839 = null;
    view7f090717.setOnClickListener(null);
    view7f090717 = null;
    view7f090719.setOnClickListener(null);
    view7f090719 = null;
    view7f090868.setOnClickListener(null);
    view7f090868 = null;
    view7f0906a6.setOnClickListener(null);
    view7f0906a6 = null;
    view7f090a5b.setOnClickListener(null);
    view7f090a5b = null;
    view7f090c91.setOnClickListener(null);
    view7f090c91 = null;
    view7f090cd3.setOnClickListener(null);
    view7f090cd3 = null;
    view7f090ce1.setOnClickListener(null);
    view7f090ce1 = null;
    view7f090ccf.setOnClickListener(null);
    view7f090ccf = null;
    view7f090cdf.setOnClickListener(null);
    view7f090cdf = null;
  }
}
