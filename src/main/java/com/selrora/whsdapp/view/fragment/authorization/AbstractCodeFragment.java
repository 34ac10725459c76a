/*
 * Serves as the base for screens where the user types a code that was sent to them, with a resend
 * option after a one-minute countdown. parseArguments reads the restore id and contact info.
 * onResume shows the countdown or the resend link according to countDownDone; on an empty field it
 * also disables accept, shows a toast saying where the code went and starts the timer. Each text
 * change enables accept once more than three characters are in, onStop cancels the timer, and
 * subclasses supply the resend and accept actions.
 */
package com.selrora.whsdapp.view.fragment.authorization;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.Utils;
import com.selrora.whsdapp.controller.network.utils.DateUtils;
import com.selrora.whsdapp.model.SimpleDialogData;
import com.selrora.whsdapp.view.dialog.DialogType;
import com.selrora.whsdapp.view.dialog.event.IDialogCallbackListener;
import com.selrora.whsdapp.view.fragment.AbstractFragment;

import timber.log.Timber;

public abstract class AbstractCodeFragment extends AbstractFragment {

    public static final String EXTRA_RESTORE_ID = "EXTRA_RESTORE_ID";
    public static final String EXTRA_CONTACT_INFO = "EXTRA_CONTACT_INFO";

    @BindView(R.id.acceptBtn)
    protected Button acceptBtn;
    @BindView(R.id.resend_btn)
    protected TextView resendBtn;
    @BindView(R.id.chronometer)
    protected TextView chronometer;
    protected CountDownTimer mCountDownTimer;

    /**
     * Becomes true only in onFinish and returns to false whenever a countdown starts; it decides
     * which of chronometer and resendBtn is visible.
     */
    private boolean countDownDone = false;

    @BindView(R.id.codeEdit)
    protected AppCompatEditText codeEdit;

    protected String restoreID = null;
    protected String contactInfo = null;

    @Override
    protected void parseArguments() {
        super.parseArguments();
        if (getArguments() != null) {
            this.restoreID = getArguments().getString(EXTRA_RESTORE_ID);
            this.contactInfo = getArguments().getString(EXTRA_CONTACT_INFO);
        }
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.code_accept);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initToolbar();


    }

    @Override public void onResume() {
        super.onResume();
        resendBtn.setVisibility(countDownDone ? View.VISIBLE : View.GONE);
        chronometer.setVisibility(!countDownDone ? View.VISIBLE : View.GONE);
        // An empty field counts as a fresh screen, so each resume with nothing typed shows the
        // toast again and starts a full countdown.
        if (codeEdit.getText().toString().length() == 0) {
            setViewEnabled(acceptBtn, false);
            validContactInfo();
            startChronometer();
        } else if (!countDownDone) {
            // The countdown cancelled in onStop runs again.
            startChronometer();
        }
    }

    private void validContactInfo() {
        // Shows nothing for null contact info or for a value that is neither a valid phone number
        // nor a valid email.
        if (this.contactInfo == null) return;
        if (Utils.isPhoneValid(this.contactInfo)) {
            Toast.makeText(getActivity(), String.format(getString(R.string.code_was_send_for_phone), this.contactInfo), Toast.LENGTH_SHORT).show();
        } else if (Utils.isEmailValid(this.contactInfo)) {
            Toast.makeText(getActivity(), String.format(getString(R.string.code_was_send_for_email), this.contactInfo), Toast.LENGTH_SHORT).show();
        }
    }

    @OnTextChanged(value = R.id.codeEdit, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void validateCode() {
        // More than three characters, so four or more, enables accept; with 3 digits the button
        // stays disabled at half opacity.
        boolean isEnabled = (codeEdit.getText().toString().length() > 3);
        setViewEnabled(acceptBtn, isEnabled);
    }

    protected abstract void onResendClick();

    protected abstract void acceptBtnClicked();

    @Override
    protected int getNavigationIconResId() {
        return R.drawable.ic_arrow_back;
    }


    protected void setViewEnabled(Button v, boolean isEnabled) {
        v.setEnabled(isEnabled);
        // Disabled buttons are dimmed to half opacity as well as made unclickable.
        v.setAlpha(isEnabled ? 1f : 0.5f);
    }

    protected void startChronometer() {
        countDownDone = false;
        resendBtn.setVisibility(View.GONE);
        chronometer.setVisibility(View.VISIBLE);
        // Counts sixty seconds in one-second ticks. Each call replaces mCountDownTimer with a
        // fresh full minute, so a resume restarts the count rather than continuing it.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // The isAdded check keeps getString and the views from being used when a tick or
                // the finish arrives after the fragment is detached.
                if (isAdded())
                    chronometer.setText(String.format(getString(R.string.resend_timer_message), DateUtils.parseTimeForTimer(millisUntilFinished)));
            }

            public void onFinish() {
                if (isAdded()) {
                    countDownDone = true;
                    chronometer.setVisibility(View.GONE);
                    resendBtn.setVisibility(View.VISIBLE);
                }
            }
        }.start();
    }


    protected void showErrorDialog() {
        // Shows a user-not-found dialog with only a close button; its callbacks just log.
        SimpleDialogData simpleDialogData = new SimpleDialogData(null, getString(R.string.user_not_found), getString(R.string.close), null);
        DialogType.SIMPLE.showDialog(getFragmentManager(), new IDialogCallbackListener() {
            @Override
            public void onOK(Object object) {
                Timber.d("OK clicked");
            }

            @Override
            public void onCancel(Object object) {
                Timber.d("cancel clicked");
            }

            @Override
            public void onItemClick(Object object) {

            }
        }, simpleDialogData);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopped here, as onResume starts a new one.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = null;
    }

}
