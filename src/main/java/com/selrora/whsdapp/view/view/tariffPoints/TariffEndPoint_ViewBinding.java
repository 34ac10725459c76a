/*
 * Fills the three view fields of a TariffEndPoint from a source view by id and type, and clears
 * them again on unbind. The one-argument constructor uses the point itself as the source.
 */
package com.selrora.whsdapp.view.view.tariffPoints;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class TariffEndPoint_ViewBinding implements Unbinder {
  private TariffEndPoint target;

  public TariffEndPoint_ViewBinding(TariffEndPoint target) {
    this(target, target);
  }

  public TariffEndPoint_ViewBinding(TariffEndPoint target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails here instead of
    // leaving the field null.
    target.tvPointName = Utils.findRequiredViewAsType(source, R.id.tv_tariff_point_name, "field 'tvPointName'", TextView.class);
    target.ivDot = Utils.findRequiredViewAsType(source, R.id.iv_tariff_dot, "field 'ivDot'", ImageView.class);
    target.ivDotActive = Utils.findRequiredViewAsType(source, R.id.iv_tariff_dot_active, "field 'ivDotActive'", ImageView.class);
  }

  @Override
  public void unbind() {
    TariffEndPoint target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPointName = null;
    target.ivDot = null;
    target.ivDotActive = null;
  }
}
