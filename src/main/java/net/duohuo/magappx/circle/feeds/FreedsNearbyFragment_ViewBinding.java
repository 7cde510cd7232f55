/*
 * Looks up the nearby fragment's list in the given view when constructed and clears it on unbind.
 * Each instance binds and unbinds once.
 */
package net.duohuo.magappx.circle.feeds;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.duohuo.magapp.R;
import net.duohuo.magappx.common.view.MagListView;

/**
 * Binds the list of FreedsNearbyFragment.
 */
public class FreedsNearbyFragment_ViewBinding implements Unbinder {
  private FreedsNearbyFragment target;

  public FreedsNearbyFragment_ViewBinding(FreedsNearbyFragment target, View source) {
    this.target = target;

    // Throws if R.id.listview is missing or is not a MagListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", MagListView.class);
  }

  @Override
  public void unbind() {
    FreedsNearbyFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
