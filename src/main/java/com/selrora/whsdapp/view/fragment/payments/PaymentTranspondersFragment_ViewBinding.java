/*
 * Binds the Google Pay button and the transponder list of PaymentTranspondersFragment on top of
 * the base payment bindings. unbind sets both fields back to null and throws if it is called a
 * second time.
 */
package com.selrora.whsdapp.view.fragment.payments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class PaymentTranspondersFragment_ViewBinding extends AbstractPaymentFragment_ViewBinding {
  private PaymentTranspondersFragment target;

  public PaymentTranspondersFragment_ViewBinding(PaymentTranspondersFragment target, View source) {
    super(target, source);

    this.target = target;

    target.gPayButton = Utils.findRequiredView(source, R.id.gPayButton, "field 'gPayButton'");
    target.rvTransponders = Utils.findRequiredViewAsType(source, R.id.rv_transponders, "field 'rvTransponders'", androidx.recyclerview.widget.RecyclerView.class);
  }

  @Override
  public void unbind() {
    PaymentTranspondersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gPayButton = null;
    target.rvTransponders = null;

    // The base bindings are cleared last, after this class's fields are set to null.
    super.unbind();
  }
}
