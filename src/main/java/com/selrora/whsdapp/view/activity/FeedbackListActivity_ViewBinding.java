/*
 * Adds FeedbackListActivity's mainContainer to the base binding. The constructor lets super bind
 * the shared views before this one, and unbind clears it before the base unbind runs.
 */
package com.selrora.whsdapp.view.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class FeedbackListActivity_ViewBinding extends AbstractActivity_ViewBinding {
  private FeedbackListActivity target;

  public FeedbackListActivity_ViewBinding(FeedbackListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackListActivity_ViewBinding(FeedbackListActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails with an exception naming field 'mainContainer' if main_container is not in the view
    // tree.
    target.mainContainer = Utils.findRequiredView(source, R.id.main_container, "field 'mainContainer'");
  }

  @Override
  public void unbind() {
    FeedbackListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContainer = null;

    super.unbind();
  }
}
