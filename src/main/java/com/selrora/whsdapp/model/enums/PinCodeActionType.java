/*
 * Names the four PIN code actions: enter, create, edit and delete.
 */
package com.selrora.whsdapp.model.enums;

public enum PinCodeActionType {
    ENTER, CREATE, EDIT, DELETE
}
