/*
 * Looks up the three child views of a ChangePassEdittext by id, assigns them to its fields, and
 * clears them again on unbind. The one-argument constructor uses the target itself as the root to
 * search.
 */
package com.selrora.whsdapp.view.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.selrora.whsdapp.R;

public class ChangePassEdittext_ViewBinding implements Unbinder {
  private ChangePassEdittext target;

  public ChangePassEdittext_ViewBinding(ChangePassEdittext target) {
    this(target, target);
  }

  public ChangePassEdittext_ViewBinding(ChangePassEdittext target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so a mismatched layout
    // fails at bind time.
    target.mTextInputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'mTextInputLayout'", TextInputLayout.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditText'", AppCompatEditText.class);
    target.line = Utils.findRequiredView(source, R.id.underline, "field 'line'");
  }

  @Override
  public void unbind() {
    ChangePassEdittext target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextInputLayout = null;
    target.mEditText = null;
    target.line = null;
  }
}
