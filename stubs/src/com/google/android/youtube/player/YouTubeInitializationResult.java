/*
 * Stand-in for the YouTube player API (com.google.android.youtube.player), which no registry
 * serves: why a player could not start. The stand-in's player always starts, so none is handed
 * out. A missing YouTube service is the one the user could put right; the dialog only says so.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SERVICE_MISSING,
    INTERNAL_ERROR;

    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        // Unlike the library's, this dialog ignores requestCode and starts no install or update.
        return new AlertDialog.Builder(activity)
                .setMessage("Проигрыватель YouTube недоступен")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
