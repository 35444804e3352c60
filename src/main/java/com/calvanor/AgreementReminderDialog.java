/*
 * Asks a user who declined the agreement to accept it or leave. Accept records acceptance in
 * AppPreferences and calls the PassListener. Exit calls finishAffinity, which finishes the host
 * activity and the activities below it in its task that share its affinity. The dialog is
 * non-cancelable, so one of the two buttons must be pressed.
 */
package com.calvanor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calvanor.api.utils.ResourceUtil;

/**
 * <p>
 * 用户协议提示界面<br>
 */
public class AgreementReminderDialog extends BaseDialog implements View.OnClickListener {

    public Button acceptButton;
    public Button exitButton;
    public PassListener listener;


    public AgreementReminderDialog(Activity context) {
        super(context, ResourceUtil.getStyle(context, "calvanor_common_custom_dialog"));
    }

    private void bindViews() {
        acceptButton = findViewById(ResourceUtil.getId(activity, "btn_calvanor_agreement_reminder_dialog_accept"));
        acceptButton.setOnClickListener(this);
        exitButton = findViewById(ResourceUtil.getId(activity, "btn_calvanor_agreement_reminder_dialog_exit"));
        exitButton.setOnClickListener(this);
    }

  @Override
    public void setListener(PassListener passListener) {
        listener = passListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == acceptButton) {
            // The dialog is dismissed before acceptance is stored and the listener runs, so any UI
            // the listener opens isn't covered by this dialog.
            dismiss();
            AppPreferences.setAgreementAccepted(true);
            if (listener != null) {
                listener.onPass();
            }
        } else if (v == exitButton) {
            // Finishing is skipped when the activity is already closing.
            if (!activity.isFinishing()) {
                activity.finishAffinity();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayout(activity, "calvanor_agreement_reminder_dialog_layout"));
        setCancelable(false);
        bindViews();
    }

    @Override
    public void show() {
        super.show();
    }
}
