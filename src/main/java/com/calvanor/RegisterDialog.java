/*
 * Registers a new account by email. The user types the part before the suffix and picks a suffix
 * from a popup list filled from the app config. The user then requests an email code and submits
 * password and code through AccountApi. The full address is always the trimmed typed text followed
 * by the suffix label, whether sending the code, registering or saving the login. AccountApi
 * reports back through onCodeSent, which locks the code button behind a 60-second countdown. It
 * also calls onRegisterSuccess, which saves the login and hands the user data to AppDataHolder.
 */
package com.calvanor;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvanor.api.bean.UserDataBean;
import com.calvanor.api.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 注册对话框
 */
public class RegisterDialog extends BaseLoginDialog implements UserEventListener {

    public EditText emailField;
    public EditText passwordField;
    public EditText verificationCodeField;
    public Button nextStepButton;
    public Button obtainCodeButton;
    /**
     * Built once in setupTitle and then reused; its rows come from emailSuffixes.
     */
    public AccountPopupWindow emailSuggestionPopup;
    public LinearLayout emailLayout;
    public TextView emailListText;
    /**
     * Holds the suffixes from the config string, in order; the first one is preselected in
     * emailListText.
     */
    public ArrayList<String> emailSuffixes;
    public CountDownTimer codeTimer;
    public final long codeCountdownMillis = 60000; // 倒计时总时长（毫秒）
    public final long codeTickMillis = 1000; // 倒计时间隔（毫秒）

    public RegisterDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 注册
     */
    private ThrottledClickListener createClickListener() {
        return new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (v == nextStepButton) {
                    // The trimmed length must be 6 to 16: "abc12" (5) shows the toast and stops,
                    // while "abc123" (6) goes on to register.
                    if (passwordField.getText().toString().trim().length() < 6 || passwordField.getText().toString().trim().length() > 16) {
                        ToastUtil.makeText(activity,
                                activity.getString(ResourceUtil.getString(activity, "calvanor_register_dialog_password_font")),
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The trimmed email text and the suffix label are joined as-is, so "alice"
                    // plus the shown suffix gives the address sent with the trimmed password and
                    // code.
                    new AccountApi().register(emailField.getText().toString().trim() + emailListText.getText(), passwordField.getText().toString().trim(),
                            verificationCodeField.getText().toString().trim(), RegisterDialog.this);
                } else if (v == obtainCodeButton) {
                    // With an empty email field no request is sent, and a prompt toast is shown
                    // instead.
                    if (!emailField.getText().toString().isEmpty()) {
                        new AccountApi().sendVerificationCode("email", "6", emailField.getText().toString().trim() + emailListText.getText(), RegisterDialog.this);
                    } else {
                        ToastUtil.makeText(activity,
                                activity.getString(ResourceUtil.getString(activity, "calvanor_register_dialog_email_address_prompt_font")),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
    }

    /**
     * 邮箱类型列表
     */
    private void createEmailPopup() {
        emailSuggestionPopup = new AccountPopupWindow(activity);
        View popupView = LayoutInflater.from(activity).inflate(
                ResourceUtil.getLayout(activity,"calvanor_optional_email_address_layout"), null);
        RecyclerView recyclerView = popupView.findViewById(ResourceUtil.getId(activity,"rv_optional_account"));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Picking a row copies that suffix into the label and closes the popup, so later requests
        // use the new suffix.
        EmailAdapter adapter = new EmailAdapter(activity, emailSuffixes, new AccountSelectListener() {
            @Override
            public void onItemSelected(int position) {
                emailListText.setText(emailSuffixes.get(position));
                emailSuggestionPopup.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        emailSuggestionPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        emailSuggestionPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        emailSuggestionPopup.setContentView(popupView);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Base handling runs first; a tap on the suffix label then opens the suffix list as a
        // dropdown under the email row.
        if (view == emailListText) {
            emailSuggestionPopup.showAsDropDown(emailLayout);
        }
    }

    @Override
    public void initViews(View parentView) {
        emailField = parentView.findViewById(ResourceUtil.getId(activity,"et_calvanor_register_login_dialog_email_address"));
        passwordField = parentView.findViewById(ResourceUtil.getId(activity,"et_calvanor_register_dialog_password"));
        emailListText = parentView.findViewById(ResourceUtil.getId(activity,"tv_calvanor_register_login_dialog_email_address_list"));
        emailListText.setOnClickListener(this);
        verificationCodeField = parentView.findViewById(ResourceUtil.getId(activity,"et_calvanor_register_login_dialog_verification_code"));
        nextStepButton = parentView.findViewById(ResourceUtil.getId(activity,"btn_calvanor_register_dialog_next_step"));
        nextStepButton.setOnClickListener(createClickListener());
        emailLayout = parentView.findViewById(ResourceUtil.getId(activity,"lin_calvanor_register_login_dialog_email_address_layout"));
        obtainCodeButton = parentView.findViewById(ResourceUtil.getId(activity,"tv_calvanor_register_login_dialog_obtain_verification_code"));
        obtainCodeButton.setOnClickListener(createClickListener());
    }

    @Override
    public int getLayoutId() {
        return ResourceUtil.getLayout(activity,"calvanor_register_dialog_layout");
    }

    /**
     * Needs emailListText to be bound by initViews beforehand. It splits the comma-separated
     * config suffixes (for example, "a,b" gives two entries), shows the first one and builds the
     * popup from the list.
     */
    @Override
    public void setupTitle() {
        super.setupTitle();
        setTitleText(getFontText(ResourceUtil.getString(activity, "calvanor_platform_login_dialog_register_font")));
        initContent();

        // 邮箱后缀列表
        emailSuffixes = new ArrayList<>(Arrays.asList(AppDataHolder.getInstance().config.getEmail_suffix().split(",")));
        emailListText.setText(emailSuffixes.get(0));

        // 创建popup
        createEmailPopup();
    }

    @Override
    public PassListener getListener() {
        return null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the countdown so it no longer updates or re-enables the button after the dialog
        // stops; codeTimer stays null until a code has been sent.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }

    @Override
    public void onRegisterSuccess(UserDataBean userData) {
        dismiss();
        // Saves the same composed address and trimmed password that were used to register.
        AppPreferences.saveLogin(emailField.getText().toString().trim() + emailListText.getText(), passwordField.getText().toString().trim());
        AppDataHolder.getInstance().handleLoginSuccess(activity, userData);
    }

    @Override
    public void onCodeSent() {
        ToastUtil.makeText(activity, ResourceUtil.getString(activity, "calvanor_verification_code_has_been_sent"), Toast.LENGTH_LONG).show();
        // Each successful send starts a fresh 60-second timer. The label shows whole seconds left
        // (for example, 59400 ms displays 59), and the button stays disabled until onFinish
        // restores its text.
        codeTimer = new CountDownTimer(codeCountdownMillis, codeTickMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                obtainCodeButton.setText(millisUntilFinished / 1000 + activity.getString(ResourceUtil.getString(activity, "calvanor_second_font")));
            }

            @Override
            public void onFinish() {
                obtainCodeButton.setText(activity.getString(ResourceUtil.getString(activity, "calvanor_obtain_verification_code_font")));
                obtainCodeButton.setEnabled(true);
            }
        };
        codeTimer.start();
        obtainCodeButton.setEnabled(false);
    }

}
