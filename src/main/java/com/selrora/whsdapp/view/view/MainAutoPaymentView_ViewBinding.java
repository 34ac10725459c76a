/*
 * Assigns the status label of a MainAutoPaymentView from its view tree and clears it on unbind;
 * the one-argument constructor searches the target itself.
 */
package com.selrora.whsdapp.view.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class MainAutoPaymentView_ViewBinding implements Unbinder {
  private MainAutoPaymentView target;

  public MainAutoPaymentView_ViewBinding(MainAutoPaymentView target) {
    this(target, target);
  }

  public MainAutoPaymentView_ViewBinding(MainAutoPaymentView target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a TextView.
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.statusTv, "field 'statusTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MainAutoPaymentView target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusTv = null;
  }
}
