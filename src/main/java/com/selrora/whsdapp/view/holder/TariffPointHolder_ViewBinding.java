/*
 * Binds TariffPointHolder.view to the tariff_point_view id under source, checked to be an
 * ITariffPoint, and nulls it in unbind.
 */
package com.selrora.whsdapp.view.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.view.tariffPoints.ITariffPoint;

public class TariffPointHolder_ViewBinding implements Unbinder {
  private TariffPointHolder target;

  /**
   * Throws IllegalStateException naming the field if the id is missing or the view does not have
   * that type.
   */
  public TariffPointHolder_ViewBinding(TariffPointHolder target, View source) {
    this.target = target;

    target.view = Utils.findRequiredViewAsType(source, R.id.tariff_point_view, "field 'view'", ITariffPoint.class);
  }

  @Override
  public void unbind() {
    TariffPointHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind throws instead of running again.
    this.target = null;

    target.view = null;
  }
}
