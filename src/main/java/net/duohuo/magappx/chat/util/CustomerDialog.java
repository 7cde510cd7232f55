package net.duohuo.magappx.chat.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A loading dialog with a message.
 */
public class CustomerDialog extends ProgressDialog {
    public CustomerDialog(Context context, String message) {
        super(context);
        // The message is set before the dialog is shown, so it opens with the text in place.
        setMessage(message);
    }
}
