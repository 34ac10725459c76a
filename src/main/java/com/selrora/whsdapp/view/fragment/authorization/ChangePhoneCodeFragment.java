/*
 * Confirms a phone number with a code sent to it. A 300-second countdown runs on opening and again
 * after each resend, showing the time left and then swapping in the resend button. The send button
 * is enabled once the code has four characters. Sending calls linkPhoneCode, then checkStatus
 * polls getLinkPhoneNumberCode until a response code ends polling or ten tries pass. Every request
 * and the timer are started with a CompositeSubscription owned by the fragment, which onDestroy
 * unsubscribes, and a non-cancelable dialog shows progress.
 */
package com.selrora.whsdapp.view.fragment.authorization;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.Utils;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.network.utils.RxUtils;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.model.network.ResultLinkPhoneNumberCode;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.fragment.AbstractFragment;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

@Layout(R.layout.fragment_change_phone_code)
public class ChangePhoneCodeFragment extends AbstractFragment {

    /**
     * Argument key for the phone number. Both send and resend read it from getArguments(), so the
     * fragment needs arguments holding it.
     */
    public static final String KEY_PHONE = "KEY_PHONE";

    /**
     * Created once in the constructor and unsubscribed in onDestroy. It is passed to
     * RxUtils.executeObservable with each request and with the timer.
     */
    private CompositeSubscription fragmentCompositeSubscription;
    private MaterialDialog dialog;

    @BindView(R.id.send_code_button)
    protected Button sendCodeButton;

    @BindView(R.id.resend_code_button)
    protected Button resendCodeButton;

    @BindView(R.id.timer_text)
    protected TextView tvTimer;

    @BindView(R.id.edit_text)
    protected EditText etCode;

    @BindView(R.id.change_phone_toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    protected TextView toolbarTitle;

    public ChangePhoneCodeFragment() {
        fragmentCompositeSubscription = new CompositeSubscription();
    }

    /**
     * Counts status responses in the current polling round; reset to zero each time linkPhoneCode
     * succeeds.
     */
    int checkPhoneCodeCount = 0;

    @Override
    protected void initView(View view) {
        super.initView(view);
        initToolbar();
        getAbstractActivity().showOrHideNavigationPanel(false);
        setCheckInputs();
        onSendCodeClicked();
        onResendCodeClicked();
        startTimer();
    }

    private void setCheckInputs() {
        // The send button is enabled once the code has at least four characters. The lambda
        // parameter codeLongEnough carries that result.
        RxTextView
                .textChanges(etCode)
                .map(sequence -> sequence.length() >= 4)
                .distinctUntilChanged()
                .subscribe(codeLongEnough -> {
                    sendCodeButton.setEnabled(codeLongEnough);
                    sendCodeButton.
                            setTextColor(
                                    ContextCompat.getColor(
                                            getActivity(),
                                            codeLongEnough
                                                    ? R.color.colorWhite
                                                    : R.color.colorWhite70));
                });
    }

    final void startTimer() {
        // interval emits 0, 1, 2 and so on, one second apart, starting at once. takeWhile passes
        // ticks 0 to 299 and completes at 300, and the map turns them into 300 down to 1. So
        // onNext first shows 300, and onCompleted fires about 300 seconds in.
        Observable<Integer> observable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .takeWhile(tick -> tick < 300)
                .map(tick -> 300 - tick.intValue());
        executeObservable(observable, new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                tvTimer.setVisibility(View.GONE);
                resendCodeButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer integer) {
                // Each tick shows the timer and hides the resend button, so a timer restarted by
                // resend hides the button again.
                tvTimer.setVisibility(View.VISIBLE);
                resendCodeButton.setVisibility(View.GONE);
                tvTimer.setText(getString(R.string.label_change_phone_code_timer, Utils.formatSeconds(integer)));
            }
        });
    }

    public void onSendCodeClicked() {
        sendCodeButton.setOnClickListener(view -> {
            getAbstractActivity().hideVirtualKeyboard();
            String phone = Utils.preparePhone(getArguments().getString(KEY_PHONE));
            String code = etCode.getText().toString().trim();
            Observable<Result<Void>> observable =
                    NetworkManager.getInstance().linkPhoneCode(phone, code);
            executeObservable(observable, new SimpleSubscriber<Result<Void>>() {
                @Override
                public void onSuccess(Result<Void> result) {
                    // Resets the counter before a fresh polling round, so each submitted code gets
                    // its own ten tries.
                    checkPhoneCodeCount = 0;
                    checkStatus();
                }

                @Override
                public void onCompleted() {

                }
            });
        });
    }

    final void checkStatus() {
        Observable<Result<ResultLinkPhoneNumberCode>> observable =
                NetworkManager.getInstance().getLinkPhoneNumberCode()
                .delay(1, TimeUnit.SECONDS);
        executeObservable(observable, new SimpleSubscriber<Result<ResultLinkPhoneNumberCode>>() {
            @Override
            public void onSuccess(Result<ResultLinkPhoneNumberCode> result) {
                checkPhoneCodeCount++;
                String code = result.getData().code;
                String message = result.getData().message;
                // Response code '3' ends polling and leaves the screen. '0' and '999' end it with
                // an error built from that code and the server message, and parseInt cannot fail
                // on them. Any other code polls again. For example, the tenth such response makes
                // checkPhoneCodeCount 10, which fails the < 10 test and reports error -999 with an
                // empty message.
                if ("3".equals(code)) {
                    showProgress(false);
                    onNavigationClicked();
                } else if ("0".equals(code) || "999".equals(code)) {
                    showProgress(false);
                    getAbstractActivity().getErrorHandler().handleError(new com.selrora.whsdapp.model.network.Error(Integer.parseInt(code), message));
                } else if (checkPhoneCodeCount < 10) {
                    checkStatus();
                } else {
                    showProgress(false);
                    getAbstractActivity().getErrorHandler().handleError(new com.selrora.whsdapp.model.network.Error(-999, ""));
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onStart() {

            }
        });
    }


    public void onResendCodeClicked() {
        // Requests a new code for the same phone and restarts the countdown only once that request
        // succeeds.
        resendCodeButton.setOnClickListener(view -> {
            String phone = Utils.preparePhone(getArguments().getString(KEY_PHONE));
            Observable<Result<Void>> observable =
                    NetworkManager.getInstance().linkPhone(phone);
            executeObservable(observable, new SimpleSubscriber<Result<Void>>() {
                @Override
                public void onSuccess(Result<Void> result) {
                    startTimer();
                }

                @Override
                public void onStart() {

                }
            });
        });
    }

    @Override
    protected void initToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbarTitle.setText(getString(R.string.label_change_phone_code));
        toolbar.setNavigationOnClickListener(view -> onNavigationClicked());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing the composite ends every subscription it holds; the checks skip the call
        // when it is already unsubscribed.
        if (fragmentCompositeSubscription != null && !fragmentCompositeSubscription.isUnsubscribed()) {
            fragmentCompositeSubscription.unsubscribe();
        }
    }


    @Override
    protected void executeObservable(Observable observable, Observer observer) {
        // Overridden so every request and the timer are started with this fragment's composite,
        // which onDestroy unsubscribes.
        RxUtils.executeObservable(observable, observer, fragmentCompositeSubscription);
    }


    @Override
    protected void showProgress(boolean isProgress) {
        super.showProgress(isProgress);
        if (isProgress) {
            // The dialog is built on first use and reused after that. The user cannot cancel it,
            // so it stays until showProgress(false) dismisses it.
            if (dialog == null) {
                dialog = new MaterialDialog.Builder(getActivity())
                        .content(R.string.wait)
                        .progress(true, 0)
                        .cancelable(false)
                        .build();
            }
            dialog.show();
        } else if (dialog != null) {
            dialog.dismiss();
        }
    }
}
