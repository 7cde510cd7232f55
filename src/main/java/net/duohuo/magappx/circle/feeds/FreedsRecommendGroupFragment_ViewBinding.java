/*
 * Looks up the pager and the indicator in the given view when constructed and nulls both on
 * unbind. Each instance binds and unbinds once.
 */
package net.duohuo.magappx.circle.feeds;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.duohuo.magapp.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds the pager and the title bar of FreedsRecommendGroupFragment.
 */
public class FreedsRecommendGroupFragment_ViewBinding implements Unbinder {
  private FreedsRecommendGroupFragment target;

  public FreedsRecommendGroupFragment_ViewBinding(FreedsRecommendGroupFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has the wrong type, so a broken layout fails at bind
    // time.
    target.pageView = Utils.findRequiredViewAsType(source, R.id.page, "field 'pageView'", ViewPager.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
  }

  @Override
  public void unbind() {
    FreedsRecommendGroupFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageView = null;
    // Both fields are cleared, not only the first one.
    target.magicIndicator = null;
  }
}
