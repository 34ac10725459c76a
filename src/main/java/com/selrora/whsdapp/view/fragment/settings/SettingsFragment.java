/*
 * Shows and edits the signed-in user's settings: profile fields, the PIN lock and its delay,
 * auto-payment amounts, push notification switches, the linked card and the tariff option count.
 * setupContent redraws every view from Preference and the local push table, and the profile, push
 * and auto-pay callbacks call it again once they finish, so the screen follows local storage
 * rather than reading responses directly. loadContent starts the network loads. Clicks go through
 * onClick to confirmation or edit dialogs, to other activities, or to server updates. Switch
 * listeners are removed around each programmatic setChecked so that a redraw does not start the
 * confirmation or update flows.
 */
package com.selrora.whsdapp.view.fragment.settings;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrora.whsdapp.CollectionUtils;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.Utils;
import com.selrora.whsdapp.controller.database.DataBaseGateway;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.controller.transit.FragmentAction;
import com.selrora.whsdapp.controller.widget.WidgetUtils;
import com.selrora.whsdapp.model.ConnectedTariffModel;
import com.selrora.whsdapp.model.PushParams;
import com.selrora.whsdapp.model.SimpleDialogData;
import com.selrora.whsdapp.model.UserProfile;
import com.selrora.whsdapp.model.enums.CardType;
import com.selrora.whsdapp.model.enums.PinCodeActionType;
import com.selrora.whsdapp.model.enums.PushRequestType;
import com.selrora.whsdapp.model.network.RequestPushParams;
import com.selrora.whsdapp.model.network.RequestUpdatePushParams;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.model.network.ResultAutoPayParams;
import com.selrora.whsdapp.view.activity.ChangeEmailActivity;
import com.selrora.whsdapp.view.activity.ChangePasswordActivity;
import com.selrora.whsdapp.view.activity.ChangePhoneActivity;
import com.selrora.whsdapp.view.activity.LinkCardActivity;
import com.selrora.whsdapp.view.activity.PinCodeActivity;
import com.selrora.whsdapp.view.activity.TariffOptionsActivity;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.dialog.DialogType;
import com.selrora.whsdapp.view.dialog.event.IDialogCallbackListener;
import com.selrora.whsdapp.view.dialog.event.IDialogDismissListener;
import com.selrora.whsdapp.view.dialog.event.SimpleDialogCallbackListener;
import com.selrora.whsdapp.view.fragment.AbstractFragment;
import com.selrora.whsdapp.view.fragment.HomeFragment;
import com.selrora.whsdapp.view.fragment.statistics.StatisticsFragment;

import java.util.List;

import timber.log.Timber;

@Layout(R.layout.fragment_settings)
public class SettingsFragment extends AbstractFragment {

    /**
     * PIN delay values in milliseconds, matched exactly in getPinCodeIntervalName against
     * Preference.getPinCodeInterval(): 5 s is 5000, five minutes is 300000, thirty minutes is
     * 1800000 and one hour is 3600000.
     */
    public static final long DEFAULT_INTERVAL = 1000 * 5;
    public static final long FIVE_MINUTES_INTERVAL = 1000 * 60 * 5;
    public static final long THIRTY_MINUTES_INTERVAL = 1000 * 60 * 30;
    public static final long ONE_HOUR_INTERVAL = 1000 * 60 * 60;

    /**
     * Views bound by ButterKnife in onCreateView. They are null until that bind call, so
     * setupContent and every other view update depend on it having run first.
     */
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.login)
    TextView login;
    @BindView(R.id.email)
    TextView email;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.cardsLabelTv)
    TextView cardsLabel;
    @BindView(R.id.pinCodeSwitch)
    SwitchCompat pinCodeSwitch;
    @BindView(R.id.autoPaymentParam)
    SwitchCompat autoPaymentSwitch;
    @BindView(R.id.pushParamCreditSwitch)
    SwitchCompat pushParamCreditSwitch;
    @BindView(R.id.pushParamDebitSwitch)
    SwitchCompat pushParamDebitSwitch;
    @BindView(R.id.pushParamLowBalanceSwitch)
    SwitchCompat pushParamLowBalanceSwitch;
    @BindView(R.id.pushParamMessageSwitch)
    SwitchCompat pushParamMessageSwitch;
    @BindView(R.id.pushParamNewsSwitch)
    SwitchCompat pushParamNewsSwitch;
    @BindView(R.id.pinDelay)
    TextView pinDelay;
    @BindView(R.id.pinDelayContainer)
    ViewGroup pinDelayContainer;
    @BindView(R.id.autoPaymentSumLabelTv)
    TextView autoPaymentSumLabel;
    @BindView(R.id.autoPaymentThresholdLabelTv)
    TextView autoPaymentThresholdLabel;
    @BindView(R.id.autoPaymentLimitLabelTv)
    TextView autoPaymentLimitLabel;
    @BindView(R.id.criticalBalanceNotificationTv)
    TextView criticalBalanceNotificationTv;
    @BindView(R.id.autoPaymentContainer)
    ViewGroup autoPaymentContainer;
    @BindView(R.id.countOptionsTv)
    TextView optionsCountLabel;


    /**
     * Reacts when the user flips the PIN switch. Turning it on asks for confirmation and opens
     * PinCodeActivity in CREATE mode. Turning it off asks and opens it in DELETE mode. The switch
     * does not hold the PIN state: onActivityResult resets it from the stored PIN afterwards.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = (buttonView, isChecked) -> {
        if (isChecked) {
            Timber.d("pinCodeSwitch checked");
            DialogType.SIMPLE.showDialog(getFragmentManager(), new IDialogCallbackListener() {
                @Override
                public void onOK(Object data) {
                    Timber.d("OK clicked");
                    startPinCodeActivity(PinCodeActionType.CREATE);
                }

                @Override
                public void onCancel(Object data) {
                    Timber.d("cancel clicked");
                    // Cancel or dismiss puts the switch back. The listener is removed for that
                    // change so setChecked does not re-enter this lambda and open the opposite
                    // dialog.
                    pinCodeSwitch.setOnCheckedChangeListener(null);
                    pinCodeSwitch.setChecked(false);
                    pinCodeSwitch.setOnCheckedChangeListener(mOnCheckedChangeListener);
                }

                @Override
                public void onItemClick(Object position) {

                }
            }, new IDialogDismissListener() {
                @Override
                public void onDismiss() {
                    pinCodeSwitch.setOnCheckedChangeListener(null);
                    pinCodeSwitch.setChecked(false);
                    pinCodeSwitch.setOnCheckedChangeListener(mOnCheckedChangeListener);
                }
            }, new SimpleDialogData(getString(R.string.dialog_pin_code_activate_title), getString(R.string.dialog_pin_code_activate_message), getString(R.string.dialog_continue), getString(R.string.dialog_cancel)));
        } else {
            // Mirrors the branch above with DELETE. Reverting here restores the checked state,
            // because the PIN still exists.
            DialogType.SIMPLE.showDialog(getFragmentManager(), new IDialogCallbackListener() {
                @Override
                public void onOK(Object data) {
                    Timber.d("OK clicked");
                    startPinCodeActivity(PinCodeActionType.DELETE);
                }

                @Override
                public void onCancel(Object data) {
                    Timber.d("cancel clicked");
                    pinCodeSwitch.setOnCheckedChangeListener(null);
                    pinCodeSwitch.setChecked(true);
                    pinCodeSwitch.setOnCheckedChangeListener(mOnCheckedChangeListener);
                }

                @Override
                public void onItemClick(Object position) {

                }
            }, new IDialogDismissListener() {
                @Override
                public void onDismiss() {
                    pinCodeSwitch.setOnCheckedChangeListener(null);
                    pinCodeSwitch.setChecked(true);
                    pinCodeSwitch.setOnCheckedChangeListener(mOnCheckedChangeListener);
                }
            }, new SimpleDialogData(getString(R.string.dialog_pin_code_desactivate_title), getString(R.string.dialog_pin_code_desactivate_message), getString(R.string.dialog_continue), getString(R.string.dialog_cancel)));
        }
    };

    /**
     * Enabling auto-payment needs both a stored phone and a base card. If either is missing, the
     * switch is forced back off. A missing card then shows the no-linked-cards dialog; with a card
     * but no phone, ChangePhoneActivity opens. Otherwise the parameter block's visibility follows
     * the switch.
     */
    private CompoundButton.OnCheckedChangeListener mAutoPaymentOnCheckedChangeListener = (buttonView, isChecked) -> {
        if (isChecked && (TextUtils.isEmpty(Preference.getUserPhone()) || TextUtils.isEmpty(Preference.getBaseCard()))) {
            updateAutoPaymentSwitch(false);
            if (TextUtils.isEmpty(Preference.getBaseCard())) {
                DialogType.SIMPLE.showDialog(getFragmentManager(), null, new SimpleDialogData(null, getString(R.string.dialog_no_linked_cards), null, null));
            } else {
                startActivity(new Intent(getActivity(), ChangePhoneActivity.class));
            }
        } else {
            updateAutoPaymentContainer();
            // Turning the switch off calls the server only when something is stored. For example
            // amount 0, threshold 0 and limit 500 still clears, while all three at 0 sends
            // nothing.
            if (!isChecked && (Preference.getAutoPayAmount() > 0 || Preference.getAutoPayBalanceThreshold() > 0 || Preference.getAutoPayMaxAmountMonth() > 0)) {
                clearAutoPaymentParams();
            }
        }
    };

    /**
     * Connected tariff option count shown in optionsCountLabel. It is filled from Preference in
     * onResume and from the server in updateTariffParamsCount.
     */
    private int optionsCount = 0;


    /**
     * Starts the profile, push, auto-pay and tariff-count requests through executeObservable. The
     * count label is first set from optionsCount so a value shows before updateTariffParamsCount
     * answers.
     */
    @Override
    protected void loadContent() {

        executeObservable(NetworkManager.getInstance().userProfile(), new SimpleSubscriber<Result<List<UserProfile>>>() {
            @Override
            public void onSuccess(Result<List<UserProfile>> result) {
                // Only the first profile in the list is used. An empty or null list leaves the
                // stored profile and the labels untouched.
                if (CollectionUtils.isCollectionNotNullOrEmpty(result.getData())) {
                    UserProfile userProfile = result.getData().get(0);
                    Preference.setUserInitials(userProfile.getInitials());
                    Preference.setUserEmail(userProfile.getEmail());
                    Preference.setUserLogin(userProfile.getLogin());
                    Preference.setUserPhone(userProfile.getPhone());
                    // Redraws from Preference now that the profile fields have been saved there.
                    setupContent();
                }
            }
        });
        getPushParams();
        getAutoPayParams();
        optionsCountLabel.setText(String.valueOf(optionsCount));
        updateTariffParamsCount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // setupContent runs right after binding so the views show cached Preference values before
        // any request returns. initView calls it again.
        View v = inflater.inflate(getViewLayout(), container, false);
        ButterKnife.bind(this, v);
        setupContent();
        return v;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        setupContent();

        // The navigation bar colour call exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getAbstractActivity().showOrHideNavigationPanel(false);
        // When the user is not authorized, the cached count is not reapplied and the label keeps
        // its current text.
        if (!NetworkManager.isUserUnAuthorized()) {
            optionsCount = Preference.getTariffOptionsCount();
            optionsCountLabel.setText(String.valueOf(optionsCount));
        }
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.settings_title);
    }

    @Override
    protected int getNavigationIconResId() {
        return R.drawable.ic_arrow_back;
    }

    /**
     * Rebuilds every label and switch from Preference and the push table. Empty profile values
     * fall back to placeholder strings, so this can run before any profile has been stored.
     */
    private void setupContent() {
        if (TextUtils.isEmpty(Preference.getUserInitials())) {
            name.setText(getString(R.string.name));
        } else {
            name.setText(Preference.getUserInitials());
        }
        if (TextUtils.isEmpty(Preference.getUserLogin())) {
            login.setText(getString(R.string.login));
        } else {
            login.setText(Preference.getUserLogin());
        }
        if (TextUtils.isEmpty(Preference.getUserEmail())) {
            email.setText(getString(R.string.email));
        } else {
            email.setText(Preference.getUserEmail());
        }
        if (TextUtils.isEmpty(Preference.getUserPhone())) {
            phone.setText(getString(R.string.phone));
        } else {
            phone.setText(Utils.formatPhone(Preference.getUserPhone()));
        }
        // The PIN switch shows whether a PIN is stored. Its listener is removed during the change
        // so this redraw does not open the confirmation dialogs.
        pinCodeSwitch.setOnCheckedChangeListener(null);
        pinCodeSwitch.setChecked(!TextUtils.isEmpty(Preference.getPinCode()));
        pinCodeSwitch.setOnCheckedChangeListener(mOnCheckedChangeListener);
        pinDelayContainer.setVisibility(TextUtils.isEmpty(Preference.getPinCode()) ? View.GONE : View.VISIBLE);
        pinDelay.setText(getPinCodeIntervalName());
        // Auto-payment shows as on when an amount is stored and both phone and card exist.
        // Otherwise the current switch state is kept only if phone and card exist. For example,
        // with amount 0, the switch on and a card present, it stays on; once the card is gone it
        // turns off.
        if (Preference.getAutoPayAmount() > 0 && !TextUtils.isEmpty(Preference.getUserPhone()) && !TextUtils.isEmpty(Preference.getBaseCard())) {
            updateAutoPaymentSwitch(true);
        } else {
            updateAutoPaymentSwitch(!TextUtils.isEmpty(Preference.getUserPhone()) && !TextUtils.isEmpty(Preference.getBaseCard()) && autoPaymentSwitch.isChecked());
        }
        // All three amounts use the same ruble format. Zero is the value clearAutoPaymentParams
        // stores.
        autoPaymentSumLabel.setText(getString(R.string.payment_ruble_format, Preference.getAutoPayAmount()));
        autoPaymentThresholdLabel.setText(getString(R.string.payment_ruble_format, Preference.getAutoPayBalanceThreshold()));
        autoPaymentLimitLabel.setText(getString(R.string.payment_ruble_format, Preference.getAutoPayMaxAmountMonth()));
        cardsLabel.setText(Preference.getBaseCard());
        // The stored card type chooses the drawable placed to the right of the card number.
        cardsLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, CardType.newInstance(Preference.getBaseCardType()).getRes(), 0);
        refreshPushParams();
    }


    /**
     * Reads cached push settings from the database, not from the server. An empty or null list
     * changes nothing. With fewer than eight entries the five switches are hidden. Otherwise
     * entries 1 to 5 feed the credit, debit, low-balance, message and news switches, and entry 7
     * holds the low-balance threshold text.
     */
    private void refreshPushParams() {
        List<PushParams> pushParams = DataBaseGateway.getInstance().getPushParams();
        if (CollectionUtils.isCollectionNotNullOrEmpty(pushParams)) {
            if (pushParams.size() < 8) {
                pushParamCreditSwitch.setVisibility(View.GONE);
                pushParamDebitSwitch.setVisibility(View.GONE);
                pushParamLowBalanceSwitch.setVisibility(View.GONE);
                pushParamMessageSwitch.setVisibility(View.GONE);
                pushParamNewsSwitch.setVisibility(View.GONE);
            } else {
                // Checked states are applied before the update methods below attach the listeners
                // that send changes to the server.
                pushParamCreditSwitch.setChecked(isOn(pushParams.get(1).getValue()));
                pushParamDebitSwitch.setChecked(isOn(pushParams.get(2).getValue()));
                pushParamLowBalanceSwitch.setChecked(isOn(pushParams.get(3).getValue()));
                pushParamMessageSwitch.setChecked(isOn(pushParams.get(4).getValue()));
                pushParamNewsSwitch.setChecked(isOn(pushParams.get(5).getValue()));
                updateCreditParams();
                updateDebitParams();
                updateMessageParams();
                updateNewsParams();
                // The low-balance row also needs the threshold text, so its update method takes
                // both the on state and entry 7.
                updateLowBalanceParams(isOn(pushParams.get(3).getValue()), pushParams.get(7).getValue());
            }
        }
    }

    /**
     * Sets the switch without firing mAutoPaymentOnCheckedChangeListener, which could otherwise
     * clear the server parameters or open another screen. It then syncs the parameter block's
     * visibility.
     */
    private void updateAutoPaymentSwitch(boolean isChecked) {
        autoPaymentSwitch.setOnCheckedChangeListener(null);
        autoPaymentSwitch.setChecked(isChecked);
        autoPaymentSwitch.setOnCheckedChangeListener(mAutoPaymentOnCheckedChangeListener);
        updateAutoPaymentContainer();
    }

    private void updateAutoPaymentContainer() {
        autoPaymentContainer.setVisibility(autoPaymentSwitch.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * One handler for all clickable rows, dispatched by view id. Rows that need missing data first
     * send the user to the screen that provides it, such as a missing phone or card.
     */
    @OnClick({R.id.log_out, R.id.email, R.id.phone, R.id.changePassword, R.id.pinCodeContainer, R.id.tariffOptionsContainer, R.id.connectedOptionsContainer, R.id.connectOptionContainer, R.id.rules, R.id.login, R.id.cardsContainer, R.id.lowBalanceContainer, R.id.pinDelayContainer, R.id.autoPaymentSumContainer, R.id.autoPaymentThresholdContainer, R.id.autoPaymentLimitContainer})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.email:
                // With no email stored, the change screen opens directly. With an email, a
                // confirmation dialog comes first. The phone row follows the same pattern.
                if (TextUtils.isEmpty(Preference.getUserEmail())) {
                    startActivity(new Intent(getActivity(), ChangeEmailActivity.class));
                } else {
                    changeEmailDialog();
                }
                break;
            case R.id.log_out:
                showLogOutDialog();
                break;
            case R.id.changePassword:
                Timber.d("startChangePasswordActivity from pinCode");
                Bundle changePassBundle = new Bundle();
                // ChangePasswordActivity gets an empty fragment-arguments bundle under
                // EXTRA_START_FRAG_ARGS.
                changePassBundle.putBundle("EXTRA_START_FRAG_ARGS", new Bundle());
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class).putExtras(changePassBundle));
                break;
            case R.id.tariffOptionsContainer:
                Bundle bundle = new Bundle();
                startActivity(new Intent(getActivity(), TariffOptionsActivity.class).putExtras(bundle));
                break;
            case R.id.connectedOptionsContainer:
                Bundle connectedListBundle = new Bundle();
                Bundle frBundle = new Bundle();
                // Opens the tariff screen on the connected list and passes EXTRA_DONT_RELOAD_LIST
                // to its fragment.
                frBundle.putBoolean("EXTRA_DONT_RELOAD_LIST", true);
                connectedListBundle.putBoolean("EXTRA_SHOULD_START_CONNECTED_LIST_SCREEN", true);
                connectedListBundle.putBundle("EXTRA_START_FRAG_ARGS", frBundle);
                startActivity(new Intent(getActivity(), TariffOptionsActivity.class).putExtras(connectedListBundle));
                break;
            case R.id.connectOptionContainer:
                Bundle connectBundle = new Bundle();
                connectBundle.putBoolean("EXTRA_SHOULD_START_CONNECT_SCREEN", true);
                // Started for a result so onActivityResult can report a network error returned by
                // the tariff screen.
                startActivityForResult(new Intent(getActivity(), TariffOptionsActivity.class).putExtras(connectBundle), TariffOptionsActivity.TARIFF_ACTIVITY_REQUEST_CODE);

                break;
            case R.id.pinCodeContainer:
                Timber.d("pinCodeContainer clicked");
                // The row acts on the switch state: with a PIN it offers to change it, without one
                // it offers to create it.
                if (pinCodeSwitch.isChecked()) {
                    showChangePincodeDialog();
                } else {
                    showEnablePincodeDialog();
                }
                break;
            case R.id.rules:
                getTransitManager().switchBy(FragmentAction.RULES_PAGE);
                break;
            case R.id.phone:
                Timber.d("phone clicked");
                if (TextUtils.isEmpty(Preference.getUserPhone())) {
                    startActivity(new Intent(getActivity(), ChangePhoneActivity.class));
                } else {
                    changePhoneNumberDialog();
                }
                break;
            case R.id.login:
                showChangeLoginDialog();
                break;
            case R.id.lowBalanceContainer:
                // A tap on the row while the alert is off turns it on and sends ON, with the
                // type's opposite value as the fallback. A tap while it is on opens the threshold
                // editor.
                if (!pushParamLowBalanceSwitch.isChecked()) {
                    pushParamLowBalanceSwitch.setChecked(true);
                    updatePushParams(PushRequestType.LOW_BALANCE, PushRequestType.setParamOn(), PushRequestType.LOW_BALANCE.oppositeValue());
                } else {
                    showEditCriticalThresholdDialog();
                }
                break;
            case R.id.pinDelayContainer:
                showPinCodeDelayDialog();
                break;
            case R.id.autoPaymentSumContainer:
                // All three auto-payment rows need a linked card. Without one, LinkCardActivity
                // opens instead of the editor.
                if (TextUtils.isEmpty(Preference.getBaseCard())) {
                    startActivity(new Intent(getActivity(), LinkCardActivity.class));
                } else {
                    showEditAutoPaymnetSumDialog();
                }
                break;
            case R.id.autoPaymentThresholdContainer:
                if (TextUtils.isEmpty(Preference.getBaseCard())) {
                    startActivity(new Intent(getActivity(), LinkCardActivity.class));
                } else {
                    showEditAutoPaymentThresholdDialog();
                }
                break;
            case R.id.autoPaymentLimitContainer:
                if (TextUtils.isEmpty(Preference.getBaseCard())) {
                    startActivity(new Intent(getActivity(), LinkCardActivity.class));
                } else {
                    showEditAutoPaymentDialog();
                }
                break;
            case R.id.cardsContainer:
                // Linking a card requires a phone. Without one, the phone screen opens with
                // KEY_SHOW_TIP set in its fragment arguments.
                if (TextUtils.isEmpty(Preference.getUserPhone())) {
                    Bundle tipBundle = new Bundle();
                    tipBundle.putBoolean("KEY_SHOW_TIP", true);
                    startActivity(new Intent(getActivity(), ChangePhoneActivity.class).putExtra("EXTRA_START_FRAG_ARGS", tipBundle));
                } else {
                    startActivity(new Intent(getActivity(), LinkCardActivity.class));
                }
                break;
        }
    }


    /**
     * Offers the delay choices from R.array.pincode_delays. Picking an item updates the label with
     * the chosen name, indexing the same array that getPinCodeIntervalName uses.
     */
    private void showPinCodeDelayDialog() {
        DialogType.PIN_CODE_DELAY.showDialog(getFragmentManager(), new IDialogCallbackListener() {

            @Override
            public void onOK(Object data) {
                getAbstractActivity().hideVirtualKeyboard();
            }

            @Override
            public void onCancel(Object data) {
                getAbstractActivity().hideVirtualKeyboard();
            }

            @Override
            public void onItemClick(Object data) {
                Timber.d("item clicked %s", data);
                String delay = getResources().getStringArray(R.array.pincode_delays)[((int) data)];
                pinDelay.setText(delay);
            }
        }, null);
    }

    /**
     * The server call always takes all three values, so each editor passes the two it does not
     * change from Preference. Local values are stored only in onSuccess, which onNext reaches only
     * for a successful result. After storing, setupContent redraws the labels and the switch.
     */
    private void updateAutoPaymentParams(int amount, int threshold, int limitPerMonth) {
        executeObservable(NetworkManager.getInstance().setAutoPayParams(amount, threshold, limitPerMonth), new SimpleSubscriber<Result<Void>>() {
            @Override
            public void onSuccess(Result<Void> result) {
                super.onSuccess(result);
                Preference.setAutoPayAmount(amount);
                Preference.setAutoPayBalanceThreshold(threshold);
                Preference.setAutoPayMaxAmountMonth(limitPerMonth);
                setupContent();
            }
        });
    }

    /**
     * Fetches the connected tariff options and writes their count both to Preference, for
     * onResume, and to optionsCount, for the label. onNext writes the count and then hands the
     * result to onSuccess, which writes it again.
     */
    private void updateTariffParamsCount() {
        executeObservable(NetworkManager.getInstance().getConnectedTariffOptions(), new SimpleSubscriber<Result<List<ConnectedTariffModel>>>() {
            @Override
            public void onNext(Result<List<ConnectedTariffModel>> connectedTariffResult) {
                Preference.setTariffOptionsCount(connectedTariffResult.getData().size());
                optionsCount = connectedTariffResult.getData().size();
                optionsCountLabel.setText(String.valueOf(optionsCount));
                onSuccess(connectedTariffResult);
            }

            @Override
            public void onSuccess(Result<List<ConnectedTariffModel>> result) {
                super.onSuccess(result);
                Preference.setTariffOptionsCount(result.getData().size());
                optionsCount = result.getData().size();
                optionsCountLabel.setText(String.valueOf(optionsCount));
            }
        });
    }

    /**
     * Clears auto-payment on the server. The three stored values are zeroed and the screen redrawn
     * only after success, so a failure leaves the local values as they were.
     */
    private void clearAutoPaymentParams() {
        executeObservable(NetworkManager.getInstance().clearAutoPayParams(), new SimpleSubscriber<Result<Void>>() {
            @Override
            public void onSuccess(Result<Void> result) {
                super.onSuccess(result);
                Preference.setAutoPayAmount(0);
                Preference.setAutoPayBalanceThreshold(0);
                Preference.setAutoPayMaxAmountMonth(0);
                setupContent();
            }
        });
    }

    /**
     * PinCodeActivity reads the action from its fragment arguments under EXTRA_ACTION_TYPE. The
     * request code routes the answer back to onActivityResult.
     */
    private void startPinCodeActivity(PinCodeActionType action) {
        Timber.d("runPinCodeActivity for result from settings with action type: %s", action);
        Bundle bundle = new Bundle();
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putSerializable("EXTRA_ACTION_TYPE", action);
        bundle.putBundle("EXTRA_START_FRAG_ARGS", fragmentArgs);
        startActivityForResult(new Intent(getActivity(), PinCodeActivity.class).putExtras(bundle), PinCodeActivity.PIN_CODE_REQUEST_CODE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("onActivityResult requestCode %s, resultCode %s", requestCode, resultCode);
        // A tariff request that returns NETWORK_ERROR_CODE shows a no-connection message. That
        // request then still reaches super in the else branch below.
        if (requestCode == TariffOptionsActivity.TARIFF_ACTIVITY_REQUEST_CODE && resultCode == TariffOptionsActivity.NETWORK_ERROR_CODE) {
            getAbstractActivity().showErrorMessage(getString(R.string.error_no_connection));
        }
        if (requestCode == PinCodeActivity.PIN_CODE_REQUEST_CODE) {
            // Whatever the result, the PIN switch is resynced from the stored PIN. This undoes the
            // user's flip from mOnCheckedChangeListener when the PIN screen ends without a change.
            pinCodeSwitch.setOnCheckedChangeListener(null);
            pinCodeSwitch.setChecked(!TextUtils.isEmpty(Preference.getPinCode()));
            pinCodeSwitch.setOnCheckedChangeListener(mOnCheckedChangeListener);
            if (data != null) {
                // The returned status string chooses a success dialog. Any other status shows
                // nothing.
                switch (data.getStringExtra(PinCodeActivity.REQUEST_STATUS)) {
                    case "EDIT_PINCODE_SUCCESS":
                        showSuccessEditPinDialog();
                        break;
                    case "CREATE_PINCODE_SUCCESS":
                        showSuccessCreatePinDialog();
                        break;
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * onSuccess only redraws. setupContent takes push values from DataBaseGateway, not from this
     * result.
     */
    protected void getPushParams() {
        RequestPushParams params = new RequestPushParams();
        executeObservable(NetworkManager.getInstance().getPushParams(params), new SimpleSubscriber<Result<List<PushParams>>>() {
            @Override
            public void onSuccess(Result<List<PushParams>> result) {
                setupContent();
            }
        });
    }

    /**
     * Stores the server's auto-pay values in Preference before redrawing, because setupContent
     * reads only from Preference.
     */
    protected void getAutoPayParams() {
        executeObservable(NetworkManager.getInstance().getAutoPayParams(), new SimpleSubscriber<Result<ResultAutoPayParams>>() {
            @Override
            public void onSuccess(Result<ResultAutoPayParams> result) {
                super.onSuccess(result);
                Preference.updateAutoPayParams(result.getData());
                setupContent();
            }
        });
    }

    /**
     * Exact, case-sensitive match against On. Null or any other value counts as off.
     */
    protected boolean isOn(String value) {
        return TextUtils.equals(value, "On");
    }

    /**
     * Each of these attaches a listener that sends the switch's new value. The type's opposite
     * value is passed as the value to restore if the request fails.
     */
    public void updateCreditParams() {
        pushParamCreditSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> updatePushParams(PushRequestType.CREDIT, isChecked ? PushRequestType.setParamOn() : PushRequestType.setParamOff(), PushRequestType.CREDIT.oppositeValue()));
    }

    public void updateDebitParams() {
        pushParamDebitSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> updatePushParams(PushRequestType.DEBIT, isChecked ? PushRequestType.setParamOn() : PushRequestType.setParamOff(), PushRequestType.DEBIT.oppositeValue()));
    }

    public void updateMessageParams() {
        pushParamMessageSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> updatePushParams(PushRequestType.MESSAGE, isChecked ? PushRequestType.setParamOn() : PushRequestType.setParamOff(), PushRequestType.MESSAGE.oppositeValue()));
    }

    public void updateNewsParams() {
        pushParamNewsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> updatePushParams(PushRequestType.NEWS, isChecked ? PushRequestType.setParamOn() : PushRequestType.setParamOff(), PushRequestType.NEWS.oppositeValue()));
    }

    public void updateLowBalanceParams(boolean isOn, String threshold) {
        // The threshold is formatted with contract_price_format_string and shown only while the
        // alert is on. The listener keeps that visibility in step when the switch changes.
        String balance = String.format(getString(R.string.contract_price_format_string), threshold);
        criticalBalanceNotificationTv.setText(balance);
        criticalBalanceNotificationTv.setVisibility(isOn ? View.VISIBLE : View.GONE);
        pushParamLowBalanceSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updatePushParams(PushRequestType.LOW_BALANCE, isChecked ? PushRequestType.setParamOn() : PushRequestType.setParamOff(), PushRequestType.LOW_BALANCE.oppositeValue());
            criticalBalanceNotificationTv.setVisibility(isChecked ? View.VISIBLE : View.GONE);

        });
    }

    /**
     * Updates one push parameter ahead of the answer: onStart writes the new value to the local
     * table before the request runs, and onError writes oldValue back. When oldValue is empty, as
     * in the logout token call, a failure is neither reported nor redrawn. Otherwise the error
     * goes to the base handler and the switches are reloaded from the restored table.
     */
    public void updatePushParams(PushRequestType type, String paramValue, String oldValue) {
        RequestUpdatePushParams params = new RequestUpdatePushParams(type, paramValue);
        executeObservable(NetworkManager.getInstance().updatePushParams(params), new SimpleSubscriber<Result<String>>() {
            @Override
            public void onStart() {
                DataBaseGateway.getInstance().updatePushParam(type.getCode(), paramValue);
            }

            @Override
            public void onError(Throwable e) {
                DataBaseGateway.getInstance().updatePushParam(type.getCode(), oldValue);
                if(!TextUtils.equals(oldValue, "")) {
                    super.onError(e);
                    Timber.e("error update push param");
                    refreshPushParams();
                }
            }

            @Override
            public void onSuccess(Result<String> result) {
                Timber.e("update push param onSuccess");
            }



        });
    }

    /**
     * Confirms an edited PIN, with a single OK button. The create confirmation below works the
     * same way.
     */
    private void showSuccessEditPinDialog() {
        DialogType.SIMPLE.showDialog(getFragmentManager(), new IDialogCallbackListener() {
            @Override
            public void onOK(Object data) {
                Timber.d("OK clicked");
            }

            @Override
            public void onCancel(Object data) {
                Timber.d("cancel clicked");
            }

            @Override
            public void onItemClick(Object position) {

            }
        }, new SimpleDialogData(getString(R.string.dialog_pin_code_edit_label), getString(R.string.dialog_pin_code_success_edit), getString(R.string.date_picker_text_ok), null));
    }

    private void showSuccessCreatePinDialog() {
        DialogType.SIMPLE.showDialog(getFragmentManager(), new IDialogCallbackListener() {
            @Override
            public void onOK(Object data) {
                Timber.d("OK clicked");
            }

            @Override
            public void onCancel(Object data) {
                Timber.d("cancel clicked");
            }

            @Override
            public void onItemClick(Object position) {

            }
        }, new SimpleDialogData(getString(R.string.dialog_pin_code_create_label), getString(R.string.dialog_pin_code_success_create), getString(R.string.date_picker_text_ok), null));
    }

    /**
     * Asks before replacing an existing email. OK opens ChangeEmailActivity, and the keyboard is
     * hidden in both cases.
     */
    private void changeEmailDialog() {
        DialogType.SIMPLE.showDialog(getFragmentManager(), new SimpleDialogCallbackListener<Object>() {
            @Override
            public void onOK(Object data) {
                super.onOK(data);
                getAbstractActivity().hideVirtualKeyboard();
                Timber.d("OK clicked");
                startActivity(new Intent(getActivity(), ChangeEmailActivity.class));
            }

            @Override
            public void onCancel(Object data) {
                getAbstractActivity().hideVirtualKeyboard();
                super.onCancel(data);
            }
        }, new SimpleDialogData(getString(R.string.dialog_change_email_title), getString(R.string.dialog_change_email_message), getString(R.string.dialog_continue), getString(R.string.dialog_cancel)));
    }

    /**
     * Same flow as the email dialog, for an existing phone number.
     */
    private void changePhoneNumberDialog() {
        DialogType.SIMPLE.showDialog(getFragmentManager(), new SimpleDialogCallbackListener<Object>() {
            @Override
            public void onOK(Object data) {
                super.onOK(data);
                Timber.d("OK clicked");
                startActivity(new Intent(getActivity(), ChangePhoneActivity.class));
                getAbstractActivity().hideVirtualKeyboard();
            }

            @Override
            public void onCancel(Object data) {
                super.onCancel(data);
                getAbstractActivity().hideVirtualKeyboard();
            }
        }, new SimpleDialogData(getString(R.string.dialog_change_phone_title), getString(R.string.dialog_change_phone_message), getString(R.string.dialog_continue), getString(R.string.dialog_cancel)));
    }

    /**
     * Used from the PIN row rather than the switch, so cancelling needs no switch revert.
     */
    private void showEnablePincodeDialog() {
        DialogType.SIMPLE.showDialog(getFragmentManager(), new IDialogCallbackListener() {
            @Override
            public void onOK(Object data) {
                Timber.d("OK clicked");
                startPinCodeActivity(PinCodeActionType.CREATE);
            }

            @Override
            public void onCancel(Object data) {
                Timber.d("cancel clicked");
            }

            @Override
            public void onItemClick(Object position) {

            }
        }, new SimpleDialogData(getString(R.string.dialog_pin_code_activate_title), getString(R.string.dialog_pin_code_activate_message), getString(R.string.dialog_continue), getString(R.string.dialog_cancel)));
    }

    /**
     * Shown only when a PIN is stored. OK opens the PIN screen in EDIT mode, and its success
     * status later brings the edit confirmation dialog.
     */
    private void showChangePincodeDialog() {
        DialogType.SIMPLE.showDialog(getFragmentManager(), new IDialogCallbackListener() {
            @Override
            public void onOK(Object data) {
                Timber.d("OK clicked");
                startPinCodeActivity(PinCodeActionType.EDIT);
            }

            @Override
            public void onCancel(Object data) {
                Timber.d("cancel clicked");
            }

            @Override
            public void onItemClick(Object position) {

            }
        }, new SimpleDialogData(getString(R.string.dialog_pin_code_change_title), getString(R.string.dialog_pin_code_change_message), getString(R.string.dialog_continue), getString(R.string.dialog_cancel)));


    }

    /**
     * Edits the payment amount; the message states the 100 to 15000 range. The entry goes through
     * Integer.parseInt, so the dialog must return digits. The threshold and limit are passed
     * unchanged from Preference.
     */
    private void showEditAutoPaymnetSumDialog() {
        DialogType.EDIT_AUTO_PAYMENT.showDialog(getFragmentManager(), new SimpleDialogCallbackListener<String>() {
            @Override
            public void onOK(String data) {
                super.onOK(data);
                getAbstractActivity().hideVirtualKeyboard();
                updateAutoPaymentParams(Integer.parseInt(data), Preference.getAutoPayBalanceThreshold(), Preference.getAutoPayMaxAmountMonth());
            }
        }, new SimpleDialogData(getString(R.string.auto_payment_sum), getString(R.string.auto_payment_sum_limit, 100, 15000), getString(R.string.dialog_save), getString(R.string.dialog_cancel)));
    }

    /**
     * Threshold editor: only the second argument changes.
     */
    private void showEditAutoPaymentThresholdDialog() {
        DialogType.EDIT_DIGITS.showDialog(getFragmentManager(), new SimpleDialogCallbackListener<String>() {
            @Override
            public void onOK(String data) {
                super.onOK(data);
                getAbstractActivity().hideVirtualKeyboard();
                updateAutoPaymentParams(Preference.getAutoPayAmount(), Integer.parseInt(data), Preference.getAutoPayMaxAmountMonth());
            }
        }, new SimpleDialogData(getString(R.string.auto_payment_threshold), null, getString(R.string.dialog_save), getString(R.string.dialog_cancel)));
    }

    /**
     * Monthly limit editor: only the third argument changes.
     */
    private void showEditAutoPaymentDialog() {
        DialogType.EDIT_DIGITS.showDialog(getFragmentManager(), new SimpleDialogCallbackListener<String>() {
            @Override
            public void onOK(String data) {
                super.onOK(data);
                getAbstractActivity().hideVirtualKeyboard();
                updateAutoPaymentParams(Preference.getAutoPayAmount(), Preference.getAutoPayBalanceThreshold(), Integer.parseInt(data));
            }
        }, new SimpleDialogData(getString(R.string.auto_payment_limit), null, getString(R.string.dialog_save), getString(R.string.dialog_cancel)));
    }

    private void showEditCriticalThresholdDialog() {
        // The hint shows the minimum from R.integer.min_threshold. On OK the label updates at
        // once. The previous threshold is read from entry 7 of the push table before the update so
        // updatePushParams can restore it on failure; that read requires the table to hold at
        // least eight entries.
        String hint = String.format(getString(R.string.from_rub), getResources().getInteger(R.integer.min_threshold));
        DialogType.EDIT_CRITICAL_BALANCE_THRESHOLD.showDialog(getFragmentManager(), new SimpleDialogCallbackListener<String>() {
            @Override
            public void onOK(String data) {
                super.onOK(data);
                String balance = String.format(getString(R.string.contract_price_format_string), data);
                String oldValue = DataBaseGateway.getInstance().getPushParams().get(7).getValue();
                criticalBalanceNotificationTv.setText(balance);
                getAbstractActivity().hideVirtualKeyboard();
                updatePushParams(PushRequestType.CRITICAL_BALANCE_THRESHOLD, data, oldValue);

            }

            @Override
            public void onCancel(String data) {
                getAbstractActivity().hideVirtualKeyboard();
                super.onCancel(data);
            }
        }, new SimpleDialogData(getString(R.string.critical_balanse_sum), hint, getString(R.string.dialog_save), getString(R.string.dialog_cancel)));
    }

    /**
     * Logs out after confirmation. When the logout request starts, the push token is sent as empty
     * with an empty old value, so a failure of that call stays silent.
     */
    private void showLogOutDialog() {
        DialogType.SIMPLE.showDialog(getFragmentManager(), new IDialogCallbackListener() {
            @Override
            public void onOK(Object data) {
                Timber.d("OK clicked");
                executeObservable(NetworkManager.getInstance().logOut(), new SimpleSubscriber<Result<Void>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        updatePushParams(PushRequestType.TOKEN, "", "");
                    }

                    @Override
                    public void onSuccess(Result<Void> result) {
                        // Success wipes local state: widget, database tables, token, filter,
                        // profile, PIN, unread counts, auto-pay values and the statistics cache.
                        // Navigation then switches to the home branch.
                        WidgetUtils.updateBalanceWidget(getActivity(), null);
                        DataBaseGateway.getInstance().clearAllTables();
                        NetworkManager.clearToken();
                        Preference.resetFilter();
                        Preference.clearUserProfile();
                        Preference.setPinCode("");
                        Preference.setUnreadCounts(0, 0);
                        Preference.updateAutoPayParams(new ResultAutoPayParams());
                        StatisticsFragment.models = null;
                        getAbstractActivity().refreshNavigationByUserType(true);
                        getTransitManager().switchBranch(HomeFragment.class);
                    }
                });
            }

            @Override
            public void onCancel(Object data) {
                Timber.d("cancel clicked");
            }

            @Override
            public void onItemClick(Object position) {

            }
        }, new SimpleDialogData(getString(R.string.dialog_loguot_title), getString(R.string.dialog_loguot_message), getString(R.string.yes), getString(R.string.dialog_cancel)));
    }


    /**
     * Sends the new login. It is stored and shown only when onNext sees a successful result. The
     * keyboard is hidden right after the request starts, not after it ends.
     */
    private void showChangeLoginDialog() {
        DialogType.EDIT_LOGIN.showDialog(getFragmentManager(), new IDialogCallbackListener() {
            @Override
            public void onOK(Object data) {
                Timber.d("OK clicked %s", data);
                executeObservable(NetworkManager.getInstance().changeLogin((String) data), new SimpleSubscriber<Result<String>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        Timber.d("change login start");
                    }

                    @Override
                    public void onSuccess(Result<String> result) {
                        super.onStart();
                    }

                    @Override
                    public void onNext(Result<String> result) {
                        super.onNext(result);
                        if (result.isSuccessful()) {
                            Preference.setUserLogin((String) data);
                            login.setText((String) data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Timber.e(e);
                    }
                });
                getAbstractActivity().hideVirtualKeyboard();
            }

            @Override
            public void onCancel(Object data) {
                Timber.d("cancel clicked");
                getAbstractActivity().hideVirtualKeyboard();
            }

            @Override
            public void onItemClick(Object position) {

            }
        }, new SimpleDialogData(getString(R.string.dialog_edit_login_title), getString(R.string.dialog_edit_login_message), getString(R.string.yes), getString(R.string.dialog_cancel)));
    }

    /**
     * Maps the stored interval to its display name by exact match; for example 1800000 gives
     * names[2]. Any other value falls back to names[0], the same name as the 5-second default.
     */
    private String getPinCodeIntervalName() {
        long interval = Preference.getPinCodeInterval();
        String[] names = getResources().getStringArray(R.array.pincode_delays);
        if (interval == DEFAULT_INTERVAL) {
            return names[0];
        } else if (interval == FIVE_MINUTES_INTERVAL) {
            return names[1];
        } else if (interval == THIRTY_MINUTES_INTERVAL) {
            return names[2];
        } else if (interval == ONE_HOUR_INTERVAL) {
            return names[3];
        } else {
            return names[0];
        }
    }

}
