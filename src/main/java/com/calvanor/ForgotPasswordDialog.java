/*
 * Lets the player reset an email account's password. The obtain button asks the server to mail a
 * code and starts a one-minute countdown. The complete button sends the email, code and new
 * password once both password fields match. Answers arrive through onCodeSent and onPasswordReset.
 * A refused request shows as a toast through BaseDialog.onRequestError, because the dialog passes
 * itself as the caller.
 */
package com.calvanor;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calvanor.api.utils.ResourceUtil;

/**
 * Sets a new password for an email account with a code sent to that email, then goes back to the
 * platform login through the pass listener.
 */
public class ForgotPasswordDialog extends BaseLoginDialog implements UserActionCallback, UserEventListener {
    public EditText emailField;
    public EditText verificationCodeField;
    public EditText newPasswordField;
    public EditText confirmPasswordField;
    public Button obtainCodeButton;
    public Button completeButton;
    public CountDownTimer countDownTimer;

    public ForgotPasswordDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return ResourceUtil.getLayout(activity, "calvanor_change_password_dialog_email_layout");
    }

    @Override
    public void initViews(View rootView) {
        // Hides the layout's verification row; this dialog uses only the email, code and password
        // fields.
        rootView.findViewById(ResourceUtil.getId(activity, "rl_calvanor_change_password_dialog_verification")).setVisibility(View.GONE);
        emailField = rootView.findViewById(ResourceUtil.getId(activity, "et_calvanor_change_password_dialog_email_address"));
        verificationCodeField = rootView.findViewById(ResourceUtil.getId(activity, "et_calvanor_change_password_dialog_verification_code"));
        newPasswordField = rootView.findViewById(ResourceUtil.getId(activity, "et_calvanor_change_password_dialog_new_password"));
        confirmPasswordField = rootView.findViewById(ResourceUtil.getId(activity, "et_calvanor_change_password_dialog_confirm_password"));
        obtainCodeButton = rootView.findViewById(ResourceUtil.getId(activity, "btn_calvanor_change_password_obtain_verification_code"));
        // Each button gets its own listener from createClickListener, which tells the buttons
        // apart by view identity.
        obtainCodeButton.setOnClickListener(createClickListener());
        completeButton = rootView.findViewById(ResourceUtil.getId(activity, "btn_calvanor_change_dialog_complete"));
        completeButton.setOnClickListener(createClickListener());
    }

    @Override
    public void setupTitle() {
        super.setupTitle();
        setTitleText(getFontText(ResourceUtil.getString(activity, "calvanor_forgot_password_font")));
        initContent();
    }

    private ThrottledClickListener createClickListener() {
        return new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Every field is trimmed before use, so leading or trailing spaces never reach the
                // server.
                String email = emailField.getText().toString().trim();
                if (v == completeButton) {
                    String password = newPasswordField.getText().toString().trim();
                    // Only the trimmed texts are compared; two empty fields match, so the request
                    // can still go out with an empty password.
                    if (password.equals(confirmPasswordField.getText().toString().trim())) {
                        new AccountApi().resetPassword(email, verificationCodeField.getText().toString().trim(), password,
                                ForgotPasswordDialog.this);
                    } else {
                        ToastUtil.makeText(activity, getFontText(ResourceUtil.getString(activity, "calvanor_forgot_password_dialog_confirm_password")), Toast.LENGTH_LONG).show();
                    }
                } else if (v == obtainCodeButton) {
                    if (!email.isEmpty()) {
                        // The request goes out only for a non-empty email; no format check is done
                        // here.
                        new AccountApi().sendVerificationCode("email", "3", email, ForgotPasswordDialog.this);
                    } else {
                        ToastUtil.makeText(activity, getFontText(ResourceUtil.getString(activity, "calvanor_register_dialog_email_address_prompt_font")), Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
    }

    @Override
    public void onCodeSent() {
        ToastUtil.makeText(activity, ResourceUtil.getString(activity, "calvanor_verification_code_has_been_sent"), Toast.LENGTH_LONG).show();
        // Counts down 60 seconds with a tick each second. The label shows whole seconds, so with
        // 42,300 ms left it shows 42 followed by the seconds text.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                obtainCodeButton.setText(millisUntilFinished / 1000 + getFontText(ResourceUtil.getString(activity, "calvanor_second_font")));
            }

            @Override
            public void onFinish() {
                obtainCodeButton.setText(getFontText(ResourceUtil.getString(activity, "calvanor_obtain_verification_code_font")));
                obtainCodeButton.setEnabled(true);
            }
        };
        countDownTimer.start();
        // The button stays disabled until onFinish re-enables it, which blocks a second code
        // request during the countdown.
        obtainCodeButton.setEnabled(false);
    }

    @Override
    public void onPasswordReset() {
        ToastUtil.makeText(activity, getFontText(ResourceUtil.getString(activity, "calvanor_success_font")), Toast.LENGTH_LONG).show();
        // Closes before telling the listener, as the back control in BaseLoginDialog does; with no
        // listener set, the dialog just closes.
        dismiss();
        if (passListener != null) {
            passListener.onPass();
        }
    }

    @Override
    public PassListener getListener() {
        // Returns null because this dialog opens no further login dialogs that would need to come
        // back to it.
        return null;
    }
}
