/*
 * Binds ShowFullArticleActivity.mainContainer to the view with id main_container under the given
 * root; the one-argument constructor uses the window's decor view. unbind nulls the field, then
 * calls the base unbind, and it throws IllegalStateException on a second call.
 */
package com.selrora.whsdapp.view.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class ShowFullArticleActivity_ViewBinding extends AbstractActivity_ViewBinding {
  private ShowFullArticleActivity target;

  public ShowFullArticleActivity_ViewBinding(ShowFullArticleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShowFullArticleActivity_ViewBinding(ShowFullArticleActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mainContainer = Utils.findRequiredView(source, R.id.main_container, "field 'mainContainer'");
  }

  @Override
  public void unbind() {
    ShowFullArticleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContainer = null;

    super.unbind();
  }
}
