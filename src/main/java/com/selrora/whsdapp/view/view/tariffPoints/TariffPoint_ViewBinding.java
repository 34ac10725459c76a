/*
 * Assigns the four view fields of a TariffPoint by id and expected type from a source view, and
 * sets them back to null on unbind. The one-argument constructor searches the point itself.
 */
package com.selrora.whsdapp.view.view.tariffPoints;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class TariffPoint_ViewBinding implements Unbinder {
  private TariffPoint target;

  public TariffPoint_ViewBinding(TariffPoint target) {
    this(target, target);
  }

  public TariffPoint_ViewBinding(TariffPoint target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong type fails here rather than
    // leaving a null field.
    target.tvPointName = Utils.findRequiredViewAsType(source, R.id.tv_tariff_point_name, "field 'tvPointName'", TextView.class);
    target.ivDot = Utils.findRequiredViewAsType(source, R.id.iv_tariff_dot, "field 'ivDot'", ImageView.class);
    target.ivDotActive = Utils.findRequiredViewAsType(source, R.id.iv_tariff_dot_active, "field 'ivDotActive'", ImageView.class);
    target.ivLine = Utils.findRequiredViewAsType(source, R.id.iv_tariff_point_line, "field 'ivLine'", ImageView.class);
  }

  @Override
  public void unbind() {
    TariffPoint target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPointName = null;
    target.ivDot = null;
    target.ivDotActive = null;
    target.ivLine = null;
  }
}
