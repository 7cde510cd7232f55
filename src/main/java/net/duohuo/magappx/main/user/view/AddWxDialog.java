package net.duohuo.magappx.main.user.view;

import android.app.Activity;
import android.app.AlertDialog;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.API;

/**
 * Unlocking the other user's WeChat id: the server's text (what it costs); "解锁" asks the server to
 * unlock it (paid from the user's balance) and then shows the id.
 */
public class AddWxDialog extends AlertDialog {

    public AddWxDialog(final Activity activity, final String toUserId, String dialogTxt) {
        super(activity);
        setTitle("添加微信");
        setMessage(dialogTxt);
        // The cast picks the OnClickListener overload of setButton, since a bare null would be
        // ambiguous. A null listener just closes the dialog.
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
        // AlertDialog closes on any button, so the answer arrives after this dialog is gone. Each
        // press sends a new unlock request.
        setButton(BUTTON_POSITIVE, "解锁", (dialog, which) -> {
            Net net = Net.url(API.User.unlockUserWechat);
            net.param("user_id", toUserId);
            net.post(new Task<Result>() {
                @Override
                public void onResult(Result result) {
                    if (result.success()) {
                        // The id dialog is built on the activity, not on this dialog.
                        new GetWxIdDialog(activity, SafeJsonUtil.getString(result.getData(), "wechat")).show();
                    }
                }
            });
        });
    }
}
