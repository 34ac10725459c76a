/*
 * Fills FeedbackProcessHolder's five TextViews from the row view and clears them in unbind. There
 * is no base binding and no listener, so unbind has only the fields to null.
 */
package com.selrora.whsdapp.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

/**
 * Binding for FeedbackProcessHolder. Every id must be a TextView in item_feedback_process, or
 * construction throws.
 */
public class FeedbackProcessHolder_ViewBinding implements Unbinder {
  private FeedbackProcessHolder target;

  public FeedbackProcessHolder_ViewBinding(FeedbackProcessHolder target, View source) {
    // target is stored so unbind can reach the fields after construction.
    this.target = target;

    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_process_type, "field 'tvType'", TextView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_process_question, "field 'tvQuestion'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_process_date, "field 'tvDate'", TextView.class);
    target.tvUnread = Utils.findRequiredViewAsType(source, R.id.tv_process_unread, "field 'tvUnread'", TextView.class);
    target.tvClosed = Utils.findRequiredViewAsType(source, R.id.tv_process_closed, "field 'tvClosed'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedbackProcessHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
    target.tvQuestion = null;
    target.tvDate = null;
    target.tvUnread = null;
    target.tvClosed = null;
  }
}
