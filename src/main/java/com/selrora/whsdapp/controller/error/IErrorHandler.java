/*
 * Callbacks that the ErrorCode responses use to report failures. The int overloads take string
 * resource ids.
 */
package com.selrora.whsdapp.controller.error;

import com.selrora.whsdapp.model.network.Fail;

public interface IErrorHandler {
    void handleFail(Fail fail);

    void handleError(com.selrora.whsdapp.model.network.Error e);

    void showMessage(int message);

    void showMessage(String message);

    void showDialog(int message);

    void showDialog(String message);
}
