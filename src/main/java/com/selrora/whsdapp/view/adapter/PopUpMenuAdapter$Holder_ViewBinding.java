/*
 * Fills the pop-up menu holder's container and text fields from a row view and empties both on
 * unbind.
 */
package com.selrora.whsdapp.view.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class PopUpMenuAdapter$Holder_ViewBinding implements Unbinder {
  private PopUpMenuAdapter.Holder target;

  public PopUpMenuAdapter$Holder_ViewBinding(PopUpMenuAdapter.Holder target, View source) {
    this.target = target;

    // Optional lookups leave a field null when the layout lacks the id, which is why getView
    // checks container before using it.
    target.container = Utils.findOptionalViewAsType(source, R.id.popupContainer, "field 'container'", FrameLayout.class);
    target.text = Utils.findOptionalViewAsType(source, R.id.text1, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    PopUpMenuAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.text = null;
  }
}
