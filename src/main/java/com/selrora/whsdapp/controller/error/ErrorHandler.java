/*
 * Default IErrorHandler bound to one activity. It sends network failures to that activity's error
 * message display, and passes server errors to their ErrorCode, which calls back into showMessage
 * or showDialog here.
 */
package com.selrora.whsdapp.controller.error;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.model.SimpleDialogData;
import com.selrora.whsdapp.model.network.Fail;
import com.selrora.whsdapp.view.activity.AbstractActivity;
import com.selrora.whsdapp.view.dialog.DialogType;

public class ErrorHandler implements IErrorHandler {
    private AbstractActivity activity;

    public ErrorHandler(AbstractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleFail(Fail fail) {
        // A Fail is always shown as a plain error message, not a dialog.
        showMessage(fail.getMessage());
    }

    @Override
    public void handleError(com.selrora.whsdapp.model.network.Error e) {
        // The Error resolves its own ErrorCode, and that constant decides which of the methods
        // below to call.
        e.getErrorCode().response(this, activity);
    }

    @Override
    public void showMessage(int message) {
        activity.showErrorMessage(activity.getString(message));
    }

    @Override
    public void showMessage(String message) {
        activity.showErrorMessage(message);
    }

    @Override
    public void showDialog(int message) {
        showDialog(activity.getString(message));
    }

    @Override
    public void showDialog(String message) {
        // Shows a simple dialog with the fixed error title and the given message. The button text
        // and last argument are passed as null.
        DialogType.SIMPLE.showDialog(activity.getFragmentManager(), null,
                new SimpleDialogData(
                        activity.getString(R.string.error_dialog_title),
                        message, null, null));
    }
}
