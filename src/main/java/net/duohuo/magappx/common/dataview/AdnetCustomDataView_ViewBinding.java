/*
 * Assigns AdnetCustomDataView.lineV from the source's R.id.line view, failing if that view is
 * absent; unbind clears the field.
 */
package net.duohuo.magappx.common.dataview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.duohuo.magapp.R;

public class AdnetCustomDataView_ViewBinding implements Unbinder {
  private AdnetCustomDataView target;

  public AdnetCustomDataView_ViewBinding(AdnetCustomDataView target, View source) {
    this.target = target;

    target.lineV = Utils.findRequiredView(source, R.id.line, "field 'lineV'");
  }

  @Override
  public void unbind() {
    AdnetCustomDataView target = this.target;
    // A second unbind throws, because the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineV = null;
  }
}
