/*
 * Drives a four-digit PIN screen that checks, creates, changes or removes the stored PIN,
 * depending on the action type that parseArguments reads before initView runs. A hidden EditText
 * takes the typed digits. Its watcher mirrors the length onto the ImageView dots in mDotsContainer
 * and calls checkPinCode once four digits are in. checkPinCode compares input with the PIN in
 * Preference and keeps the first entry in mPreviousEnteredPinCode for the create and change flows.
 * It then either finishes the host activity with a result or plays a shake that clears the field,
 * while the toolbar's forgot item restarts authorization in a new task.
 */
package com.selrora.whsdapp.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.model.enums.PinCodeActionType;
import com.selrora.whsdapp.view.activity.AuthorizationActivity;
import com.selrora.whsdapp.view.activity.PinCodeActivity;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.dialog.event.SimpleAnimationListener;

import timber.log.Timber;

/**
 * The watcher casts and indexes the children of dotsContainer by typed length, so the layout must
 * hold at least four ImageView children there.
 */
@Layout(R.layout.fragment_pin_code)
public class PinCodeFragment extends AbstractFragment implements Toolbar.OnMenuItemClickListener {

    /**
     * Sets how many digits trigger checkPinCode, caps how much the field keeps, and is one past
     * the highest dot index the watcher touches.
     */
    private static final int PIN_CODE_LENGTH = 4;

    @BindView(R.id.pinCodeTitle) protected TextView mPinCodeTitle;
    @BindView(R.id.editText) protected EditText mEditText;
    @BindView(R.id.dotsContainer) protected LinearLayout mDotsContainer;

    /**
     * Stays ENTER when the fragment has no arguments bundle, because parseArguments only
     * overwrites it when arguments exist.
     */
    private PinCodeActionType mPinCodeActionType = PinCodeActionType.ENTER;
    /**
     * Holds the first of two matching entries in the create and change flows; empty means that
     * first entry has not been taken yet.
     */
    private String mPreviousEnteredPinCode = "";
    /**
     * Set once the current PIN is confirmed in EDIT mode, which switches later entries over to
     * choosing and repeating the new PIN.
     */
    private boolean isEnterPinCodeBeforeEdit;

    @Override
    protected void initView(View view) {

        // ENTER also resets the stored last-active time to zero before asking for the PIN.
        switch (mPinCodeActionType) {
            case ENTER:
                Preference.setPinCodeLastActiveMillis(0L);
                mPinCodeTitle.setText(R.string.pin_code_enter);
                break;
            case CREATE:
                mPinCodeTitle.setText(R.string.pin_code_new);
                break;
            case EDIT:
                mPinCodeTitle.setText(R.string.pin_code_old);
                break;
            case DELETE:
                mPinCodeTitle.setText(R.string.pin_code_enter);
                break;
            default:
                Timber.wtf("unexcepted pinCodeActionType");
        }

        mEditText.addTextChangedListener(new TextWatcher() {
            private boolean mBackSpace;
            // Recorded before every edit so afterTextChanged can tell a deletion from an
            // insertion.
            private int mPreviousLength;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mPreviousLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Timber.d("entered pin length is %d", s.length());

                // A shorter text counts as a deletion, and the loop empties every dot from the new
                // length up. Going from 3 digits to 1 empties dots 1 to 3, so clearing the field
                // after an error resets all four.
                mBackSpace = mPreviousLength > s.length();

                if (mBackSpace) {
                    for (int i = s.length(); i < PIN_CODE_LENGTH; i++) {
                        ImageView imageView = (ImageView) mDotsContainer.getChildAt(i);
                        imageView.setImageResource(R.drawable.ic_pin_code_dot_empty);
                    }
                }

                // Fills only the dot for the last digit: a length of 2 fills index 1, and earlier
                // dots stay filled from previous calls. Length 0 is skipped because index -1 does
                // not exist.
                if (mEditText.length() > 0 && mEditText.length() < PIN_CODE_LENGTH + 1) {
                    ImageView imageView = (ImageView) mDotsContainer.getChildAt(mEditText.length() - 1);
                    imageView.setImageResource(R.drawable.ic_pin_code_dot_filled);
                }

                // Cuts the text to four characters; setText runs this watcher again with the
                // shortened text.
                if (mEditText.length() > PIN_CODE_LENGTH) {
                    mEditText.setText(s.subSequence(0, PIN_CODE_LENGTH));
                }

                if (mEditText.length() == PIN_CODE_LENGTH) {
                    Timber.d("start check pinCode");
                    checkPinCode();
                }
            }
        });
        // The short delay lets the view settle before focus and the soft keyboard are requested,
        // and a tap anywhere in the layout asks for the keyboard again.
        mEditText.postDelayed(this::showKeyBoard, 300L);
        view.setOnClickListener(v -> showKeyBoard());
    }

    @Override
    public void onPause() {
        // Only the change and remove flows refresh the last-active time when the screen pauses.
        if (mPinCodeActionType == PinCodeActionType.DELETE || mPinCodeActionType == PinCodeActionType.EDIT) {
            Timber.d("on pause update last active");
            getAbstractActivity().updatePinCodeLastActiveMillis();
        }
        super.onPause();
    }

    private void checkPinCode() {
        Timber.d("check pinCode for type: %s", mPinCodeActionType.name());
        // The forgot item comes from the pin_code menu that getMenuResId gives ENTER, EDIT and
        // DELETE. CREATE gets no such menu, and its branch never uses item.
        MenuItem item = toolbar.getMenu().findItem(R.id.forgot);

        switch (mPinCodeActionType) {
            case ENTER: {
                // A match hides the forgot item, records activity time and returns RESULT_OK to
                // the caller.
                if (mEditText.getText().toString().equals(Preference.getPinCode())) {
                    item.setVisible(false);
                    Timber.d("enter update last active");
                    getAbstractActivity().updatePinCodeLastActiveMillis();
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    showPinCodeError();
                }
            }
            break;
            case CREATE: {
                // The first pass keeps the entry and asks for it again, and the second pass saves
                // it only if both match. After a mismatch the shake clears the field, but
                // mPreviousEnteredPinCode keeps the first entry, so the next try is compared with
                // it.
                if (TextUtils.isEmpty(mPreviousEnteredPinCode)) {
                    mPreviousEnteredPinCode = mEditText.getText().toString();
                    mPinCodeTitle.setText(R.string.pin_code_repeat);
                    mEditText.setText("");
                    setDots(R.drawable.ic_pin_code_dot_empty);
                } else if (mEditText.getText().toString().equals(mPreviousEnteredPinCode)) {
                    Preference.setPinCode(mPreviousEnteredPinCode);
                    Timber.d("create update last active");
                    getAbstractActivity().updatePinCodeLastActiveMillis();
                    Intent intent = new Intent();
                    // The status extra tells the caller which flow succeeded.
                    intent.putExtra(PinCodeActivity.REQUEST_STATUS, "CREATE_PINCODE_SUCCESS");
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    showPinCodeError();
                }
            }
            break;
            case EDIT: {
                // EDIT runs in three stages: confirm the old PIN (the else-if below), take the new
                // one, then repeat it. A mismatch in the last stage keeps the first new entry.
                if (isEnterPinCodeBeforeEdit) {
                    if (TextUtils.isEmpty(mPreviousEnteredPinCode)) {
                        item.setVisible(false);
                        mPreviousEnteredPinCode = mEditText.getText().toString();
                        mPinCodeTitle.setText(R.string.pin_code_repeat);
                        mEditText.setText("");
                        setDots(R.drawable.ic_pin_code_dot_empty);
                    } else if (mEditText.getText().toString().equals(mPreviousEnteredPinCode)) {
                        Preference.setPinCode(mPreviousEnteredPinCode);
                        Timber.d("edit update last active");
                        getAbstractActivity().updatePinCodeLastActiveMillis();
                        Intent intent = new Intent();
                        intent.putExtra(PinCodeActivity.REQUEST_STATUS, "EDIT_PINCODE_SUCCESS");
                        Preference.setPinCode(mPreviousEnteredPinCode);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    } else {
                        showPinCodeError();
                    }
                } else if (mEditText.getText().toString().equals(Preference.getPinCode())) {
                    item.setVisible(false);
                    isEnterPinCodeBeforeEdit = true;
                    mPinCodeTitle.setText(R.string.pin_code_new);
                    mEditText.setText("");
                    setDots(R.drawable.ic_pin_code_dot_empty);
                } else {
                    showPinCodeError();
                }
            }
            break;
            case DELETE: {
                // Removal stores an empty string as the PIN, which onNavigationClicked treats as
                // no PIN set.
                if (mEditText.getText().toString().equals(Preference.getPinCode())) {
                    Preference.setPinCode("");
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    showPinCodeError();
                }
            }
            break;
            default:
                Timber.wtf("unexcepted pinCodeActionType");
        }
    }

    /**
     * The dots switch to the error image and shake. They are emptied and the field cleared only
     * when the animation ends, so the error stays visible for the whole shake.
     */
    private void showPinCodeError() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_dot);
        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                setDots(R.drawable.ic_pin_code_dot_empty);
                mEditText.setText("");
            }
        });
        setDots(R.drawable.ic_pin_code_dot_error);
        mDotsContainer.startAnimation(animation);
    }

    /**
     * Applies the image to every child of the container, whatever their count.
     */
    private void setDots(@DrawableRes int drawableId) {
        for (int i = 0; i < mDotsContainer.getChildCount(); i++) {
            ImageView imageView = (ImageView) mDotsContainer.getChildAt(i);
            imageView.setImageResource(drawableId);
        }
    }

    @Override
    protected void parseArguments() {
        if (getArguments() != null)
            mPinCodeActionType = (PinCodeActionType) getArguments().getSerializable("EXTRA_ACTION_TYPE");
    }

    @Override
    protected void loadContent() {
    }

    private void showKeyBoard() {
        mEditText.requestFocusFromTouch();
        InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected boolean shouldHideKeyboardOnPause() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets up the toolbar on every start, passing this fragment as the menu click listener.
        initToolbar(this);
    }

    @Override
    protected void onNavigationClicked() {
        // Closing an ENTER screen while a PIN is stored zeroes the last-active time and exits the
        // app. Every other case just cancels back to the caller.
        if (!TextUtils.isEmpty(Preference.getPinCode()) && mPinCodeActionType == PinCodeActionType.ENTER) {
            Preference.setPinCodeLastActiveMillis(0L);
            getAbstractActivity().appExit();
        } else {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }

    @Override
    protected int getNavigationIconResId() {
        // Only ENTER gets a close icon; the other flows show a back arrow.
        switch (mPinCodeActionType) {
            case ENTER:
                return R.drawable.ic_close;
            case CREATE:
            case EDIT:
            case DELETE:
                return R.drawable.ic_arrow_back;
            default:
                Timber.wtf("unexcepted pinCodeActionType");
                return 0;
        }
    }

    @Override
    protected int getMenuResId() {
        // CREATE falls to the default case and gets 0, so it has no forgot item.
        switch (mPinCodeActionType) {
            case DELETE:
            case ENTER:
            case EDIT:
                return R.menu.pin_code;
            default:
                Timber.wtf("unexcepted pinCodeActionType");
                return 0;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.forgot) {
            startAuthorizationActivity(true);
            return true;
        }
        return false;
    }

    /**
     * The flag is nested inside EXTRA_START_FRAG_ARGS. The new-task and clear-task flags make the
     * authorization screen the only activity, dropping this one and its caller.
     */
    private void startAuthorizationActivity(boolean shouldClearDateAfterLogin) {
        Timber.d("startAuthorizationActivity from pinCode");

        Bundle args = new Bundle();
        Bundle bundleAuthorizationFragment = new Bundle();
        bundleAuthorizationFragment.putBoolean("EXTRA_SHOULD_CLEAR_DATE_AFTER_LOGIN", shouldClearDateAfterLogin);
        args.putBundle("EXTRA_START_FRAG_ARGS", bundleAuthorizationFragment);

        Intent intent = new Intent(getActivity(), AuthorizationActivity.class)
                .putExtras(args);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
