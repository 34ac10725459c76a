/*
 * Connects ChangeEmailFragment to its inflated view. The constructor looks up the toolbar, title,
 * email field, tip text and change button and stores them in the fragment's fields. It attaches a
 * text watcher that calls checkEmailValid and a click listener that calls changeEmailBtnClicked.
 * The email field and button views are kept in fields of their own so unbind can detach those same
 * listeners later. unbind may run only once: it clears the fragment's fields, removes both
 * listeners and then hands over to the parent binding.
 */
package com.selrora.whsdapp.view.fragment.authorization;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;

public class ChangeEmailFragment_ViewBinding extends AbstractFragment_ViewBinding {
  private ChangeEmailFragment target;

  private View etEmailView;

  private TextWatcher etEmailTextWatcher;

  private View changeEmailButtonView;

  public ChangeEmailFragment_ViewBinding(final ChangeEmailFragment target, View source) {
    super(target, source);

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // The view is looked up once and cast separately, because the untyped view is also kept for
    // removing the watcher in unbind.
    View view = Utils.findRequiredView(source, R.id.edit_text, "field 'etEmail' and method 'checkEmailValid'");
    target.etEmail = Utils.castView(view, R.id.edit_text, "field 'etEmail'", EditText.class);
    etEmailView = view;
    // Only onTextChanged does any work, so checkEmailValid runs on every edit, deletions included.
    etEmailTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.checkEmailValid();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etEmailTextWatcher);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_email_button, "field 'changeEmailButton' and method 'changeEmailBtnClicked'");
    target.changeEmailButton = Utils.castView(view, R.id.change_email_button, "field 'changeEmailButton'", Button.class);
    changeEmailButtonView = view;
    // The debouncing listener drops repeated clicks that arrive before it re-arms, so a fast
    // double tap does not send two change requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeEmailBtnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ChangeEmailFragment target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.etEmail = null;
    target.tvTip = null;
    target.changeEmailButton = null;

    ((TextView) etEmailView).removeTextChangedListener(etEmailTextWatcher);
    etEmailTextWatcher = null;
    etEmailView = null;

    changeEmailButtonView.setOnClickListener(null);
    changeEmailButtonView = null;

    super.unbind();
  }
}
