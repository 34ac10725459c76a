/*
 * Binds the feedback fragment's views from the inflated layout onto its fields in the constructor,
 * after the parent binding has run, and clears them again in unbind before handing off to the
 * parent. The target reference also guards unbind so it can run only once.
 */
package com.selrora.whsdapp.view.fragment.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;

public class FullFeedbackProcessFragment_ViewBinding extends AbstractFragment_ViewBinding {
  private FullFeedbackProcessFragment target;

  public FullFeedbackProcessFragment_ViewBinding(FullFeedbackProcessFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view has a different type, so a layout change shows up at bind time rather than as a null
    // later.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.indeterminate_progress_native, "field 'progressBar'", ProgressBar.class);
    // Placeholder and input container are kept as plain View, so no type is checked for them.
    target.mPlaceholder = Utils.findRequiredView(source, R.id.placeholder, "field 'mPlaceholder'");
    target.mInputContainer = Utils.findRequiredView(source, R.id.inputContainer, "field 'mInputContainer'");
    target.mButtonSend = Utils.findRequiredViewAsType(source, R.id.buttonSend, "field 'mButtonSend'", ImageView.class);
    target.mProgressSend = Utils.findRequiredViewAsType(source, R.id.progressSend, "field 'mProgressSend'", ProgressBar.class);
    target.mMessageInput = Utils.findRequiredViewAsType(source, R.id.inputMessage, "field 'mMessageInput'", EditText.class);
  }

  @Override
  public void unbind() {
    FullFeedbackProcessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes a second unbind fail the check above instead
    // of clearing twice.
    this.target = null;

    target.mRecyclerView = null;
    target.progressBar = null;
    target.mPlaceholder = null;
    target.mInputContainer = null;
    target.mButtonSend = null;
    target.mProgressSend = null;
    target.mMessageInput = null;

    // The parent's fields are cleared last, the reverse of the constructor, which binds them
    // first.
    super.unbind();
  }
}
