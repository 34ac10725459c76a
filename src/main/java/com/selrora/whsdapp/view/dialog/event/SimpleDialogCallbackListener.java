/*
 * No-op implementation of the dialog callbacks, so a caller can override only the events it needs
 * and ignore the rest.
 */
package com.selrora.whsdapp.view.dialog.event;

public class SimpleDialogCallbackListener<T> implements IDialogCallbackListener<T> {

    @Override
    public void onOK(T object) {
        // do nothing
    }

    @Override
    public void onCancel(T object) {
        // do nothing
    }

    @Override
    public void onItemClick(T object) {
        // do nothing
    }
}
