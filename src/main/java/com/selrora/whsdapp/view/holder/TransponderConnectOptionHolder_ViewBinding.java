/*
 * Binds TransponderConnectOptionHolder's view and editIcon fields to their ids under source and
 * nulls both in unbind.
 */
package com.selrora.whsdapp.view.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.view.transponders.TransponderView;

public class TransponderConnectOptionHolder_ViewBinding implements Unbinder {
  private TransponderConnectOptionHolder target;

  /**
   * Each lookup throws IllegalStateException naming the field when its id is missing or the view
   * has the wrong class, so the layout must contain both views.
   */
  public TransponderConnectOptionHolder_ViewBinding(TransponderConnectOptionHolder target,
      View source) {
    this.target = target;

    target.view = Utils.findRequiredViewAsType(source, R.id.transponder_view, "field 'view'", TransponderView.class);
    target.editIcon = Utils.findRequiredViewAsType(source, R.id.iv_edit_transponder, "field 'editIcon'", ImageView.class);
  }

  /**
   * A second call throws IllegalStateException, because target is cleared before the fields are.
   */
  @Override
  public void unbind() {
    TransponderConnectOptionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
    target.editIcon = null;
  }
}
