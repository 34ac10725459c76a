/*
 * Lets the user enter a new email address and request the change. Each edit re-checks the address
 * with Utils.isEmailValid and enables or dims the change button. A click sends the address through
 * NetworkManager.requestEmailChange. On success, the response data and the entered address go in a
 * Bundle to CodeChangeEmailFragment through the transit manager. ChangeEmailFragment_ViewBinding
 * fills the view fields and attaches both handlers.
 */
package com.selrora.whsdapp.view.fragment.authorization;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.Utils;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.fragment.AbstractFragment;

@Layout(R.layout.fragment_change_email)
public class ChangeEmailFragment extends AbstractFragment {

    @BindView(R.id.change_email_button)
    protected Button changeEmailButton;

    @BindView(R.id.edit_text)
    protected EditText etEmail;

    @BindView(R.id.tv_tip)
    protected TextView tvTip;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    protected TextView toolbarTitle;

    @Override
    protected void initView(View view) {
        super.initView(view);
        initToolbar();
        getAbstractActivity().showOrHideNavigationPanel(false);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.change_email);
    }

    @OnTextChanged(R.id.edit_text)
    protected void checkEmailValid() {
        // Runs only on text changes, so until the first edit the button keeps whatever enabled
        // state it had when inflated.
        boolean isEmailValid = Utils.isEmailValid(etEmail.getText().toString());
        changeEmailButton.setEnabled(isEmailValid);
        // Half alpha dims the disabled button so the enabled and disabled states are visibly
        // different.
        changeEmailButton.setAlpha(isEmailValid ? 1.0f : 0.5f);
    }

    @OnClick(R.id.change_email_button)
    protected void changeEmailBtnClicked() {
        executeObservable(NetworkManager.getInstance().requestEmailChange(etEmail.getText().toString()), new SimpleSubscriber() {
            @Override
            public void onSuccess(Result result) {
                super.onSuccess(result);
                Bundle extras = new Bundle();
                // getData() must be non-null here, since its string form becomes the restore id.
                // The email is read from the field again rather than taken from the request, so
                // edits made while the request was pending are what gets passed on.
                extras.putString("EXTRA_RESTORE_ID", result.getData().toString());
                extras.putString("EXTRA_CONTACT_INFO", etEmail.getText().toString());
                getTransitManager().switchFragment(CodeChangeEmailFragment.class, extras);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    protected int getNavigationIconResId() {
        return R.drawable.ic_arrow_back;
    }
}
