/*
 * Lets a signed-in user change the password by entering the old one and the new one twice, or
 * switch to an email-code flow in a second dialog. The complete button checks that the trimmed new
 * and confirm entries match. Only then does it send the old and confirmed passwords through
 * AccountApi, with this dialog as the callback. On success the returned user data is stored, the
 * pass listener is told and the session is logged out. setPassListener must be called before
 * either success path runs, since both call successListener directly.
 */
package com.calvanor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calvanor.api.BooAPI;
import com.calvanor.api.bean.UserDataBean;
import com.calvanor.api.utils.ResourceUtil;
import com.calvanor.api.view.customize.PasswordEditText;

/**
 * 修改密码对话框
 */
public class ChangePasswordDialog extends BaseLoginDialog implements UserActionCallback {

    public PasswordEditText oldPasswordField;
    public PasswordEditText newPasswordField;
    public PasswordEditText confirmPasswordField;
    public Button completeButton;
    public PassListener successListener;
    public RelativeLayout emailVerificationLayout;

    public ChangePasswordDialog(Activity activity) {
        super(activity);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 修改密码
     */
    private ThrottledClickListener createClickListener() {
        return new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The comparison is trimmed, so "abc123 " and "abc123" count as a match; a
                // mismatch only shows a toast and sends nothing.
                if (v == completeButton) {
                    if (!newPasswordField.getText().toString().trim().equals(confirmPasswordField.getText().toString().trim())) {
                        ToastUtil.makeText(activity, getFontText(ResourceUtil.getString(activity, "calvanor_forgot_password_dialog_confirm_password")), Toast.LENGTH_LONG).show();
                    } else {
                        // The confirm value is sent as the new password; after the check above it
                        // equals the trimmed new entry.
                        new AccountApi().changePassword(oldPasswordField.getText().toString().trim(), confirmPasswordField.getText().toString().trim(), ChangePasswordDialog.this);
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Base handling runs first. The email-verification row then closes this dialog and opens
        // ChangePasswordDialog2, relaying that dialog's pass to this dialog's listener.
        if (view == emailVerificationLayout) {
            dismiss();
            ChangePasswordDialog2 changePasswordDialog2 = new ChangePasswordDialog2(activity);
            changePasswordDialog2.setPassListener(new PassListener() {
                @Override
                public void onPass() {
                    successListener.onPass();
                }
            });
            changePasswordDialog2.show();
        }
    }

    @Override
    public void initViews(View parentView) {
        emailVerificationLayout = parentView.findViewById(ResourceUtil.getId(activity, "rl_calvanor_change_password_dialog_email_verification"));
        emailVerificationLayout.setOnClickListener(this);
        oldPasswordField = parentView.findViewById(ResourceUtil.getId(activity, "et_calvanor_change_password_dialog_old_password"));
        newPasswordField = parentView.findViewById(ResourceUtil.getId(activity, "et_calvanor_change_password_dialog_new_password"));
        confirmPasswordField = parentView.findViewById(ResourceUtil.getId(activity, "et_calvanor_change_password_dialog_confirm_password"));
        completeButton = parentView.findViewById(ResourceUtil.getId(activity, "btn_calvanor_change_dialog_complete"));
        // Only the complete button uses the throttled listener; the email-verification row goes
        // through onClick.
        completeButton.setOnClickListener(createClickListener());
    }

    @Override
    public int getLayoutId() {
        return ResourceUtil.getLayout(activity, "calvanor_change_password_dialog_layout");
    }

    @Override
    public void setupTitle() {
        super.setupTitle();
        setTitleText(getFontText(ResourceUtil.getString(activity, "calvanor_change_password_font")));
        initContent();
    }

    @Override
    public PassListener getListener() {
        return null;
    }

    /**
     * Runs when changePassword succeeds. The returned user data replaces the stored one, then the
     * listener is told before BooAPI logs the user out.
     */
    @Override
    public void onPasswordChanged(UserDataBean userData) {
        AppDataHolder.getInstance().saveUserData(userData);
        ToastUtil.makeText(activity, getFontText(ResourceUtil.getString(activity, "calvanor_success_font")), Toast.LENGTH_LONG).show();
        dismiss();
        successListener.onPass();
        BooAPI.getInstance().logout(activity);
    }

    @Override
    public void setPassListener(PassListener successListener) {
        this.successListener = successListener;
    }

}
