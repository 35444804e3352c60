/*
 * Drives a change-password dialog that resets the password of the signed-in account by email
 * verification. initViews fills the email field from the current user data and wires both buttons
 * to throttled listeners. The "obtain code" button asks AccountApi to send a code, and onCodeSent
 * then starts a one-minute countdown that keeps the button disabled. The "complete" button checks
 * that the two passwords match before calling resetPassword. A success arrives in onPasswordReset,
 * which notifies passListener and logs out, and tapping the verification layout swaps to
 * ChangePasswordDialog instead.
 */
package com.calvanor;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvanor.api.BooAPI;
import com.calvanor.api.bean.UserDataBean;
import com.calvanor.api.utils.ResourceUtil;
import com.calvanor.api.view.customize.PasswordEditText;

public class ChangePasswordDialog2 extends BaseLoginDialog implements UserActionCallback, UserEventListener {


    public RelativeLayout verificationLayout;
    public TextView emailText;
    public EditText verificationCodeEdit;
    public PasswordEditText newPasswordEdit;
    public PasswordEditText confirmPasswordEdit;
    public Button completeButton;
    /**
     * Must be set through setPassListener before a reset succeeds or the user switches dialogs,
     * because onPasswordReset and the forwarding listener both call it without a null check.
     */
    public PassListener passListener;
    public CountDownTimer countDownTimer;
    public Button obtainCodeButton;
    /**
     * The countdown lasts 60,000 ms and ticks every 1,000 ms, so the button label runs from about
     * 59 seconds down to 0.
     */
    public final long timeoutMillis = 1000 * 60;
    public final long intervalMillis = 1000;

    public ChangePasswordDialog2(Activity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Dismisses this dialog before opening ChangePasswordDialog, so only one of the two is on
        // screen, and relays that dialog's pass event to this dialog's listener.
        if (v == verificationLayout) {
            dismiss();
            ChangePasswordDialog changePasswordDialog = new ChangePasswordDialog(activity);
            changePasswordDialog.setPassListener(new PassListener() {
                @Override
                public void onPass() {
                    passListener.onPass();
                }
            });
            changePasswordDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private ThrottledClickListener createClickListener() {
        return new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Each button is given its own listener instance in initViews, and both dispatch
                // here by comparing the clicked view to the stored fields.
                if (v == completeButton) {
                    // Both values are trimmed before comparing, so "abc " and "abc" count as a
                    // match and the trimmed form is what gets sent.
                    String password = newPasswordEdit.getText().toString().trim();
                    String confirmPassword = confirmPasswordEdit.getText().toString().trim();
                    if (password.equals(confirmPassword)) {
                        // The password argument is read from the confirm field, which equals the
                        // new password after the check above; the result is reported through this
                        // dialog's UserActionCallback methods, such as onPasswordReset.
                        new AccountApi().resetPassword(
                                emailText.getText().toString().trim(),
                                verificationCodeEdit.getText().toString().trim(),
                                confirmPasswordEdit.getText().toString().trim(), ChangePasswordDialog2.this);
                    } else {
                        ToastUtil.makeText(activity, getFontText(ResourceUtil.getString(activity, "calvanor_forgot_password_dialog_confirm_password")), Toast.LENGTH_LONG).show();
                    }
                } else if (v == obtainCodeButton) {
                    // A blank or whitespace-only email shows a prompt toast and sends nothing.
                    if (!emailText.getText().toString().trim().isEmpty()) {
                        // Passes the account type "email", the verification type as the string
                        // "3", the trimmed email, and this dialog as the UserEventListener that
                        // receives the reply.
                        new AccountApi().sendVerificationCode("email", "3", emailText.getText().toString().trim(), ChangePasswordDialog2.this);
                    } else {
                        ToastUtil.makeText(activity, activity.getString(ResourceUtil.getString(activity, "calvanor_register_dialog_email_address_prompt_font")), Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
    }

    @Override
    public void initViews(View rootView) {
        verificationLayout = rootView.findViewById(ResourceUtil.getId(activity, "rl_calvanor_change_password_dialog_verification"));
        verificationLayout.setOnClickListener(this);
        emailText = rootView.findViewById(ResourceUtil.getId(activity, "et_calvanor_change_password_dialog_email_address"));

        // AppDataHolder's userData must be non-null when the views are built, since its email is read
        // here with no check.
        UserDataBean userDataBean = AppDataHolder.getInstance().userData;
        emailText.setText(userDataBean.getEmail());

        verificationCodeEdit = rootView.findViewById(ResourceUtil.getId(activity, "et_calvanor_change_password_dialog_verification_code"));
        newPasswordEdit = rootView.findViewById(ResourceUtil.getId(activity, "et_calvanor_change_password_dialog_new_password"));
        confirmPasswordEdit = rootView.findViewById(ResourceUtil.getId(activity, "et_calvanor_change_password_dialog_confirm_password"));
        completeButton = rootView.findViewById(ResourceUtil.getId(activity, "btn_calvanor_change_dialog_complete"));

        // Calling createClickListener twice gives the two buttons separate listener objects rather
        // than one shared one.
        completeButton.setOnClickListener(createClickListener());
        obtainCodeButton = rootView.findViewById(ResourceUtil.getId(activity, "btn_calvanor_change_password_obtain_verification_code"));
        obtainCodeButton.setOnClickListener(createClickListener());
    }

    @Override
    public void onPasswordReset() {
        ToastUtil.makeText(activity, getFontText(ResourceUtil.getString(activity, "calvanor_success_font")), Toast.LENGTH_LONG).show();
        dismiss();
        passListener.onPass();
        BooAPI.getInstance().logout(activity);
    }

    @Override
    public void setupTitle() {
        super.setupTitle();
        setTitleText(getFontText(ResourceUtil.getString(activity, "calvanor_change_password_font")));
        initContent();
    }

    @Override
    public int getLayoutId() {
        return ResourceUtil.getLayout(activity, "calvanor_change_password_dialog_email_layout");
    }

    @Override
    public void setPassListener(PassListener passListener) {
        this.passListener = passListener;
    }

    @Override
    public void onCodeSent() {
        ToastUtil.makeText(activity, ResourceUtil.getString(activity, "calvanor_verification_code_has_been_sent"), Toast.LENGTH_LONG).show();
        //验证码倒计时
        countDownTimer = new CountDownTimer(timeoutMillis, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining milliseconds are divided by 1000 and truncated, so 59,400 ms shows
                // as 59 followed by the localized seconds suffix.
                obtainCodeButton.setText((millisUntilFinished / 1000) + getFontText(ResourceUtil.getString(activity, "calvanor_second_font")));
            }

            @Override
            public void onFinish() {
                obtainCodeButton.setText(getFontText(ResourceUtil.getString(activity, "calvanor_obtain_verification_code_font")));
                obtainCodeButton.setEnabled(true);
            }
        };
        countDownTimer.start();
        // The button is disabled after start(), on the same thread, so no further send can be
        // tapped before the first tick.
        obtainCodeButton.setEnabled(false);
    }

    @Override
    public PassListener getListener() {
        return null;
    }
}
