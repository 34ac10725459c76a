/*
 * Screen that hosts the PIN code fragment with arguments from "EXTRA_START_FRAG_ARGS", and
 * publishes the keys and request code used to start it and read its outcome. Whenever it pauses
 * while a PIN is stored, it compares the time since the PIN was last active with the allowed
 * interval. It then resets the stored last-active time to zero if the interval has run out or the
 * clock reads earlier than that stored time.
 */
package com.selrora.whsdapp.view.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.fsm.transit.core.ITransitManager;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.error.ErrorHandler;
import com.selrora.whsdapp.controller.error.IErrorHandler;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.controller.transit.AuthorizationTransitManager;
import com.selrora.whsdapp.controller.transit.FragmentAction;
import com.selrora.whsdapp.model.enums.PinCodeActionType;
import com.selrora.whsdapp.view.fragment.PinCodeFragment;

public class PinCodeActivity extends AbstractActivity {

    @BindView(R.id.main_container)
    protected View mainContainer;

    public static final String EXTRA_ACTION_TYPE = "EXTRA_ACTION_TYPE";

    public static final String EDIT_PINCODE_SUCCESS = "EDIT_PINCODE_SUCCESS";

    public static final String CREATE_PINCODE_SUCCESS = "CREATE_PINCODE_SUCCESS";

    public static String REQUEST_STATUS = "REQUEST_STATUS";

    public static final int PIN_CODE_REQUEST_CODE = 965;

    /**
     * Every instance starts with ENTER, set in the constructor below.
     */
    private PinCodeActionType mPinCodeActionType;

    public PinCodeActivity() {
        mPinCodeActionType = PinCodeActionType.ENTER;
    }

    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_pincode;
    }

    @Override
    protected Class<? extends Fragment> getFragmentForStart() {
        return PinCodeFragment.class;
    }

    @Override
    protected Bundle getBundleForStart() {
        return getIntent().getBundleExtra("EXTRA_START_FRAG_ARGS");
    }

    @Override
    protected ITransitManager<FragmentAction> createTransitManager() {
        return new AuthorizationTransitManager(this);
    }

    @Override
    protected int getMainFragmentContainerRes() {
        return R.id.main_container;
    }

    @Override
    protected View getMainView() {
        return mainContainer;
    }

    @Override
    protected IErrorHandler createErrorHandler() {
        return new ErrorHandler(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //CHECK PINCODE INTERVALS AND DROP TIME IF NEED
        if (!TextUtils.isEmpty(Preference.getPinCode())) {
            // Elapsed time is now minus last active. It resets when elapsed exceeds the interval:
            // last active 10000, now 16000 and interval 5000 give 6000 > 5000. It also resets when
            // elapsed is negative, which happens if the device clock moved back. An elapsed time
            // exactly equal to the interval keeps the stored time.
            if ((System.currentTimeMillis() - Preference.getPinCodeLastActiveMillis() > Preference.getPinCodeInterval())
                    || (System.currentTimeMillis() - Preference.getPinCodeLastActiveMillis() < 0)) {
                Preference.setPinCodeLastActiveMillis(0);
            }
        }
    }
}
