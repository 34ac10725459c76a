/*
 * Binds the four views TranspondersFragment uses to choose between the guest prompt, the
 * agreement, the transponder list and the plates list. The constructor lets the base binding run
 * first and then fills the fields from source. unbind clears target, nulls the fields and then
 * hands over to the base unbind. No click listeners are bound here; the fragment sets its own in
 * initView.
 */
package com.selrora.whsdapp.view.fragment.transponders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;
import com.selrora.whsdapp.view.view.transponders.TransponderAgreementView;
import com.selrora.whsdapp.view.view.transponders.TransponderUnAuthorizeView;

public class TranspondersFragment_ViewBinding extends AbstractFragment_ViewBinding {
  private TranspondersFragment target;

  public TranspondersFragment_ViewBinding(TranspondersFragment target, View source) {
    super(target, source);

    // target is stored so unbind can reach the fields and detect a repeated call.
    this.target = target;

    // Each view must exist in source with the given type, or the lookup fails naming the field.
    target.agreementView = Utils.findRequiredViewAsType(source, R.id.transponder_agreement_view, "field 'agreementView'", TransponderAgreementView.class);
    target.rvTransponders = Utils.findRequiredViewAsType(source, R.id.rv_transponders, "field 'rvTransponders'", RecyclerView.class);
    target.rvPanPlates = Utils.findRequiredViewAsType(source, R.id.rv_pan_plates, "field 'rvPanPlates'", RecyclerView.class);
    target.unAuthorizeView = Utils.findRequiredViewAsType(source, R.id.unauthorize_view, "field 'unAuthorizeView'", TransponderUnAuthorizeView.class);
  }

  @Override
  public void unbind() {
    TranspondersFragment target = this.target;
    // A second unbind call fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agreementView = null;
    target.rvTransponders = null;
    target.rvPanPlates = null;
    target.unAuthorizeView = null;

    // Base bindings are released after this class's fields.
    super.unbind();
  }
}
