/*
 * Shows a confirm dialog that names the saved account. Only on OK does it delete that saved login
 * from AppPreferences and call the listener; cancel just closes the dialog.
 */
package com.calvanor;

import android.app.Activity;
import android.app.AlertDialog;

import com.calvanor.api.utils.ResourceUtil;

/**
 * Asks the player to confirm forgetting a saved account, and forgets it on yes.
 */
public class AccountLoginHelper {
    public final Activity activity;

    public AccountLoginHelper(Activity activity) {
        this.activity = activity;
    }

    public void showForAccount(String username, PassListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(ResourceUtil.getString(activity, "calvanor_remove_account_font"), username))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The account is removed before the listener runs, so the listener can rebuild
                    // its list without it.
                    AppPreferences.removeOptionalAccountLogin(username);
                    listener.onPass();
                })
                .show();
    }
}
