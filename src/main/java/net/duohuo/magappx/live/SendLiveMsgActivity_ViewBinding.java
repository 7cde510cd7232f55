/*
 * Wires SendLiveMsgActivity to its layout: it looks up the face panel, input, avatar and send
 * views by id, stores them in the activity's fields, and attaches click listeners that call
 * toComment, onFace and onCancle. The three clicked views are kept here so unbind() can detach
 * their listeners. unbind() also nulls the activity's view fields and may run only once.
 */
package net.duohuo.magappx.live;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.view.FaceGroupLayout;

public class SendLiveMsgActivity_ViewBinding implements Unbinder {
  private SendLiveMsgActivity target;

  private View sendClickView;

  private View faceClickView;

  private View cancelClickView;

  public SendLiveMsgActivity_ViewBinding(SendLiveMsgActivity target) {
    // For an activity, the window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  public SendLiveMsgActivity_ViewBinding(final SendLiveMsgActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is missing or has the wrong type, so a layout change
    // fails at bind time rather than later.
    target.faceLayout = Utils.findRequiredViewAsType(source, R.id.facelayout, "field 'faceLayout'", FaceGroupLayout.class);
    target.commentV = Utils.findRequiredViewAsType(source, R.id.comment, "field 'commentV'", EditText.class);
    target.headV = Utils.findRequiredViewAsType(source, R.id.head, "field 'headV'", FrescoImageView.class);
    view = Utils.findRequiredView(source, R.id.send, "field 'sendV' and method 'toComment'");
    target.sendV = Utils.castView(view, R.id.send, "field 'sendV'", TextView.class);
    sendClickView = view;
    // The debouncing listener ignores further clicks until the main thread has run again, so a
    // rapid double tap on send calls toComment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.faceV, "method 'onFace'");
    faceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFace();
      }
    });
    view = Utils.findRequiredView(source, R.id.top, "method 'onCancle'");
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancle();
      }
    });
  }

  @Override
  public void unbind() {
    SendLiveMsgActivity target = this.target;
    // A second unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.faceLayout = null;
    target.commentV = null;
    target.headV = null;
    target.sendV = null;

    sendClickView.setOnClickListener(null);
    sendClickView = null;
    faceClickView.setOnClickListener(null);
    faceClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
  }
}
