/*
 * Maps server error codes to UI reactions. getError picks the constant whose code equals the
 * network Error's code. Each constant overrides response to drive an IErrorHandler and the
 * activity: it shows a message or dialog, and some constants also clear the stored token or move
 * to the home screen. Codes with no match become ERROR_NONE carrying the server's own message
 * text.
 */
package com.selrora.whsdapp.controller.error;

import android.text.TextUtils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.model.SimpleDialogData;
import com.selrora.whsdapp.view.activity.AbstractActivity;
import com.selrora.whsdapp.view.dialog.DialogType;
import com.selrora.whsdapp.view.fragment.HomeFragment;

public enum ErrorCode {
    ERROR_NONE(-999, R.string.error_unknown) {
        @Override
        public void response(IErrorHandler handler, AbstractActivity activity) {
            // Prefers the server text stored by withText. It falls back to the generic
            // unknown-error string when that text is null or empty.
            handler.showDialog(!TextUtils.isEmpty(getText()) ? getText() : activity.getString(getMessage()));
        }
    },
    INCORRECT_CREDENTIALS(15, R.string.error_incorrect_credentials) {
        @Override
        public void response(IErrorHandler handler, AbstractActivity activity) {
            // Bypasses the handler and shows a dedicated login/password dialog built from its own
            // title, subtitle and button strings.
            DialogType.SIMPLE.showDialog(activity.getFragmentManager(), null,
                    new SimpleDialogData(
                            activity.getString(R.string.dialog_error_log_pass_title),
                            activity.getString(R.string.dialog_error_log_pass_subtitle),
                            activity.getString(R.string.dialog_error_log_pass_btn), null));
        }
    },
    USER_NOT_FOUND(401, R.string.error_authentication) {
        @Override
        public void response(IErrorHandler handler, AbstractActivity activity) {
            // The token is cleared first, so the home branch and navigation refresh run without
            // the old session.
            NetworkManager.clearToken();

            activity.getTransitManager().switchBranch(HomeFragment.class);
            activity.refreshNavigationByUserType(true);

            handler.showMessage(getMessage());
        }
    },
    INVALID_DATA_FOR_ACCESS_RESTORE(20128, R.string.error_invalid_data_restore_access) {
        @Override
        public void response(IErrorHandler handler, AbstractActivity activity) {
            NetworkManager.clearToken();

            handler.showMessage(getMessage());
        }
    },
    INVALID_LOGIN_FORMAT(20137, R.string.error_invalid_login_format) {
        @Override
        public void response(IErrorHandler handler, AbstractActivity activity) {
            handler.showMessage(getMessage());
        }
    },
    CHANGE_LOGIN_IMPOSSIBLE(20136, R.string.error_change_login_impossible) {
        @Override
        public void response(IErrorHandler handler, AbstractActivity activity) {
            handler.showMessage(getMessage());
        }
    };


    /**
     * code is the server's numeric error code. message is a string resource id.
     */
    private int code;
    private int message;
    /**
     * Set only through withText. Because enum constants are single shared instances, the value
     * stays on ERROR_NONE until the next unmatched error replaces it.
     */
    private String text;

    ErrorCode(int code, int message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Does a linear scan in declaration order. For example, code 401 returns USER_NOT_FOUND, while
     * a code like 500 returns ERROR_NONE with the server message attached.
     */
    public static ErrorCode getError(com.selrora.whsdapp.model.network.Error error) {
        for (ErrorCode errorCode : ErrorCode.values()) {
            if (errorCode.getCode() == error.getCode()) {
                return errorCode;
            }
        }
        return ERROR_NONE.withText(error.getMessage());
    }

    /**
     * Does nothing here. Every constant above overrides it.
     */
    public void response(IErrorHandler handler, AbstractActivity activity) {
        //implement on items
    }

    public int getCode() {
        return code;
    }

    public int getMessage() {
        return message;
    }

    public String getText() {
        return text;
    }

    public ErrorCode withText(String text) {
        this.text = text;
        return this;
    }
}
