/*
 * Wires the accept and resend buttons of the email-change code screen to their handlers, on top of
 * the views bound by the base code-fragment binding.
 */
package com.selrora.whsdapp.view.fragment.authorization;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class CodeChangeEmailFragment_ViewBinding extends AbstractCodeFragment_ViewBinding {
  private CodeChangeEmailFragment target;

  /**
   * Kept only so unbind can detach the listeners installed here.
   */
  private View acceptBtnView;
  private View resendBtnView;

  public CodeChangeEmailFragment_ViewBinding(final CodeChangeEmailFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.acceptBtn, "method 'acceptBtnClicked'");
    acceptBtnView = view;
    // The debouncing listener drops taps that arrive before an earlier tap has been handled, so a
    // double tap sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.resend_btn, "method 'onResendClick'");
    resendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResendClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    acceptBtnView.setOnClickListener(null);
    acceptBtnView = null;
    resendBtnView.setOnClickListener(null);
    resendBtnView = null;

    super.unbind();
  }
}
