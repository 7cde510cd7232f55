/*
 * Finds ConversationFragment's navibar and list in a root view and assigns them to the fragment's
 * fields when constructed; unbind nulls those fields and its own target, so a second unbind throws
 * IllegalStateException.
 */
package net.duohuo.magappx.chat.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.duohuo.magapp.R;
import net.duohuo.magappx.chat.view.ListSlideView;
import net.duohuo.magappx.common.view.NavibarView;

/**
 * Binds ConversationFragment's title bar and list to a root view.
 */
public class ConversationFragment_ViewBinding implements Unbinder {
  private ConversationFragment target;

  public ConversationFragment_ViewBinding(ConversationFragment target, View source) {
    this.target = target;
    // findRequiredViewAsType throws, naming the quoted field, when the view is missing or of
    // another type.
    target.navibarView = Utils.findRequiredViewAsType(source, R.id.navibar, "field 'navibarView'", NavibarView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListSlideView.class);
  }

  @Override
  public void unbind() {
    ConversationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.navibarView = null;
    target.listView = null;
  }
}
