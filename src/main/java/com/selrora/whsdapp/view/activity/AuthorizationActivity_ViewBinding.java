/*
 * Extends the base binding with the mainContainer field of AuthorizationActivity. The base fields
 * are bound first through super, and unbind clears mainContainer before handing over to the base
 * unbind.
 */
package com.selrora.whsdapp.view.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class AuthorizationActivity_ViewBinding extends AbstractActivity_ViewBinding {
  private AuthorizationActivity target;

  public AuthorizationActivity_ViewBinding(AuthorizationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AuthorizationActivity_ViewBinding(AuthorizationActivity target, View source) {
    super(target, source);

    this.target = target;

    // This view is required, so a layout without main_container makes the constructor fail.
    target.mainContainer = Utils.findRequiredView(source, R.id.main_container, "field 'mainContainer'");
  }

  @Override
  public void unbind() {
    AuthorizationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContainer = null;

    super.unbind();
  }
}
