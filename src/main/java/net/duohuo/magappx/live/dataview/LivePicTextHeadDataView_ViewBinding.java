/*
 * Looks up the post header's avatar, badge, avatar box, name box, dot, time and pinned views by id
 * and stores them in the data view's fields. Both the avatar box and the name box call headClick,
 * so tapping either opens the author's home. unbind() may run only once; it nulls every field and
 * detaches the two click listeners.
 */
package net.duohuo.magappx.live.dataview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magapp.R;

public class LivePicTextHeadDataView_ViewBinding implements Unbinder {
  private LivePicTextHeadDataView target;

  private View headBoxClickView;

  private View nameBoxClickView;

  public LivePicTextHeadDataView_ViewBinding(final LivePicTextHeadDataView target, View source) {
    this.target = target;

    View view;
    target.headV = Utils.findRequiredViewAsType(source, R.id.head, "field 'headV'", FrescoImageView.class);
    target.headTag = Utils.findRequiredViewAsType(source, R.id.head_tag, "field 'headTag'", FrescoImageView.class);
    // headBox is both a field and a click target, so it is stored twice: in the field and in
    // headBoxClickView for unbind().
    view = Utils.findRequiredView(source, R.id.headbox, "field 'headBox' and method 'headClick'");
    target.headBox = view;
    headBoxClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.headClick();
      }
    });
    // The name box uses the same headClick handler as the avatar box.
    view = Utils.findRequiredView(source, R.id.name_box, "field 'nameBox' and method 'headClick'");
    target.nameBox = view;
    nameBoxClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.headClick();
      }
    });
    // The dot and pinned views are plain views, so they need no type cast.
    target.dotV = Utils.findRequiredView(source, R.id.dot, "field 'dotV'");
    target.timeV = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeV'", TextView.class);
    target.topV = Utils.findRequiredView(source, R.id.top, "field 'topV'");
  }

  @Override
  public void unbind() {
    LivePicTextHeadDataView target = this.target;
    // A second call throws since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headV = null;
    target.headTag = null;
    target.headBox = null;
    target.nameBox = null;
    target.dotV = null;
    target.timeV = null;
    target.topV = null;

    headBoxClickView.setOnClickListener(null);
    headBoxClickView = null;
    nameBoxClickView.setOnClickListener(null);
    nameBoxClickView = null;
  }
}
