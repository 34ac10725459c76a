/*
 * Connects PaymentFragment's transponder id field, its TextInputLayout and the Google Pay button
 * to the inflated view, and forwards each text change of the id field to onTransponderIdChanged
 * through a TextWatcher. The constructor fills those fields, and unbind sets them back to null and
 * detaches the watcher.
 */
package com.selrora.whsdapp.view.fragment.payments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.selrora.whsdapp.R;

public class PaymentFragment_ViewBinding extends AbstractPaymentFragment_ViewBinding {
  private PaymentFragment target;

  private View etTransponderIdView;

  private TextWatcher transponderIdWatcher;

  public PaymentFragment_ViewBinding(final PaymentFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_payment_transponder_id, "field 'etTransponderId' and method 'onTransponderIdChanged'");
    target.etTransponderId = Utils.castView(view, R.id.et_payment_transponder_id, "field 'etTransponderId'", EditText.class);
    // The view is kept so that unbind can remove this same watcher.
    etTransponderIdView = view;
    transponderIdWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // Only afterTextChanged forwards, matching the AFTER_TEXT_CHANGED callback; the other two
        // methods do nothing.
        target.onTransponderIdChanged();
      }
    };
    ((TextView) view).addTextChangedListener(transponderIdWatcher);
    target.tilTransponderId = Utils.findRequiredViewAsType(source, R.id.til_payment_transonder_id, "field 'tilTransponderId'", TextInputLayout.class);
    target.gPayButton = Utils.findRequiredView(source, R.id.gPayButton, "field 'gPayButton'");
  }

  @Override
  public void unbind() {
    PaymentFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTransponderId = null;
    target.tilTransponderId = null;
    target.gPayButton = null;

    ((TextView) etTransponderIdView).removeTextChangedListener(transponderIdWatcher);
    transponderIdWatcher = null;
    etTransponderIdView = null;

    // This class's bindings are cleared before the base class clears its own.
    super.unbind();
  }
}
