/*
 * Binds the code field, the accept button, the resend link and the countdown text onto the
 * fragment by id. It also attaches a TextWatcher that calls validateCode on every text change, so
 * the accept button tracks the input. The watcher and its view are kept in fields so unbind can
 * remove that same listener. unbind nulls the fragment's fields, removes the watcher, then lets
 * the parent clear its own part, and calling it twice throws.
 */
package com.selrora.whsdapp.view.fragment.authorization;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;

public class AbstractCodeFragment_ViewBinding extends AbstractFragment_ViewBinding {
  private AbstractCodeFragment target;

  private View codeEditView;

  private TextWatcher codeEditTextWatcher;

  @UiThread
  public AbstractCodeFragment_ViewBinding(final AbstractCodeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Looks the view up once untyped and casts it separately, so the plain View can carry the
    // listener while the fragment gets a typed AppCompatEditText field.
    view = Utils.findRequiredView(source, R.id.codeEdit, "field 'codeEdit' and method 'validateCode'");
    target.codeEdit = Utils.castView(view, R.id.codeEdit, "field 'codeEdit'", AppCompatEditText.class);
    codeEditView = view;
    codeEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.validateCode();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(codeEditTextWatcher);
    target.acceptBtn = Utils.findRequiredViewAsType(source, R.id.acceptBtn, "field 'acceptBtn'", Button.class);
    target.resendBtn = Utils.findRequiredViewAsType(source, R.id.resend_btn, "field 'resendBtn'", TextView.class);
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", TextView.class);
  }

  @Override
  public void unbind() {
    AbstractCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeEdit = null;
    target.acceptBtn = null;
    target.resendBtn = null;
    target.chronometer = null;

    ((TextView) codeEditView).removeTextChangedListener(codeEditTextWatcher);
    codeEditTextWatcher = null;
    codeEditView = null;

    super.unbind();
  }
}
