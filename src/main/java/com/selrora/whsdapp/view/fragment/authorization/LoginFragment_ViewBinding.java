/*
 * Wires LoginFragment after the authorization superclass binding. Both edit fields are required
 * typed lookups, and the restore link and FAB get debounced listeners that call their no-argument
 * handlers. unbind clears the fields and listeners before calling the superclass.
 */
package com.selrora.whsdapp.view.fragment.authorization;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class LoginFragment_ViewBinding extends AbstractAuthorizationFragment_ViewBinding {
  private LoginFragment target;

  /**
   * This view is held only so unbind can detach its listener; the fragment keeps no field for it.
   */
  private View tvRestoreAccessView;

  private View fabView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etLogin = Utils.findRequiredViewAsType(source, R.id.et_login, "field 'etLogin'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_restore_access, "method 'onRestoreAccessClicked'");
    tvRestoreAccessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestoreAccessClicked();
      }
    });
    // The FAB calls the same onSubmitClicked as the keyboard's Done action on the password field.
    view = Utils.findRequiredView(source, R.id.fab, "method 'onSubmitClicked'");
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind throws because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLogin = null;
    target.etPassword = null;

    tvRestoreAccessView.setOnClickListener(null);
    tvRestoreAccessView = null;
    fabView.setOnClickListener(null);
    fabView = null;

    super.unbind();
  }
}
