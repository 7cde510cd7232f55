/*
 * Builds a two-button AlertDialog around a WeChat id: closing does nothing more, while copying
 * writes it as plain text labelled "wechat" to the system clipboard and shows a toast.
 */
package net.duohuo.magappx.main.user.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

/**
 * Shows the other user's WeChat id; "复制" copies it.
 */
public class GetWxIdDialog extends AlertDialog {

    public GetWxIdDialog(final Activity activity, final String wechat) {
        super(activity);
        setTitle("对方微信号");
        setMessage(wechat);
        // A null listener just lets the dialog close on the tap.
        setButton(BUTTON_NEGATIVE, "关闭", (OnClickListener) null);
        setButton(BUTTON_POSITIVE, "复制", (dialog, which) -> {
            // The clipboard service is taken from the activity passed in, which also hosts the
            // toast.
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("wechat", wechat));
            Toast.makeText(activity, "已复制", Toast.LENGTH_SHORT).show();
        });
    }
}
