/*
 * Binds the password-recovery screen's views to ForgetPswdActivity. The constructor looks up each
 * view by id under a root view and stores it in the activity's fields. It attaches long-click,
 * touch and click listeners that forward to the activity's handlers, then resolves a link color.
 * unbind() reverses the view work, may run only once after construction, and throws on a second
 * call.
 */
package net.duohuo.magappx.main.login;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.duohuo.magapp.R;

public class ForgetPswdActivity_ViewBinding implements Unbinder {
  private ForgetPswdActivity target;

  private View tipsView;

  private View layoutView;

  private View getCodeView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set or the first required lookup fails.
   */
  public ForgetPswdActivity_ViewBinding(ForgetPswdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPswdActivity_ViewBinding(final ForgetPswdActivity target, View source) {
    this.target = target;

    View view;
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.viewFlipper, "field 'viewFlipper'", ViewFlipper.class);
    target.phoneV = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneV'", EditText.class);
    // One lookup serves the field and two listeners; the description string only feeds the error
    // raised when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.tips, "field 'tipsV', method 'tipsLongClick', and method 'tipsTouchEvent'");
    target.tipsV = Utils.castView(view, R.id.tips, "field 'tipsV'", TextView.class);
    tipsView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.tipsLongClick(p0);
      }
    });
    // If tipsTouchEvent returns true, Android skips the view's own onTouchEvent, where long-press
    // detection runs, so tipsLongClick fires only for gestures the touch handler leaves
    // unconsumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.tipsTouchEvent(p0, p1);
      }
    });
    target.countryV = Utils.findRequiredViewAsType(source, R.id.country, "field 'countryV'", TextView.class);
    target.regionV = Utils.findRequiredViewAsType(source, R.id.region, "field 'regionV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout, "field 'layoutV' and method 'choiceCountry'");
    target.layoutV = view;
    layoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceCountry();
      }
    });
    target.phonetipsV = Utils.findRequiredView(source, R.id.phonetips, "field 'phonetipsV'");
    // Bound only for its click: the activity gets no field for it, and getCodeView exists just so
    // unbind() can remove the listener.
    view = Utils.findRequiredView(source, R.id.get_code, "method 'codeGet'");
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.codeGet();
      }
    });
    Context context = source.getContext();
    target.textLink = ContextCompat.getColor(context, R.color.text_link);
  }

  @Override
  public void unbind() {
    ForgetPswdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeat call hit the exception above instead of dereferencing
    // views already set to null below.
    this.target = null;

    target.viewFlipper = null;
    target.phoneV = null;
    target.tipsV = null;
    target.countryV = null;
    target.regionV = null;
    target.layoutV = null;
    target.phonetipsV = null;

    tipsView.setOnLongClickListener(null);
    tipsView.setOnTouchListener(null);
    tipsView = null;
    layoutView.setOnClickListener(null);
    layoutView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
  }
}
