/*
 * Starts access recovery. The entered contact is trimmed, checked for emptiness and sent to the
 * server. The reply is either a restore id, which opens CodeRestoreAccessFragment, or "0", which
 * shows a not-found dialog. The contract link switches to CompleteRestoreAccessFragment with no
 * arguments. Network calls go through executeObservable with a SimpleSubscriber, whose base
 * onSuccess runs before the fragment's own handling.
 */
package com.selrora.whsdapp.view.fragment.authorization;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.model.SimpleDialogData;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.dialog.DialogType;
import com.selrora.whsdapp.view.fragment.AbstractFragment;

import timber.log.Timber;

/**
 * First step of restoring access: the login, phone or email gets a code, and the code screen
 * follows. The contract link leads to the restore by contract and transponder number.
 */
@Layout(R.layout.fragment_restore_access)
public class RestoreAccessFragment extends AbstractFragment {

    @BindView(R.id.et_contact)
    protected EditText etContact;

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.restore_access_title_text);
    }

    @Override
    protected int getNavigationIconResId() {
        return R.drawable.ic_arrow_back;
    }

    @OnClick(R.id.btn_send)
    public void onSendClicked() {
        // Because of the trim, a field holding only spaces counts as empty and is never sent.
        final String contact = etContact.getText().toString().trim();
        // An empty field is marked and nothing is sent.
        if (contact.isEmpty()) {
            etContact.setError(getString(R.string.f_field_required));
            etContact.requestFocus();
            return;
        }

        // An empty field returns before this point, so the keyboard is hidden only when a request
        // is actually made.
        getAbstractActivity().hideVirtualKeyboard();
        executeObservable(NetworkManager.getInstance().easyRemaindPassword(contact), new SimpleSubscriber<Result<String>>() {
            @Override
            public void onSuccess(Result<String> result) {
                super.onSuccess(result);
                String restoreId = result.getData();
                // "0" means no user was found for the value.
                if ("0".equals(restoreId)) {
                    showErrorDialog();
                } else {
                    // The code screen receives both the restore id and the trimmed contact, under
                    // AbstractCodeFragment's keys.
                    Bundle bundle = new Bundle();
                    bundle.putString(AbstractCodeFragment.EXTRA_RESTORE_ID, restoreId);
                    bundle.putString(AbstractCodeFragment.EXTRA_CONTACT_INFO, contact);
                    getTransitManager().switchFragment(CodeRestoreAccessFragment.class, bundle);
                }
            }
        });
    }

    @OnClick(R.id.tv_restore_by_contract)
    public void onRestoreByContractClicked() {
        Timber.d("onRestoreByContractClicked");
        getTransitManager().switchFragment(CompleteRestoreAccessFragment.class);
    }

    private void showErrorDialog() {
        // The dialog gets no title and only a close button.
        DialogType.SIMPLE.showDialog(getFragmentManager(), null,
                new SimpleDialogData(null, getString(R.string.user_not_found), getString(R.string.close), null));
    }
}
