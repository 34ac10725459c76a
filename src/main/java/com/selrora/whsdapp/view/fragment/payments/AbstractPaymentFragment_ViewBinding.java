/*
 * Wires AbstractPaymentFragment to its layout. The constructor finds each required view by id,
 * failing if one is missing, and stores it in the fragment. It routes clicks on fab to
 * onPaymentSubmitClicked and amount edits to onAmountChanged. unbind undoes all of this, so the
 * views no longer call into the fragment.
 */
package com.selrora.whsdapp.view.fragment.payments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;

public class AbstractPaymentFragment_ViewBinding extends AbstractFragment_ViewBinding {
  private AbstractPaymentFragment target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was set on.
   */
  private View fabView;

  private TextWatcher amountWatcher;
  private View amountView;

  public AbstractPaymentFragment_ViewBinding(final AbstractPaymentFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onPaymentSubmitClicked'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", Button.class);
    fabView = view;
    // The debouncing listener ignores clicks that come in quick succession, so a double tap
    // submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaymentSubmitClicked();
      }
    });
    target.tilAmount = Utils.findRequiredViewAsType(source, R.id.til_amount, "field 'tilAmount'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_payment_amount, "field 'etAmount' and method 'onAmountChanged'");
    target.etAmount = Utils.castView(view, R.id.et_payment_amount, "field 'etAmount'", EditText.class);
    amountView = view;
    // Only afterTextChanged forwards, passing the final Editable, which matches the
    // AFTER_TEXT_CHANGED callback declared on onAmountChanged.
    amountWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onAmountChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(amountWatcher);
    target.tvRuble = Utils.findRequiredViewAsType(source, R.id.tv_payment_ruble, "field 'tvRuble'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progressBarPayment, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AbstractPaymentFragment target = this.target;
    // Calling unbind twice throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fab = null;
    target.tilAmount = null;
    target.etAmount = null;
    target.tvRuble = null;
    target.progress = null;

    fabView.setOnClickListener(null);
    fabView = null;
    ((TextView) amountView).removeTextChangedListener(amountWatcher);
    amountWatcher = null;
    amountView = null;

    super.unbind();
  }
}
