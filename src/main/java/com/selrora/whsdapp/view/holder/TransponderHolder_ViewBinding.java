/*
 * Binds TransponderHolder.view to the transponder_view id under source, checked to be a
 * TransponderView, and nulls it in unbind.
 */
package com.selrora.whsdapp.view.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.view.transponders.TransponderView;

public class TransponderHolder_ViewBinding implements Unbinder {
  private TransponderHolder target;

  public TransponderHolder_ViewBinding(TransponderHolder target, View source) {
    this.target = target;

    target.view = Utils.findRequiredViewAsType(source, R.id.transponder_view, "field 'view'", TransponderView.class);
  }

  @Override
  public void unbind() {
    TransponderHolder target = this.target;
    // target is null only after an earlier unbind, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
  }
}
