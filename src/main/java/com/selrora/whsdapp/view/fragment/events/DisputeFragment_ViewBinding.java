/*
 * Wires DisputeFragment's views and handlers. The constructor looks up each required view in the
 * source view and stores it in the fragment's fields. It attaches debouncing click listeners to
 * the entry, exit, send and case-type containers, which call the matching fragment methods, and a
 * text watcher on markEdit that calls checkEditText after every change. The views that carry
 * listeners are kept so that unbind can detach them. unbind clears the fragment's fields, removes
 * every listener and then calls the parent's unbind. A second unbind throws.
 */
package com.selrora.whsdapp.view.fragment.events;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;

public class DisputeFragment_ViewBinding extends AbstractFragment_ViewBinding {
  /**
   * Set in the constructor and cleared by unbind. A null value means the bindings are already
   * cleared.
   */
  private DisputeFragment target;

  private View correctEntryView;

  private View correctExitView;

  private TextWatcher markEditTextWatcher;

  private View markEditView;

  private View sendButtonView;

  private View disputeCaseContainerView;

  public DisputeFragment_ViewBinding(final DisputeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is missing from the layout or the view has a
    // different type. A layout change therefore fails at bind time, not later.
    target.animationContainer = Utils.findRequiredViewAsType(source, R.id.animationContainer, "field 'animationContainer'", ViewGroup.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.disputeCase = Utils.findRequiredViewAsType(source, R.id.disputeCase, "field 'disputeCase'", TextView.class);
    view = Utils.findRequiredView(source, R.id.correct_entry_container, "field 'correctEntryContainer' and method 'selectCorrectEntryClick'");
    target.correctEntryContainer = Utils.castView(view, R.id.correct_entry_container, "field 'correctEntryContainer'", ViewGroup.class);
    correctEntryView = view;
    // The debouncing listener drops clicks that arrive while an earlier one is still being
    // handled, so a quick double tap runs selectCorrectEntryClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectCorrectEntryClick();
      }
    });
    target.correctEntry = Utils.findRequiredViewAsType(source, R.id.correct_entry_point, "field 'correctEntry'", TextView.class);
    view = Utils.findRequiredView(source, R.id.correct_exit_container, "field 'correctExitContainer' and method 'selectCorrectExitClick'");
    target.correctExitContainer = Utils.castView(view, R.id.correct_exit_container, "field 'correctExitContainer'", ViewGroup.class);
    correctExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectCorrectExitClick();
      }
    });
    target.correctExit = Utils.findRequiredViewAsType(source, R.id.correct_exit_point, "field 'correctExit'", TextView.class);
    target.markLayout = Utils.findRequiredViewAsType(source, R.id.mark_layout, "field 'markLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.markEdit, "field 'markEdit' and method 'checkEditText'");
    target.markEdit = Utils.castView(view, R.id.markEdit, "field 'markEdit'", AppCompatEditText.class);
    markEditView = view;
    // Only afterTextChanged does any work, so checkEditText sees the final text after each edit.
    markEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.checkEditText();
      }
    };
    ((TextView) view).addTextChangedListener(markEditTextWatcher);
    view = Utils.findRequiredView(source, R.id.send_code_button, "field 'sendButton' and method 'sendButtonClick'");
    target.sendButton = Utils.castView(view, R.id.send_code_button, "field 'sendButton'", Button.class);
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendButtonClick();
      }
    });
    // disputeCaseContainer has no field in the fragment. Only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.disputeCaseContainer, "method 'selectDisputeTypeClick'");
    disputeCaseContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectDisputeTypeClick();
      }
    });
  }

  @Override
  public void unbind() {
    DisputeFragment target = this.target;
    // Guards against a double unbind, which would otherwise hit the already-nulled view references
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animationContainer = null;
    target.header = null;
    target.disputeCase = null;
    target.correctEntryContainer = null;
    target.correctEntry = null;
    target.correctExitContainer = null;
    target.correctExit = null;
    target.markLayout = null;
    target.markEdit = null;
    target.sendButton = null;

    // Listeners are detached before the references are dropped, so these views can no longer call
    // into an unbound fragment.
    correctEntryView.setOnClickListener(null);
    correctEntryView = null;
    correctExitView.setOnClickListener(null);
    correctExitView = null;
    ((TextView) markEditView).removeTextChangedListener(markEditTextWatcher);
    markEditTextWatcher = null;
    markEditView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    disputeCaseContainerView.setOnClickListener(null);
    disputeCaseContainerView = null;

    // The parent's unbind runs last, after this class's own fields and listeners are cleared.
    super.unbind();
  }
}
