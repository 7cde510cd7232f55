/*
 * Binds FreedsFollowFragment's list, login prompt container and login button from the inflated
 * view, and routes debounced login-button clicks to onLoginClick. unbind clears those fields and
 * the click listener and can run only once; a second call throws IllegalStateException.
 */
package net.duohuo.magappx.circle.feeds;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.duohuo.magapp.R;
import net.duohuo.magappx.common.view.MagListView;

public class FreedsFollowFragment_ViewBinding implements Unbinder {
  private FreedsFollowFragment target;
  /**
   * Kept separately so unbind can still remove the click listener after the target's loginV field
   * has been nulled.
   */
  private View loginView;

  public FreedsFollowFragment_ViewBinding(FreedsFollowFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", MagListView.class);
    target.loginEmptyV = Utils.findRequiredView(source, R.id.login_empty_view, "field 'loginEmptyV'");
    View view;
    view = Utils.findRequiredView(source, R.id.login, "field 'loginV' and method 'onLoginClick'");
    target.loginV = view;
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
  }

  @Override
  public void unbind() {
    FreedsFollowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.loginEmptyV = null;
    target.loginV = null;

    loginView.setOnClickListener(null);
    loginView = null;
  }
}
