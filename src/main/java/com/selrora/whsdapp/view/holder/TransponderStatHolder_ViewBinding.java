/*
 * Binds TransponderStatHolder's view and amountTv fields to their ids under source and nulls both
 * in unbind.
 */
package com.selrora.whsdapp.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.view.transponders.TransponderView;

public class TransponderStatHolder_ViewBinding implements Unbinder {
  private TransponderStatHolder target;

  public TransponderStatHolder_ViewBinding(TransponderStatHolder target, View source) {
    this.target = target;

    target.view = Utils.findRequiredViewAsType(source, R.id.transponder_view, "field 'view'", TransponderView.class);
    // Throws IllegalStateException naming amountTv if the amount id is missing or is not a
    // TextView.
    target.amountTv = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amountTv'", TextView.class);
  }

  @Override
  public void unbind() {
    TransponderStatHolder target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
    target.amountTv = null;
  }
}
