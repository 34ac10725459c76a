/*
 * Each constant names one dialog. A showDialog overload builds the arguments, createDialog picks
 * the fragment class and adds any type-specific flag, and show attaches the listeners and shows
 * the dialog with the constant's name as tag. Several constants share one fragment class and are
 * told apart only by the flags added in createDialog.
 */
package com.selrora.whsdapp.view.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.selrora.whsdapp.IntentHelper;
import com.selrora.whsdapp.model.AbstractModel;
import com.selrora.whsdapp.model.ChargingPoint;
import com.selrora.whsdapp.view.dialog.event.IDialogCallbackListener;
import com.selrora.whsdapp.view.dialog.event.IDialogDismissListener;

import java.util.List;

/**
 * Every dialog of the app is created and shown through its type here. The dialog gets its data as
 * arguments under the key it reads (a model's own BUNDLE_KEY), and the tag is the type's name.
 */
public enum DialogType {
    /**
     * SIMPLE is also what createDialog builds for any constant without its own case.
     */
    SIMPLE,
    CALL,
    BOTTOM_MAIN_MENU,
    SELECT_DISPUTE,
    SELECT_CORRECT_POINT,
    PIN_CODE_DELAY,
    EDIT_AUTO_PAYMENT,
    EDIT_DIGITS,
    EDIT_CRITICAL_BALANCE_THRESHOLD,
    EDIT_LOGIN,
    PAN_DESCRIPTION,
    SN_DESCRIPTION,
    DATE_PICKER,
    EVENT_TYPE,
    TRANPONDER_TYPE;

    /**
     * No listeners and no data are given, so the dialog gets an empty Bundle.
     */
    public void showDialog(FragmentManager fm) {
        showDialog(fm, null, null, null);
    }

    public void showDialog(FragmentManager fm, BottomMainMenuDialog.IDialogClicksListener listener) {
        // The listener is set only when this constant builds a BottomMainMenuDialog; for any other
        // type it is dropped.
        DialogFragment dialog = createDialog(new Bundle());
        if (dialog instanceof BottomMainMenuDialog) {
            ((BottomMainMenuDialog) dialog).setListener(listener);
        }
        // No callback or dismiss listener is attached on this path.
        show(fm, dialog, null, null);
    }

    /**
     * The only three-argument form with a reference type, so a null data still resolves here.
     */
    public void showDialog(FragmentManager fm, IDialogCallbackListener callbackListener, AbstractModel data) {
        showDialog(fm, callbackListener, null, data);
    }

    public void showDialog(FragmentManager fm, IDialogCallbackListener callbackListener,
                           IDialogDismissListener dismissListener, AbstractModel data) {
        // The model's toBundle supplies the key its dialog reads. Null data gives an empty Bundle.
        Bundle arguments = data != null ? data.toBundle() : new Bundle();
        show(fm, createDialog(arguments), callbackListener, dismissListener);
    }

    /**
     * SELECT_DISPUTE: position is the preselected case index.
     */
    public void showDialog(FragmentManager fm, IDialogCallbackListener callbackListener, int position) {
        Bundle arguments = new Bundle();
        // The position is stored under SelectDisputeTypeDialog's key, whatever this constant is.
        arguments.putInt(SelectDisputeTypeDialog.BUNDLE_KEY, position);
        show(fm, createDialog(arguments), callbackListener, null);
    }

    /**
     * SELECT_CORRECT_POINT: the points go to the dialog directly, not through arguments.
     */
    public void showPointsDialog(FragmentManager fm, IDialogCallbackListener callbackListener,
                                 int titleRes, String currentPoint, List<ChargingPoint> points) {
        DialogFragment dialog = createDialog(new Bundle());
        // The points are set only when this constant builds a SelectCorrectPointDialog; otherwise
        // they are dropped.
        if (dialog instanceof SelectCorrectPointDialog) {
            ((SelectCorrectPointDialog) dialog).setData(titleRes, currentPoint, points);
        }
        show(fm, dialog, callbackListener, null);
    }

    private DialogFragment createDialog(Bundle arguments) {
        DialogFragment dialog;
        switch (this) {
            case CALL:
                dialog = new CallDialog();
                break;
            case BOTTOM_MAIN_MENU:
                dialog = new BottomMainMenuDialog();
                break;
            case SELECT_DISPUTE:
                dialog = new SelectDisputeTypeDialog();
                break;
            case SELECT_CORRECT_POINT:
                dialog = new SelectCorrectPointDialog();
                break;
            case PIN_CODE_DELAY:
                dialog = new PincodeDelayDialog();
                break;
            case EDIT_AUTO_PAYMENT:
            case EDIT_DIGITS:
            case EDIT_CRITICAL_BALANCE_THRESHOLD:
            case EDIT_LOGIN:
                // EditTextDialog reads this value back to choose its input type, which is how the
                // four EDIT_* types share one class.
                arguments.putSerializable(EditTextDialog.DIALOG_TYPE_KEY, this);
                dialog = new EditTextDialog();
                break;
            case PAN_DESCRIPTION:
            case SN_DESCRIPTION:
                // This is true for PAN_DESCRIPTION and false for SN_DESCRIPTION, so one class can
                // show either help text.
                arguments.putBoolean(IntentHelper.EXTRA_PAN_HELP, this == PAN_DESCRIPTION);
                dialog = new PanSnDescriptionDialog();
                break;
            case DATE_PICKER:
                dialog = new DatePickerDialog();
                break;
            case EVENT_TYPE:
                dialog = new EventTypesDialog();
                break;
            case TRANPONDER_TYPE:
                dialog = new TransponderChooseDialog();
                break;
            case SIMPLE:
            default:
                dialog = new SimpleDialog();
                break;
        }
        // The arguments are set once, after any flag above has been added to the same Bundle.
        dialog.setArguments(arguments);
        return dialog;
    }

    @SuppressWarnings("unchecked")
    private void show(FragmentManager fm, DialogFragment dialog, IDialogCallbackListener callbackListener,
                      IDialogDismissListener dismissListener) {
        // A dialog that extends neither base class gets no listeners.
        if (dialog instanceof AbstractDialogFragment) {
            ((AbstractDialogFragment) dialog).setCallbackListener(callbackListener);
            ((AbstractDialogFragment) dialog).setDismissListener(dismissListener);
        } else if (dialog instanceof AbstractMaterialDialogFragment) {
            ((AbstractMaterialDialogFragment) dialog).setCallbackListener(callbackListener);
            ((AbstractMaterialDialogFragment) dialog).setDismissListener(dismissListener);
        }
        // For example, DATE_PICKER is shown under the tag "DATE_PICKER".
        dialog.show(fm, name());
    }
}
