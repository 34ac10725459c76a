/*
 * Fills the pan plates footer holder's container field from its inflated view, and unbind empties
 * that field again. The target is kept only between these two calls.
 */
package com.selrora.whsdapp.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class PanPlatesAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private PanPlatesAdapter.FooterViewHolder target;

  public PanPlatesAdapter$FooterViewHolder_ViewBinding(PanPlatesAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.add_pan_plates_container, "field 'container'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    PanPlatesAdapter.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind fail at the check above.
    this.target = null;

    target.container = null;
  }
}
