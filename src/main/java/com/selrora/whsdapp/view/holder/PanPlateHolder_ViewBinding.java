/*
 * Sets PanPlateHolder's two view fields from the row view when built and nulls them in unbind,
 * after which the binding keeps no reference to the holder.
 */
package com.selrora.whsdapp.view.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.view.transponders.PanPlateView;

/**
 * Binding for PanPlateHolder. Both ids must be in item_pan_plate with the given types, or
 * construction throws.
 */
public class PanPlateHolder_ViewBinding implements Unbinder {
  private PanPlateHolder target;

  public PanPlateHolder_ViewBinding(PanPlateHolder target, View source) {
    this.target = target;

    // The quoted strings name the field in the exception's message when a lookup fails.
    target.panPlateView = Utils.findRequiredViewAsType(source, R.id.pan_plate_view, "field 'panPlateView'", PanPlateView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete_plate, "field 'ivDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    PanPlateHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first makes the null check above refuse every later call.
    this.target = null;

    target.panPlateView = null;
    target.ivDelete = null;
  }
}
