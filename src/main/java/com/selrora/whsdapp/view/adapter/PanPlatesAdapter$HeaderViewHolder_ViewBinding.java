/*
 * Fills the pan plates header holder's edit text field from its inflated view when the binding is
 * constructed, and unbind empties it. Because the lookup is required, a layout without that id
 * fails to bind.
 */
package com.selrora.whsdapp.view.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class PanPlatesAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private PanPlatesAdapter.HeaderViewHolder target;

  public PanPlatesAdapter$HeaderViewHolder_ViewBinding(PanPlatesAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", AppCompatEditText.class);
  }

  @Override
  public void unbind() {
    PanPlatesAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind finds this null and throws.
    this.target = null;

    target.editText = null;
  }
}
