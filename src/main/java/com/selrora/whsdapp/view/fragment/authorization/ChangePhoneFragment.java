/*
 * Lets the user enter a new phone number, asks the server to link it to the account, then hands
 * the number to the hosting activity. Arguments decide whether a tip is shown, onAttach captures
 * the activity as the listener, and initView wires the toolbar, live validation and the button's
 * click handler. While the request runs, showProgress locks the button and the field; on success a
 * toast confirms the code was sent and onPhoneLinked receives the prepared number.
 */
package com.selrora.whsdapp.view.fragment.authorization;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.Utils;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.fragment.AbstractFragment;

@Layout(R.layout.fragment_change_phone)
public class ChangePhoneFragment extends AbstractFragment {

    public static final String KEY_SHOW_TIP = "KEY_SHOW_TIP";

    @BindView(R.id.change_phone_toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    protected TextView toolbarTitle;
    @BindView(R.id.edit_text)
    protected EditText etPhone;
    @BindView(R.id.tv_tip)
    protected TextView tvTip;
    @BindView(R.id.change_phone_button)
    protected Button changePhoneButton;

    private boolean showTip; /*Whether the tip text is visible.*/
    /**
     * Set in onAttach and called from the success callback without a null check, so a request
     * result is expected only while the fragment is attached.
     */
    OnChangePhoneListener mListener;

    @Override
    protected void parseArguments(){
        super.parseArguments();
        // With no arguments, showTip keeps its default of false and the tip stays hidden.
        if (getArguments() != null) {
            showTip = getArguments().getBoolean(KEY_SHOW_TIP);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // An activity that does not implement the interface fails here with a message naming
            // it, rather than at the first linked phone.
            mListener = (OnChangePhoneListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnChangePhoneListener");
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        initToolbar();
        getAbstractActivity().showOrHideNavigationPanel(false);
        setCheckInputs();
        onChangePhoneClicked();
        tvTip.setVisibility(showTip ? View.VISIBLE : View.GONE);
    }

    private void setCheckInputs() {
        // RxBinding emits the field's current text on subscribe, so the button state is set at
        // once; distinctUntilChanged then forwards only flips between valid and invalid, restyling
        // the button in white or the dimmer colour.
        RxTextView.textChanges(etPhone)
                .map(charSequence -> Utils.isPhoneValid(etPhone.getText()))
                .distinctUntilChanged()
                .subscribe(phoneValid -> {
                    changePhoneButton.setEnabled(phoneValid);
                    changePhoneButton.setTextColor(ContextCompat.getColor(getActivity(), phoneValid ? R.color.colorWhite : R.color.colorWhite70));
                });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A first character other than '+' rewrites the field: "7" becomes "+7" and the
                // cursor moves to the end; the nested change has length 2, so it does not fire
                // again.
                if (s.length() == 1 && s.toString().charAt(0) != '+') {
                    etPhone.setText("+" + s);
                    etPhone.setSelection(etPhone.getText().length());
                }
            }
        });
    }


    public void onChangePhoneClicked() {
        changePhoneButton.setOnClickListener(view -> {
            showProgress(true);
            // The trimmed text is normalised once, and that same value is sent, shown formatted in
            // the toast and passed to the listener.
            final String phone = Utils.preparePhone(etPhone.getText().toString().trim());
            executeObservable(NetworkManager.getInstance().linkPhone(phone),
                    new SimpleSubscriber<Result<Void>>() {
                @Override
                public void onSuccess(Result<Void> result) {
                    Toast.makeText(getActivity(), getString(R.string.toast_code_sent, Utils.formatPhone(phone)), Toast.LENGTH_SHORT).show();
                    mListener.onPhoneLinked(phone);
                }
            });
        });
    }


    @Override
    protected void initToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbarTitle.setText(getString(R.string.label_change_phone));
        toolbar.setNavigationOnClickListener(v -> onNavigationClicked());
    }

    @Override
    protected void showProgress(boolean show) {
        super.showProgress(show);
        // Disabling both views during a request blocks a second submit and any edit to the number
        // in flight.
        changePhoneButton.setEnabled(!show);
        etPhone.setEnabled(!show);
    }


    public interface OnChangePhoneListener {
        void onPhoneLinked(String phone);
    }
}
