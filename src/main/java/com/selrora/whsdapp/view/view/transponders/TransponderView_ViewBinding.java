/*
 * Binds the six child views of a TransponderView by id into its fields, and clears them again on
 * unbind. Each lookup is required, so a layout that lacks one of the ids, or holds a different
 * view type there, fails at construction rather than later.
 */
package com.selrora.whsdapp.view.view.transponders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class TransponderView_ViewBinding implements Unbinder {
  private TransponderView target;

  @UiThread
  public TransponderView_ViewBinding(TransponderView target) {
    // The view is its own source, since its children are inflated into itself.
    this(target, target);
  }

  @UiThread
  public TransponderView_ViewBinding(TransponderView target, View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_transponder_logo, "field 'ivLogo'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_transponder_name, "field 'tvName'", TextView.class);
    target.tvPan = Utils.findRequiredViewAsType(source, R.id.tv_transponder_pan, "field 'tvPan'", TextView.class);
    target.platesInfoContainer = Utils.findRequiredViewAsType(source, R.id.plates_info_container, "field 'platesInfoContainer'", ViewGroup.class);
    target.tvFirstPlate = Utils.findRequiredViewAsType(source, R.id.tv_first_plate_name, "field 'tvFirstPlate'", TextView.class);
    target.tvPlatesCount = Utils.findRequiredViewAsType(source, R.id.tv_plates_count, "field 'tvPlatesCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransponderView target = this.target;
    // Clearing the target first makes a second unbind call throw instead of silently nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the view's null-guarded setters return early.
    target.ivLogo = null;
    target.tvName = null;
    target.tvPan = null;
    target.platesInfoContainer = null;
    target.tvFirstPlate = null;
    target.tvPlatesCount = null;
  }
}
