package net.duohuo.magappx.common.view.popup;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import net.duohuo.magapp.R;
import net.duohuo.magappx.UrlScheme;

/**
 * A pushed message shown over the current screen: its title and text, a button that opens its link (an app page or a web address) and
 * one that closes it.
 */
public class PushPopupWindow extends Dialog {

    public interface Callback {
        void callBack();
    }

    public PushPopupWindow(final Activity activity, String title, String text, final String link, final Callback callback) {
        super(activity);
        setContentView(R.layout.popup_push);
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.text)).setText(text);
        findViewById(R.id.look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is callback first, then open the link, then close. The callback may be
                // null.
                if (callback != null) {
                    callback.callBack();
                }
                UrlScheme.toUrl(activity, link);
                dismiss();
            }
        });
        // Closing this way opens nothing and does not run the callback.
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
