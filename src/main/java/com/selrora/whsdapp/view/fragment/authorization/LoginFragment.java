/*
 * Checks the two fields locally, then calls NetworkManager.authorize through executeObservable
 * with a subscriber whose overrides run the base handling alongside their own steps. The FAB shows
 * progress while the request runs, and a refused result or an error turns it off again. On success
 * it optionally wipes the previous user's data before moving to the main screen.
 */
package com.selrora.whsdapp.view.fragment.authorization;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.database.DataBaseGateway;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.controller.widget.WidgetUtils;
import com.selrora.whsdapp.model.network.Credentials;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.model.network.ResultAutoPayParams;
import com.selrora.whsdapp.view.activity.AbstractActivity;
import com.selrora.whsdapp.view.activity.AuthorizationActivity;
import com.selrora.whsdapp.view.activity.MainActivity;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.fragment.AbstractFragment;
import com.selrora.whsdapp.view.fragment.statistics.StatisticsFragment;

import timber.log.Timber;

/**
 * Start screen of AuthorizationActivity. A successful login stores the token (inside
 * NetworkManager), sends the push token and opens the main screen.
 */
@Layout(R.layout.fragment_login)
public class LoginFragment extends AbstractAuthorizationFragment {

    @BindView(R.id.et_login)
    protected EditText etLogin;
    @BindView(R.id.et_password)
    protected EditText etPassword;

    /**
     * Set by the PIN screen's "forgot" and by an activation without login: the previous user's
     * data is wiped once the new login succeeds.
     */
    private boolean shouldClearDataAfterLogin = false;

    @Override
    protected void parseArguments() {
        // super runs first, so the base class reads its arguments before this flag is read.
        super.parseArguments();
        if (getArguments() != null) {
            // Missing arguments or a missing key leave the flag false.
            shouldClearDataAfterLogin = getArguments().getBoolean(AuthorizationActivity.EXTRA_SHOULD_CLEAR_DATE_AFTER_LOGIN, false);
        }
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.f_login_title);
    }

    @Override
    protected void initView(View root) {
        super.initView(root);

        // Done on the password field submits like the button.
        etPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // This goes through the same empty-field checks as a tap on the FAB.
                onSubmitClicked();
                return true;
            }
            // Other actions are not consumed, so the keyboard's default handling applies.
            return false;
        });
    }

    @OnClick(R.id.tv_restore_access)
    public void onRestoreAccessClicked() {
        Timber.d("onRestoreAccessClicked");
        ((AbstractActivity) getActivity()).runRestoreAccessActivity();
    }

    @OnClick(R.id.fab)
    public void onSubmitClicked() {
        // Only the login is trimmed; the password is sent exactly as typed, spaces included.
        final String login = etLogin.getText().toString().trim();
        final String password = etPassword.getText().toString();

        // An empty field is marked and nothing is sent.
        if (login.isEmpty()) {
            etLogin.setError(getString(R.string.f_field_required));
            etLogin.requestFocus();
            return;
        }
        if (password.isEmpty()) {
            etPassword.setError(getString(R.string.f_field_required));
            etPassword.requestFocus();
            return;
        }

        getAbstractActivity().hideVirtualKeyboard();
        // Progress is switched off again only on a refused result or an error; after success the
        // activity finishes instead.
        activateFabProgress(true);
        executeObservable(NetworkManager.getInstance().authorize(new Credentials(login, password)),
                new AbstractFragment.SimpleSubscriber<Result<String>>() {
                    @Override
                    public void onNext(Result<String> result) {
                        // A refused login (code 15: wrong login or password) goes to the base error
                        // handling; the fields are unlocked for another try.
                        if (!result.isSuccessful()) {
                            activateFabProgress(false);
                        }
                        super.onNext(result);
                    }

                    @Override
                    public void onSuccess(Result<String> result) {
                        // The base handling runs first.
                        super.onSuccess(result);
                        // The fragment may have left its activity while the request ran; in that
                        // case nothing more is done.
                        if (getAbstractActivity() == null) {
                            return;
                        }
                        if (shouldClearDataAfterLogin) {
                            // The wipe runs before MainActivity is started.
                            clearPreviousUserData();
                        }
                        updatePushToken(false);

                        // The callers that clear the task leave no activity under this one, so
                        // the main screen is started rather than returned to.
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // Finishing this activity means Back does not return to the login screen.
                        getAbstractActivity().finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // This runs after the base error handling, re-enabling the screen for
                        // another try.
                        activateFabProgress(false);
                    }
                });
    }

    /**
     * The same reset as logout in SettingsFragment, without touching the new token.
     */
    private void clearPreviousUserData() {
        WidgetUtils.updateBalanceWidget(getActivity(), null);
        // The local tables, filter, profile, PIN, unread counts and auto-pay params are reset in
        // turn; the token kept by NetworkManager is not touched.
        DataBaseGateway.getInstance().clearAllTables();
        Preference.resetFilter();
        Preference.clearUserProfile();
        Preference.setPinCode("");
        Preference.setUnreadCounts(0, 0);
        Preference.updateAutoPayParams(new ResultAutoPayParams());
        // Drops the static models held by StatisticsFragment, which would otherwise outlive the
        // previous user.
        StatisticsFragment.models = null;
    }

    @Override
    protected void setFieldsEnabled(boolean enabled) {
        // The login and password fields are added to the set that the base class enables or
        // disables.
        super.setFieldsEnabled(enabled);

        etLogin.setEnabled(enabled);
        etPassword.setEnabled(enabled);
    }
}
