/*
 * Single callback run when a dialog has been dismissed.
 */
package com.selrora.whsdapp.view.dialog.event;

public interface IDialogDismissListener {
    void onDismiss();
}
