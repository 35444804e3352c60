/*
 * Confirms account deletion in two steps. The first confirm press swaps in a final warning text
 * and re-shows the same dialog. The second press calls AccountApi.deleteAccount with this dialog
 * as the UserActionCallback. On success, onAccountDeleted shows a toast, calls the PassListener
 * and logs out through BooAPI. Cancel, or a back press (the dialog is cancelable), just closes it.
 * Once the warning has been shown, showing the same instance again goes straight to the final
 * step.
 */
package com.calvanor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calvanor.api.BooAPI;
import com.calvanor.api.utils.ResourceUtil;

/**
 * <p>
 * 删除账号对话框<br>
 */
public class DeleteAccountDialog extends BaseDialog implements View.OnClickListener, UserActionCallback {


    public TextView titleView;

    public TextView messageView;

    public Button cancelButton;

    public Button confirmButton;

    public PassListener listener;

    /**
     * Stays false until the first confirm press and decides whether the next press deletes the
     * account.
     */
    public boolean finalPromptShown = false;

    public final Activity hostActivity;


    public DeleteAccountDialog(Activity context) {
        super(context, ResourceUtil.getStyle(context, "calvanor_common_custom_dialog"));
        hostActivity = context;
    }

    private void bindViews() {
        titleView = findViewById(ResourceUtil.getId(hostActivity, "tv_calvanor_delete_account_dialog_title"));
        messageView = findViewById(ResourceUtil.getId(hostActivity, "tv_calvanor_delete_account_dialog_message"));
        cancelButton = findViewById(ResourceUtil.getId(hostActivity, "btn_calvanor_delete_account_dialog_cancel"));
        cancelButton.setOnClickListener(this);
        confirmButton = findViewById(ResourceUtil.getId(hostActivity, "btn_calvanor_delete_account_dialog_determine"));
        // Confirm uses ThrottledClickListener's default 5000 ms, so a second press within 5 s of
        // the first is ignored.
        confirmButton.setOnClickListener(createConfirmListener());

    }

    private ThrottledClickListener createConfirmListener() {
         return new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
            if (view == confirmButton) {
                if (finalPromptShown) {
                    // The dialog closes as soon as the request is sent, and the result arrives
                    // later through onAccountDeleted.
                    new AccountApi().deleteAccount(DeleteAccountDialog.this);
                    dismiss();
                } else {
                    // 第一次点击，设置 finalPromptShown 为 true
                    finalPromptShown = true;
                    // Dismiss and show reuse the same window and onCreate doesn't run again, so
                    // the views bound earlier keep the new texts.
                    dismiss();
                    // 修改 TextView 的文本
                    titleView.setText(hostActivity.getString(ResourceUtil.getString(hostActivity, "calvanor_delete_account_prompt_font")));
                    // Literal backslash-n pairs in the string resource are turned into real line
                    // breaks.
                    messageView.setText(hostActivity.getString(ResourceUtil.getString(hostActivity, "calvanor_delete_account_prompt_message_font2")).replace("\\n", "\n"));
                    show();
                }
            }
        }
        };
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayout(hostActivity, "calvanor_delete_account_dialog_layout"));
        setCancelable(true);
        bindViews();
    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onAccountDeleted() {
        ToastUtil.makeText(hostActivity, hostActivity.getString(ResourceUtil.getString(hostActivity, "calvanor_success_font")), Toast.LENGTH_LONG).show();
        // setListener must have been called by this point, because listener is used here without a
        // null check.
        listener.onPass();
        // Logout runs after the listener, so the listener runs before the logout.
        BooAPI.getInstance().logout(hostActivity);
    }



    @Override
    public void setListener(PassListener passListener) {
        listener = passListener;
    }
}
