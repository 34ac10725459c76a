/*
 * Binds ShowFullFeedbackProcessActivity.mainContainer to the main_container view found under the
 * given root, defaulting to the window's decor view. unbind clears the field first and then lets
 * the base class release its own bindings. Calling unbind again throws IllegalStateException.
 */
package com.selrora.whsdapp.view.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class ShowFullFeedbackProcessActivity_ViewBinding extends AbstractActivity_ViewBinding {
  private ShowFullFeedbackProcessActivity target;

  public ShowFullFeedbackProcessActivity_ViewBinding(ShowFullFeedbackProcessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShowFullFeedbackProcessActivity_ViewBinding(ShowFullFeedbackProcessActivity target,
                                                     View source) {
    super(target, source);

    this.target = target;

    // findRequiredView throws if the layout has no main_container view.
    target.mainContainer = Utils.findRequiredView(source, R.id.main_container, "field 'mainContainer'");
  }

  @Override
  public void unbind() {
    ShowFullFeedbackProcessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContainer = null;

    super.unbind();
  }
}
