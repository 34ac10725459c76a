/*
 * Connects ChangePassFragment to its inflated view. It looks up the three password fields, the
 * toolbar, its title and the change button and stores them in the fragment's fields. No listeners
 * are attached here; the fragment wires them itself in initView. unbind clears those fields once
 * and then hands over to the parent binding.
 */
package com.selrora.whsdapp.view.fragment.authorization;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;
import com.selrora.whsdapp.view.view.ChangePassEdittext;

public class ChangePassFragment_ViewBinding extends AbstractFragment_ViewBinding {
  private ChangePassFragment target;

  public ChangePassFragment_ViewBinding(ChangePassFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, naming
    // the field in the message.
    target.etOldPass = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'etOldPass'", ChangePassEdittext.class);
    target.etNewPass = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPass'", ChangePassEdittext.class);
    target.etConfirmNewPass = Utils.findRequiredViewAsType(source, R.id.et_confirm_new_password, "field 'etConfirmNewPass'", ChangePassEdittext.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.change_pass_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.changePassButton = Utils.findRequiredViewAsType(source, R.id.change_pass_button, "field 'changePassButton'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangePassFragment target = this.target;
    // Calling unbind twice fails here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.etOldPass = null;
    target.etNewPass = null;
    target.etConfirmNewPass = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.changePassButton = null;

    super.unbind();
  }
}
