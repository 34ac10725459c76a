/*
 * Dialog callbacks for confirm, cancel and item selection, each carrying a payload of type T.
 */
package com.selrora.whsdapp.view.dialog.event;

public interface IDialogCallbackListener<T> {
    void onOK(T object);
    void onCancel(T object);
    void onItemClick(T object);
}
