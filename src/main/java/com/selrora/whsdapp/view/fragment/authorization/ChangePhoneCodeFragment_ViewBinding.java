/*
 * Binds six views of the phone-code screen's layout into the fields of a ChangePhoneCodeFragment,
 * after the base binding has done its own work, and clears them again on unbind. The constructor
 * must run once the layout is inflated, and unbind may run only once, since a second call throws.
 */
package com.selrora.whsdapp.view.fragment.authorization;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;

public class ChangePhoneCodeFragment_ViewBinding extends AbstractFragment_ViewBinding {
  private ChangePhoneCodeFragment target;

  public ChangePhoneCodeFragment_ViewBinding(ChangePhoneCodeFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from the layout or
    // the view has another type, so a layout change shows up at bind time rather than as a later
    // null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.change_phone_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'etCode'", EditText.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.timer_text, "field 'tvTimer'", TextView.class);
    target.resendCodeButton = Utils.findRequiredViewAsType(source, R.id.resend_code_button, "field 'resendCodeButton'", Button.class);
    target.sendCodeButton = Utils.findRequiredViewAsType(source, R.id.send_code_button, "field 'sendCodeButton'", Button.class);
  }

  @Override
  public void unbind() {
    ChangePhoneCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.etCode = null;
    target.tvTimer = null;
    target.resendCodeButton = null;
    target.sendCodeButton = null;

    super.unbind();
  }
}
