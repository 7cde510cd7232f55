/*
 * Implements IDialog with the platform's Toast and AlertDialog. The two shorter showDialog
 * overloads fill in the default button texts and cancelability, then pass down to the full one.
 * Both kinds of dialog hand the clicked position to the caller's DialogCallBack.
 */
package net.duohuo.magappx.common.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import net.duohuo.core.dialog.DialogCallBack;
import net.duohuo.core.dialog.IDialog;

/**
 * The app's toasts and dialogs, as Android's Toast and AlertDialog.
 */
public class MagDialog implements IDialog {

    @Override
    public void showToastShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Dialog showDialog(Context context, String title, String msg, DialogCallBack callBack) {
        return showDialog(context, title, msg, "取消", "确定", callBack);
    }

    @Override
    public Dialog showDialog(Context context, String title, String msg, String negativeText, String positiveText, DialogCallBack callBack) {
        // Dialogs can be dismissed by back or an outside tap unless a caller uses the full
        // overload with cancelable set to false.
        return showDialog(context, title, msg, negativeText, positiveText, true, callBack);
    }

    @Override
    public Dialog showDialog(Context context, String title, String msg, String negativeText, String positiveText, boolean cancelable, final DialogCallBack callBack) {
        // One listener serves both buttons, so the callback tells them apart by which:
        // DialogInterface.BUTTON_NEGATIVE or BUTTON_POSITIVE. With a null callback the buttons
        // only close the dialog.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callBack != null) {
                    callBack.onClick(which);
                }
            }
        };
        return new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(cancelable)
                .setNegativeButton(negativeText, listener).setPositiveButton(positiveText, listener).show();
    }

    @Override
    public Dialog showItemDialog(Context context, String title, CharSequence[] items, final DialogCallBack callBack) {
        return new AlertDialog.Builder(context).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Here which is the zero-based index of the tapped entry in items, so tapping the
                // third item calls onClick(2).
                if (callBack != null) {
                    callBack.onClick(which);
                }
            }
        }).show();
    }
}
