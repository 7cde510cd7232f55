/*
 * Runs the first step of a password reset. The country button loads the server's country codes
 * into a pick list, and the chosen entry fills the region name and its +code. The code button
 * checks the phone number and posts it with the country code minus its plus sign. On success it
 * reveals the phone tip and flips to the next page. The tip text can be copied by a long press and
 * dims while pressed.
 */
package net.duohuo.magappx.main.login;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONArray;

import net.duohuo.core.dialog.DialogCallBack;
import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * Password reset: the user picks the country, enters the phone and asks for a code, then the flipper
 * moves on to the step that tells where the code went.
 */
public class ForgetPswdActivity extends MagBaseActivity {
    /**
     * Holds the reset steps; a successful code request moves it on by one page.
     */
    ViewFlipper viewFlipper;
    EditText phoneV;
    TextView tipsV;
    /**
     * Shows the chosen code with a leading plus, and codeGet reads the code back from this label.
     */
    TextView countryV;
    TextView regionV;
    View layoutV;
    View phonetipsV;
    int textLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pswd);
        tipsV.setTextColor(textLink);
    }

    /** A long press copies the tip (the service contact) to the clipboard. */
    boolean tipsLongClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("tips", tipsV.getText()));
        Ioc.get(IDialog.class).showToastShort(this, "已复制");
        return true;
    }

    boolean tipsTouchEvent(View view, MotionEvent event) {
        // A down press dims the tip to 0.6 alpha; any other action, a move included, restores full
        // alpha.
        view.setAlpha(event.getAction() == MotionEvent.ACTION_DOWN ? 0.6f : 1f);
        // Returning false leaves the touch unconsumed, so the long press can still fire.
        return false;
    }

    /** Offers the country codes the server knows. */
    void choiceCountry() {
        Net net = Net.url(API.User.getCountryCode);
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                // A failed request shows no pick list, and the region stays as it was.
                if (!result.success()) {
                    return;
                }
                final JSONArray list = result.getList();
                CharSequence[] items = new CharSequence[list.size()];
                for (int i = 0; i < items.length; i++) {
                    // Item i reads name, a space, a plus, then the code, all taken from list entry
                    // i, so item positions match list positions.
                    items[i] = SafeJsonUtil.getString(list, i + ".name") + " +" + SafeJsonUtil.getString(list, i + ".code");
                }
                Ioc.get(IDialog.class).showItemDialog(ForgetPswdActivity.this, "选择国家和地区", items, new DialogCallBack() {
                    @Override
                    public void onClick(int which) {
                        // which is the chosen item's index, so the same list entry fills both
                        // labels.
                        regionV.setText(SafeJsonUtil.getString(list, which + ".name"));
                        countryV.setText("+" + SafeJsonUtil.getString(list, which + ".code"));
                    }
                });
            }
        });
    }

    void codeGet() {
        String phone = phoneV.getText().toString().trim();
        IDialog dialog = Ioc.get(IDialog.class);
        if (TextUtils.isEmpty(phone)) {
            dialog.showToastShort(this, "请输入手机号");
            return;
        }
        // Checks run on the trimmed text: first that it is not empty, then that it is 5 to 15
        // digits. A 4-digit entry, or one holding a space or a plus, fails the second check.
        if (!phone.matches("\\d{5,15}")) {
            dialog.showToastShort(this, "手机号格式不正确");
            return;
        }
        Net net = Net.url(API.User.changePasswordPhoneCode);
        net.param("phone", phone);
        // The label holds the code with its plus, so a label showing +44 sends 44.
        net.param("country_code", countryV.getText().toString().replace("+", ""));
        net.post(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                // On failure the page stays where it is, so the user can correct the number and
                // ask again.
                if (result.success()) {
                    phonetipsV.setVisibility(View.VISIBLE);
                    viewFlipper.showNext();
                }
            }
        });
    }
}
