/*
 * Binds the phone-change screen's toolbar, title, number field, tip and submit button into
 * ChangePhoneFragment's fields by id, and nulls them on unbind. The base binding is set up first
 * in the constructor and released last in unbind, after this class's fields.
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

public class ChangePhoneFragment_ViewBinding extends AbstractFragment_ViewBinding {
  private ChangePhoneFragment target;

  public ChangePhoneFragment_ViewBinding(ChangePhoneFragment target, View source) {
    super(target, source);

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.change_phone_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'etPhone'", EditText.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.changePhoneButton = Utils.findRequiredViewAsType(source, R.id.change_phone_button, "field 'changePhoneButton'", Button.class);
  }

  @Override
  public void unbind() {
    ChangePhoneFragment target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running the
    // cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.etPhone = null;
    target.tvTip = null;
    target.changePhoneButton = null;

    super.unbind();
  }
}
