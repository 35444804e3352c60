/*
 * Shows a dialog that cannot be dismissed by cancelling and asks the user to confirm leaving the
 * named account. onCreate inflates the layout and finds the views, so showWithName shows the
 * dialog before filling in the text. Confirming reports result 11 to the SDK callback, starts an
 * account switch through BooAPI, and closes the dialog.
 */
package com.calvanor;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvanor.api.BooAPI;
import com.calvanor.api.utils.ResourceUtil;

public class AccountQuitDialog extends BaseDialog {
    public final Activity activity;
    public TextView quitText;

    public AccountQuitDialog(Activity activity) {
        super(activity, ResourceUtil.getResource(activity, "style", "calvanor_common_custom_dialog"));
        this.activity = activity;
    }

    private void initViews() {
        quitText = findViewById(ResourceUtil.getResource(activity, "id", "tv_calvanor_account_quit_text"));
        quitText.setTextIsSelectable(true);
        Button confirmButton = findViewById(ResourceUtil.getResource(activity, "id", "tv_calvanor_account_quit_confirm"));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order runs: report the logout result to the SDK callback, switch the
                // account, then dismiss.
                AppDataHolder.getInstance().callback.onLogoutResult(11);
                BooAPI.getInstance().switchAccount(activity);
                dismiss();
            }
        });
    }

    public final void setAccountName(String accountName) {
        // The account name is substituted into the localized template string through
        // String.format.
        String textContent = String.format(activity.getString(ResourceUtil.getResource(activity, "string", "calvanor_account_quit_layout_text")), accountName);
        SpannableString spannableString = new SpannableString(textContent);
        quitText.setText(spannableString);
    }

    public void showWithName(String accountName) {
        // super.show() comes first because Dialog runs onCreate on its first show, which is where
        // quitText is assigned; setting the name before that would find quitText still null.
        super.show();
        setAccountName(accountName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResource(activity, "layout", "calvanor_account_quit_layout"));
        // With cancelling disabled, the back key and outside touches cannot close the dialog, so
        // it closes only when the confirm button is tapped.
        this.setCancelable(false);
        initViews();
    }
}
