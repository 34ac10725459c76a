/*
 * Looks up the title, the hidden input and the dot container in the inflated view and assigns them
 * to the fragment's fields, after the parent binding has set its own; it fails if any id is
 * missing or has the wrong type. unbind nulls these fields, then lets the parent clear its part,
 * and a second unbind throws.
 */
package com.selrora.whsdapp.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class PinCodeFragment_ViewBinding extends AbstractFragment_ViewBinding {
  private PinCodeFragment target;

  @UiThread
  public PinCodeFragment_ViewBinding(PinCodeFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mDotsContainer = Utils.findRequiredViewAsType(source, R.id.dotsContainer, "field 'mDotsContainer'", LinearLayout.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", EditText.class);
    target.mPinCodeTitle = Utils.findRequiredViewAsType(source, R.id.pinCodeTitle, "field 'mPinCodeTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PinCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDotsContainer = null;
    target.mEditText = null;
    target.mPinCodeTitle = null;

    super.unbind();
  }
}
