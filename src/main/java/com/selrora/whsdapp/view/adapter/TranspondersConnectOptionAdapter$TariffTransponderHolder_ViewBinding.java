/*
 * Wires TariffTransponderHolder to its row. The constructor finds the transponder view, check icon
 * and container by id and stores them in the holder's fields. unbind clears those fields again.
 */
package com.selrora.whsdapp.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.view.transponders.TransponderView;

public class TranspondersConnectOptionAdapter$TariffTransponderHolder_ViewBinding implements Unbinder {
  private TranspondersConnectOptionAdapter.TariffTransponderHolder target;

  public TranspondersConnectOptionAdapter$TariffTransponderHolder_ViewBinding(TranspondersConnectOptionAdapter.TariffTransponderHolder target,
      View source) {
    this.target = target;

    // The lookup fails with an error naming the given field if the id is absent from the row or
    // the view has a different type.
    target.view = Utils.findRequiredViewAsType(source, R.id.transponder_view, "field 'view'", TransponderView.class);
    target.iconCheck = Utils.findRequiredViewAsType(source, R.id.icon_check, "field 'iconCheck'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    TranspondersConnectOptionAdapter.TariffTransponderHolder target = this.target;
    // Only one unbind is allowed, because the first call nulls target and a second call then
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
    target.iconCheck = null;
    target.container = null;
  }
}
