package net.duohuo.magappx.common.base;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.ioc.Ioc;

/**
 * The plainest base of the app's screens: the screen itself and its toasts. Views are bound by the
 * screen (MagBaseActivity binds them in setContentView).
 */
public class LyeahActivity extends FragmentActivity {

    public Activity getActivity() {
        return this;
    }

    public void showToast(String msg) {
        // A short toast through the dialog service that Ioc provides.
        Ioc.get(IDialog.class).showToastShort(this, msg);
    }
}
