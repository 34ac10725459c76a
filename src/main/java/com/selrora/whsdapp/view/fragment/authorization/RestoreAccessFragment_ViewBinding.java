/*
 * Binds RestoreAccessFragment to its layout. etContact is looked up and typed, and the send button
 * and the contract link get debounced click listeners that call onSendClicked and
 * onRestoreByContractClicked. unbind clears the field and both listeners before the base binding.
 * The base constructor runs before any lookup here.
 */
package com.selrora.whsdapp.view.fragment.authorization;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;

public class RestoreAccessFragment_ViewBinding extends AbstractFragment_ViewBinding {
  private RestoreAccessFragment target;

  private View btnSendView;

  private View tvRestoreByContractView;

  public RestoreAccessFragment_ViewBinding(final RestoreAccessFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", EditText.class);
    // The local view is reused for each clickable view, and the fields keep each one so unbind can
    // reach it.
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onSendClicked'");
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_restore_by_contract, "method 'onRestoreByContractClicked'");
    tvRestoreByContractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestoreByContractClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RestoreAccessFragment target = this.target;
    // target is cleared first, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContact = null;

    btnSendView.setOnClickListener(null);
    btnSendView = null;
    tvRestoreByContractView.setOnClickListener(null);
    tvRestoreByContractView = null;

    super.unbind();
  }
}
