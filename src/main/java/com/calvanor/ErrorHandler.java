package com.calvanor;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a message from the server that the player has to acknowledge.
 */
public class ErrorHandler {
    public final Activity activity;

    public ErrorHandler(Activity activity) {
        this.activity = activity;
    }

    public void showMessage(String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
