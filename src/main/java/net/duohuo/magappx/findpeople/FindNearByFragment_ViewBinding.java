/*
 * Binds FindNearByFragment's view fields from the inflated root and routes clicks on unlock and
 * switch_box to unLock and swichBoxClick through ButterKnife's debouncing listeners. unbind
 * reverses all of it and can run only once.
 */
package net.duohuo.magappx.findpeople;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.duohuo.magapp.R;
import net.duohuo.magappx.common.view.MagListView;

public class FindNearByFragment_ViewBinding
  implements Unbinder
{
  private FindNearByFragment target;
  /**
   * The two clickable views are kept so that unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View unlockView;
  private View switchBoxView;
  
  public FindNearByFragment_ViewBinding(final FindNearByFragment target, View source)
  {
    this.target = target;
    // Each required lookup throws if the layout lacks the id or the view has the wrong type, and
    // the message names the field.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", MagListView.class);
    View unlock = Utils.findRequiredView(source, R.id.unlock, "field 'unlockV' and method 'unLock'");
    target.unlockV = Utils.castView(unlock, R.id.unlock, "field 'unlockV'", TextView.class);
    unlockView = unlock;
    unlock.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.unLock(v);
      }
    });
    target.filterlayout = Utils.findRequiredView(source, R.id.filterlayout, "field 'filterlayout'");
    target.switchIconV = Utils.findRequiredViewAsType(source, R.id.switch_icon, "field 'switchIconV'", ImageView.class);
    target.switchTextV = Utils.findRequiredViewAsType(source, R.id.switch_text, "field 'switchTextV'", TextView.class);
    target.find_user_page_tips = Utils.findRequiredViewAsType(source, R.id.find_user_page_tips, "field 'find_user_page_tips'", TextView.class);
    View switchBox = Utils.findRequiredView(source, R.id.switch_box, "field 'switch_box' and method 'swichBoxClick'");
    target.switch_box = switchBox;
    switchBoxView = switchBox;
    switchBox.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.swichBoxClick();
      }
    });
    target.tool_box = Utils.findRequiredView(source, R.id.tool_box, "field 'tool_box'");
  }
  
  /**
   * Clears every bound field on the target and both click listeners; a second call finds target
   * null and throws IllegalStateException.
   */
  public void unbind()
  {
    FindNearByFragment target = this.target;
    if (target != null)
    {
      this.target = null;
      target.listView = null;
      target.unlockV = null;
      target.filterlayout = null;
      target.switchIconV = null;
      target.switchTextV = null;
      target.find_user_page_tips = null;
      target.switch_box = null;
      target.tool_box = null;
      unlockView.setOnClickListener(null);
      unlockView = null;
      switchBoxView.setOnClickListener(null);
      switchBoxView = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
