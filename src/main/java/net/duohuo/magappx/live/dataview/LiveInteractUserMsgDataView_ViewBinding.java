/*
 * Finds the message view's two text views by id, stores them in the data view's fields, and routes
 * clicks on them to toComment and toComment2. The clicked views are kept so unbind(), which may
 * run only once, can detach their listeners and null the fields.
 */
package net.duohuo.magappx.live.dataview;

import android.view.View;
import android.widget.TextView;

import net.duohuo.magapp.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LiveInteractUserMsgDataView_ViewBinding implements Unbinder {
  private LiveInteractUserMsgDataView target;

  private View textClickView;

  private View text2ClickView;

  public LiveInteractUserMsgDataView_ViewBinding(final LiveInteractUserMsgDataView target, View source) {
    this.target = target;

    View view;
    // Each view is required; a missing id or a view that is not a TextView throws while binding.
    view = Utils.findRequiredView(source, R.id.text, "field 'textV' and method 'toComment'");
    target.textV = Utils.castView(view, R.id.text, "field 'textV'", TextView.class);
    textClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.text2, "field 'textV2' and method 'toComment2'");
    target.textV2 = Utils.castView(view, R.id.text2, "field 'textV2'", TextView.class);
    text2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toComment2();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws because target is already null.
    LiveInteractUserMsgDataView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textV = null;
    target.textV2 = null;

    textClickView.setOnClickListener(null);
    textClickView = null;
    text2ClickView.setOnClickListener(null);
    text2ClickView = null;
  }
}
