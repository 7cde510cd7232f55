/*
 * Fills FindFragment's list and filter bar fields from the inflated view and clears them again on
 * unbind. The required-view lookups throw when an id is missing, and a second unbind throws
 * IllegalStateException.
 */
package net.duohuo.magappx.findpeople;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.duohuo.magapp.R;
import net.duohuo.magappx.common.view.MagListView;

/**
 * Binds the list and the filter bar of FindFragment.
 */
public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  public FindFragment_ViewBinding(FindFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", MagListView.class);
    target.filterlayout = Utils.findRequiredView(source, R.id.filterlayout, "field 'filterlayout'");
  }

  @Override
  public void unbind() {
    FindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at the check above.
    this.target = null;

    target.listView = null;
    target.filterlayout = null;
  }
}
