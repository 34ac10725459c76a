/*
 * Wires NewPasswordFragment to its layout: the constructor fills the two password fields and
 * routes taps on the save button to onSaveClicked, and unbind undoes all of it. The base binding
 * runs first in the constructor and last in unbind.
 */
package com.selrora.whsdapp.view.fragment.authorization;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;

public class NewPasswordFragment_ViewBinding extends AbstractFragment_ViewBinding {
  private NewPasswordFragment target;

  private View btnSaveView;

  public NewPasswordFragment_ViewBinding(final NewPasswordFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", EditText.class);
    // The button is kept in btnSaveView only so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSaveClicked'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NewPasswordFragment target = this.target;
    // A second unbind fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNewPassword = null;
    target.etConfirmPassword = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;

    super.unbind();
  }
}
