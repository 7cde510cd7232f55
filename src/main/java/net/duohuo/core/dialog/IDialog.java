package net.duohuo.core.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Toasts and dialogs of the app; the bound implementation decides how they look.
 */
public interface IDialog {
    void showToastShort(Context context, String msg);

    /**
     * Returns the shown dialog so the caller can dismiss it.
     */
    Dialog showDialog(Context context, String title, String msg, DialogCallBack callBack);

    Dialog showDialog(Context context, String title, String msg, String negativeText, String positiveText, DialogCallBack callBack);

    /** As above; a dialog that is not cancelable stays until one of its buttons is tapped. */
    Dialog showDialog(Context context, String title, String msg, String negativeText, String positiveText, boolean cancelable, DialogCallBack callBack);

    /**
     * which is the position of the chosen entry in items.
     */
    Dialog showItemDialog(Context context, String title, CharSequence[] items, DialogCallBack callBack);
}
