/*
 * Shows a full-screen, non-cancelable dialog for binding a platform email account. The user types
 * an email, picks a suffix from a configured list, enters a password twice, requests a
 * verification code and ticks the agreement box before submitting. onCreate calls bindViews, which
 * finds every view and then builds the suffix popup and the clickable agreement text, so both
 * depend on the views and suffix list already being set. Button taps go to AccountApi with this
 * dialog as the callback. onCodeSent starts a 60-second cooldown on the code button, and
 * onPlatformAccountBound saves the user, hands a BooToken to the caller's BindStatusCallback and
 * closes the dialog.
 */
package com.calvanor;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvanor.api.BooToken;
import com.calvanor.api.bean.UserDataBean;
import com.calvanor.api.callback.BindStatusCallback;
import com.calvanor.api.utils.ResourceUtil;
import com.calvanor.api.view.customize.PasswordEditText;

import java.util.ArrayList;
import java.util.Arrays;

public class BindAccountDialog2 extends BaseDialog implements View.OnClickListener, UserActionCallback, UserEventListener {
    public EditText emailField;
    public PasswordEditText passwordField;
    public PasswordEditText confirmPasswordField;
    public CheckBox agreementCheckBox;
    public TextView agreementText;
    public TextView verificationCodeText;
    public Button registerButton;
    public Button obtainCodeButton;
    public ImageView returnImage;
    public TextView emailListText;
    public LinearLayout emailLayout;
    /**
     * Created in setupEmailPopup and shown below emailLayout when the suffix label is tapped.
     */
    public AccountPopupWindow emailPopup;
    /**
     * Holds the comma-separated email_suffix value from the config; the popup adapter indexes into
     * this same list, so adapter positions match list positions.
     */
    public ArrayList<String> emailSuffixes;
    /**
     * Replaced by a new timer every time onCodeSent runs, which cancels the one before; onStop
     * cancels the newest.
     */
    public CountDownTimer countDownTimer;
    /**
     * Set only by showWithCallback and stays null after a plain show(), which is why
     * onPlatformAccountBound checks it before use.
     */
    public BindStatusCallback statusCallback;
    /**
     * Cooldown length and tick step for onCodeSent: 60000 ms in 1000 ms steps gives about 60
     * label updates.
     */
    public final long totalMillis = 60000;
    public final long intervalMillis = 1000;


    public BindAccountDialog2(Activity context) {
        super(context, ResourceUtil.getStyle(context, "calvanor_common_custom_dialog"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayout(activity, "calvanor_personal_center_bind_platform_account_layout"));
        // With cancel off, back presses and outside taps leave the dialog open; within this class
        // it closes only through returnImage or a successful bind.
        setCancelable(false);
        // Views must be looked up after setContentView, since findViewById searches the layout
        // that was just set.
        bindViews();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    /**
     * Finds each view by resource name, attaches listeners, loads the suffix list and then builds
     * the popup and agreement text that need those views.
     */
    private void bindViews() {
        emailField = findViewById(ResourceUtil.getId(activity, "et_calvanor_personal_center_bind_platform_account_email_address"));
        // The watcher reads registerButton only when the text changes, so it can be attached
        // before registerButton is looked up, as long as no text is set in between.
        emailField.addTextChangedListener(createEmailWatcher());
        passwordField = findViewById(ResourceUtil.getId(activity, "et_calvanor_personal_center_bind_platform_account_password"));
        confirmPasswordField = findViewById(ResourceUtil.getId(activity, "et_calvanor_personal_center_bind_platform_account_password2"));
        agreementCheckBox = findViewById(ResourceUtil.getId(activity, "cb_et_calvanor_personal_center_bind_platform_account_optional"));
        agreementText = findViewById(ResourceUtil.getId(activity, "tv_calvanor_personal_center_bind_platform_account_agreement"));
        verificationCodeText = findViewById(ResourceUtil.getId(activity, "et_calvanor_personal_center_bind_platform_account_verification_code"));
        registerButton = findViewById(ResourceUtil.getId(activity, "btn_calvanor_personal_center_bind_platform_account_register"));
        // Both action buttons get their own instance of the same listener, which tells them apart
        // by comparing the clicked view.
        registerButton.setOnClickListener(createClickListener());
        obtainCodeButton = findViewById(ResourceUtil.getId(activity, "btn_calvanor_personal_center_bind_platform_account_obtain_verification_code"));
        obtainCodeButton.setOnClickListener(createClickListener());
        returnImage = findViewById(ResourceUtil.getId(activity, "iv_calvanor_personal_center_bind_platform_account_return"));
        returnImage.setOnClickListener(this);
        emailListText = findViewById(ResourceUtil.getId(activity, "tv_calvanor_personal_center_bind_platform_account_email_list"));
        emailListText.setOnClickListener(this);
        emailLayout = findViewById(ResourceUtil.getId(activity, "lin_calvanor_personal_center_bind_platform_account_email_address_layout"));
        // Example: a config value with three comma-separated suffixes gives a three-item list;
        // split keeps each entry as written and does not trim spaces.
        emailSuffixes = new ArrayList<>(Arrays.asList(AppDataHolder.getInstance().config.getEmail_suffix().split(",")));
        // Entry 0 is the suffix shown until the user picks another one from the popup.
        emailListText.setText(emailSuffixes.get(0));
        // Must come after the list is built, because the popup's adapter and selection handler
        // both use emailSuffixes.
        setupEmailPopup();
        setupAgreementText();
    }

    /**
     * Builds the listener for the register and code buttons. Register checks the agreement, then
     * password match, then length before calling AccountApi. The code button needs a non-empty
     * email.
     */
    private ThrottledClickListener createClickListener() {
        return new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (v == registerButton) {
                    // The agreement box is checked first, so no other field is validated until it
                    // is ticked.
                    if (!agreementCheckBox.isChecked()) {
                        ToastUtil.makeText(activity, activity.getString(ResourceUtil.getString(activity, "calvanor_bind_platform_account_agreement")), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Both fields are compared after trimming. If they differ, the click ends here
                    // with a message and no request.
                    if (passwordField.getText().toString().trim().equals(confirmPasswordField.getText().toString().trim())) {
                        // The bounds are inclusive: a trimmed password of 5 characters is
                        // rejected, 6 through 16 pass, and 17 is rejected.
                        if (passwordField.getText().toString().trim().length() < 6 || passwordField.getText().toString().trim().length() > 16) {
                            ToastUtil.makeText(activity, activity.getString(ResourceUtil.getString(activity, "calvanor_register_dialog_password_font")), Toast.LENGTH_LONG).show();
                        } else {
                            // The typed email name is sent with the suffix shown in emailListText.
                            // confirmPasswordField equals passwordField at this point, and this
                            // dialog receives the result as the callback.
                            new AccountApi().bindPlatformAccount(emailField.getText().toString().trim() + emailListText.getText(), confirmPasswordField.getText().toString().trim(), verificationCodeText.getText().toString().trim(), BindAccountDialog2.this);
                        }
                    } else {
                        ToastUtil.makeText(activity, activity.getString(ResourceUtil.getString(activity, "calvanor_forgot_password_dialog_confirm_password")), Toast.LENGTH_LONG).show();
                    }
                } else if (v == obtainCodeButton) {
                    // Emptiness is tested on the raw text, so a field of only spaces passes and is
                    // then sent trimmed.
                    if (!emailField.getText().toString().isEmpty()) {
                        new AccountApi().sendVerificationCode("email", "0", emailField.getText().toString().trim() + emailListText.getText(), BindAccountDialog2.this);
                    } else {
                        ToastUtil.makeText(activity, activity.getString(ResourceUtil.getString(activity, "calvanor_register_dialog_email_address_prompt_font")), Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // The return icon simply dismisses; since the dialog is non-cancelable, this is the user's
        // way out.
        if (v == returnImage) {
            dismiss();
        } else if (v == emailListText) {
            // The popup is anchored below the whole email row rather than below the small suffix
            // label.
            emailPopup.showAsDropDown(emailLayout);
        }
    }

    /**
     * show() runs onCreate on the first call, so the views exist before the listener is stored.
     * The listener is read only later, when a bind succeeds.
     */
    public void showWithCallback(BindStatusCallback listener) {
        super.show();
        statusCallback = listener;
    }

    @Override
    public void onPlatformAccountBound(UserDataBean booUser) {
        // User data is saved before the caller is notified, so a callback that reads AppDataHolder
        // already sees the bound account.
        AppDataHolder.getInstance().saveUserData(booUser);
        BooToken token = new BooToken();
        token.setCode(2);
        token.setUserID(booUser.getUid());
        token.setUsername(booUser.getUsername());
        token.setSign(booUser.getSign());
        token.setZone(booUser.getZone());
        // Unlike the Google bind path, this token carries the platform email and email name.
        token.setPlatformAccount(booUser.getEmail());
        token.setPlatformAccountName(booUser.getEmail_name());
        if (statusCallback != null) {
            statusCallback.onSuccess(token);
        }
        ToastUtil.makeText(activity, activity.getString(ResourceUtil.getString(activity, "calvanor_account_binding_successful")), Toast.LENGTH_LONG).show();
        // Dismissal comes after the toast and callback, so the caller is notified while the dialog
        // is still showing.
        dismiss();
    }

    /**
     * Enables and styles registerButton only while the email field has text; the password and code
     * fields play no part. The isEnabled checks skip restyling when the state is already right, so
     * typing a second character changes nothing.
     */
    public final TextWatcher createEmailWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean hasText = s.length() > 0;
                if (hasText) {
                    if (!registerButton.isEnabled()) {
                        registerButton.setEnabled(true);
                        registerButton.setBackground(ContextCompat.getDrawable(activity,
                                ResourceUtil.getDrawable(activity, "calvanor_5a94ff_radius20")));
                        registerButton.setTextColor(ContextCompat.getColor(activity,
                                ResourceUtil.getColor(activity, "calvanor_white_font")));
                    }
                } else if (registerButton.isEnabled()) {
                    registerButton.setEnabled(false);
                    registerButton.setBackground(ContextCompat.getDrawable(activity,
                            ResourceUtil.getDrawable(activity, "calvanor_dddddd_radius20")));
                    registerButton.setTextColor(ContextCompat.getColor(activity,
                            ResourceUtil.getColor(activity, "calvanor_change_password_verification_font")));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    // 设置服务协议文本
    public final void setupAgreementText() {
        String leadText = activity.getString(ResourceUtil.getString(activity, "calvanor_bind_platform_account_dialog_agreement_font"));
        String connector = activity.getString(ResourceUtil.getString(activity, "calvanor_bind_platform_account_dialog_agreement_font2"));
        String privacyPolicy = activity.getString(ResourceUtil.getString(activity, "calvanor_personal_center_privacy_policy2"));
        String termsOfUse = activity.getString(ResourceUtil.getString(activity, "calvanor_personal_center_terms_of_use2"));
        String payAgreement = activity.getString(ResourceUtil.getString(activity, "calvanor_bind_platform_account_dialog_pay_agreement_font"));


        // Joined order is lead text, privacy title, connector, terms title, the same connector
        // again, pay agreement title.
        String text = leadText + privacyPolicy + connector + termsOfUse + connector + payAgreement;
        // indexOf returns the first match, so each link covers the earliest copy of its title.
        // Example: a 10-character lead text and a 6-character privacy title give a privacy span
        // from 10 to 16.
        int startPrivacy = text.indexOf(privacyPolicy);
        int endPrivacy = startPrivacy + privacyPolicy.length();
        int startTerms = text.indexOf(termsOfUse);
        int endTerms = startTerms + termsOfUse.length();
        int startAgreement = text.indexOf(payAgreement);
        int endAgreement = startAgreement + payAgreement.length();
        SpannableString spannableString = new SpannableString(text);
        // Each span opens a new AgreementDialog2 titled with the link's own text and filled from
        // the matching config field: privacy, protocol or agreement.
        ClickableLinkSpan privacySpan = new ClickableLinkSpan(activity, false) {
            @Override
            public void onClick(View widget) {
                AgreementDialog2 privacyDialog = new AgreementDialog2(activity);
                privacyDialog.setTitleText(activity.getString(ResourceUtil.getString(activity, "calvanor_personal_center_privacy_policy2")));
                privacyDialog.setContent(AppDataHolder.getInstance().config.getPrivacy());
                privacyDialog.show();
            }
        };
        ClickableLinkSpan termsSpan = new ClickableLinkSpan(activity, false) {
            @Override
            public void onClick(View widget) {
                AgreementDialog2 termsDialog = new AgreementDialog2(activity);
                termsDialog.setTitleText(activity.getString(ResourceUtil.getString(activity, "calvanor_personal_center_terms_of_use2")));
                termsDialog.setContent(AppDataHolder.getInstance().config.getProtocol());
                termsDialog.show();
            }
        };
        ClickableLinkSpan agreementSpan = new ClickableLinkSpan(activity, false) {
            @Override
            public void onClick(View widget) {
                AgreementDialog2 agreementDialog = new AgreementDialog2(activity);
                agreementDialog.setTitleText(activity.getString(ResourceUtil.getString(activity, "calvanor_bind_platform_account_dialog_pay_agreement_font")));
                agreementDialog.setContent(AppDataHolder.getInstance().config.getAgreement());
                agreementDialog.show();
            }
        };
        // All three spans are placed on the same SpannableString before it is set on the TextView,
        // so one setText shows all links.
        spannableString.setSpan(privacySpan, startPrivacy, endPrivacy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(termsSpan, startTerms, endTerms, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(agreementSpan, startAgreement, endAgreement, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(spannableString);
        agreementText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // LinkMovementMethod routes taps on the TextView to the span onClick handlers; without it
        // the links would be drawn but would not react.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // A fully transparent highlight hides the color normally shown behind a pressed link.
        agreementText.setHighlightColor(Color.TRANSPARENT);

    }

    /**
     * Builds the suffix dropdown. A tap on an item writes that suffix to the label and closes the
     * popup, and the email field itself is left unchanged.
     */
    public final void setupEmailPopup() {
        emailPopup = new AccountPopupWindow(activity);
        View popupView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayout(activity, "calvanor_optional_email_address_layout2"), null);
        RecyclerView recyclerView = popupView.findViewById(ResourceUtil.getId(activity, "rv_optional_account"));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new EmailAdapter(activity, emailSuffixes, new AccountSelectListener() {
            @Override
            public void onItemSelected(int position) {
                emailListText.setText(emailSuffixes.get(position));
                emailPopup.dismiss();
            }
        }));
        emailPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        emailPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        emailPopup.setContentView(popupView);
    }

    /**
     * Toasts that the verification code was sent and locks the code button for totalMillis,
     * relabeling it every intervalMillis with the seconds left.
     */
    @Override
    public void onCodeSent() {
        ToastUtil.makeText(activity, ResourceUtil.getString(activity, "calvanor_verification_code_has_been_sent"), Toast.LENGTH_LONG).show();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(totalMillis, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division gives whole seconds: 59,400 ms left shows as 59 followed by the
                // seconds suffix.
                obtainCodeButton.setText(millisUntilFinished / 1000 + activity.getString(ResourceUtil.getString(activity, "calvanor_second_font")));
            }

            @Override
            public void onFinish() {
                obtainCodeButton.setText(activity.getString(ResourceUtil.getString(activity, "calvanor_obtain_verification_code_font")));
                // The label is restored and the button unlocked only when the full countdown ends.
                obtainCodeButton.setEnabled(true);
            }
        };
        countDownTimer.start();
        // The button is disabled just after the timer starts, so it stays locked until onFinish
        // re-enables it about 60 seconds later.
        obtainCodeButton.setEnabled(false);
    }


}
