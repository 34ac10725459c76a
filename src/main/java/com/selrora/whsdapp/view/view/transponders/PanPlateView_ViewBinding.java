/*
 * Finds the logo image and plate text of a PanPlateView by id and type, stores them in its fields,
 * and clears both on unbind. PanPlateView's null checks tolerate the cleared fields.
 */
package com.selrora.whsdapp.view.view.transponders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class PanPlateView_ViewBinding implements Unbinder {
  private PanPlateView target;

  public PanPlateView_ViewBinding(PanPlateView target) {
    this(target, target);
  }

  public PanPlateView_ViewBinding(PanPlateView target, View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_transponder_logo, "field 'ivLogo'", ImageView.class);
    target.tvPlate = Utils.findRequiredViewAsType(source, R.id.tv_plate, "field 'tvPlate'", TextView.class);
  }

  @Override
  public void unbind() {
    PanPlateView target = this.target;
    // A second unbind throws, because target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvPlate = null;
  }
}
