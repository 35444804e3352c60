/*
 * Shows the account's Google, Facebook and email bindings as three rows and lets the user bind
 * whichever are still empty. Each updateXStatus reads the current user data from AppDataHolder: a
 * bound row loses its click listener and switches to the bound icon, background and text, while an
 * unbound row gets a listener that starts the matching bind flow. Each flow's success callback
 * re-runs only that row's update, and a bound email also reveals the change-password link, whose
 * pass is forwarded to this dialog's passListener.
 */
package com.calvanor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvanor.api.BooToken;
import com.calvanor.api.callback.BindStatusCallback;
import com.calvanor.api.utils.ResourceUtil;

/**
 * 账号绑定对话框类，提供多种绑定选项
 */
public class BindAccountDialog extends BaseDialog implements View.OnClickListener {

    public ImageView returnButton;
    public ImageView closeButton;
    public ImageView googleIcon;
    public ImageView facebookIcon;
    /**
     * emailIcon, emailLayout and emailMessage are bound to the platform-account views in the
     * layout.
     */
    public ImageView emailIcon;
    public LinearLayout googleLayout;
    public LinearLayout facebookLayout;
    public LinearLayout emailLayout;
    public TextView googleMessage;
    public TextView facebookMessage;
    public TextView emailMessage;
    public TextView changePasswordText;

    public BindAccountDialog(Activity activity) {
        super(activity, ResourceUtil.getStyle(activity, "calvanor_common_custom_dialog"));
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    private void initViews() {
        returnButton = findViewById(ResourceUtil.getId(activity, "iv_calvanor_personal_center_bind_account_return"));
        returnButton.setOnClickListener(this);
        closeButton = findViewById(ResourceUtil.getId(activity, "iv_calvanor_personal_center_bind_account_close"));
        closeButton.setOnClickListener(this);
        googleIcon = findViewById(ResourceUtil.getId(activity, "iv_calvanor_bind_google_icon"));
        facebookIcon = findViewById(ResourceUtil.getId(activity, "iv_calvanor_bind_facebook_icon"));
        emailIcon = findViewById(ResourceUtil.getId(activity, "lin_calvanor_bind_platform_account_icon"));
        googleLayout = findViewById(ResourceUtil.getId(activity, "lin_calvanor_bind_google_layout"));
        facebookLayout = findViewById(ResourceUtil.getId(activity, "lin_calvanor_bind_facebook_layout"));
        emailLayout = findViewById(ResourceUtil.getId(activity, "lin_calvanor_bind_platform_account_layout"));
        googleMessage = findViewById(ResourceUtil.getId(activity, "tv_calvanor_bind_google_message"));
        facebookMessage = findViewById(ResourceUtil.getId(activity, "tv_calvanor_bind_facebook_message"));
        emailMessage = findViewById(ResourceUtil.getId(activity, "lin_calvanor_bind_platform_account_message"));
        changePasswordText = findViewById(ResourceUtil.getId(activity, "tv_calvanor_change_password"));
        changePasswordText.setOnClickListener(this);
    }

    public void showWithStatus(int status) {
        // show() precedes the view updates because the first show runs onCreate, which binds the
        // views.
        super.show();
        // Status 0 reveals the return button and 1 the close button; any other value changes
        // neither, and both buttons dismiss the dialog.
        switch (status) {
            case 0: {
                returnButton.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                closeButton.setVisibility(View.VISIBLE);
                break;
            }
        }
        updateAllStatus();
    }

    /**
     * 更新平台状态。
     */
    public final void updateAllStatus() {

        // Each row reads the user data on its own, so the three updates do not depend on each
        // other.
        updateGoogleStatus();
        updateFacebookStatus();
        updateEmailStatus();
    }

    /**
     * 更新Facebook绑定状态的显示。
     */
    public final void updateFacebookStatus() {
        // A non-empty Facebook value counts as bound: the row stops taking taps and shows that
        // value with the bound icon, background and text colour.
        if (!AppDataHolder.getInstance().userData.getFacebook().isEmpty()) {
            facebookLayout.setOnClickListener(null);
            facebookLayout.setBackground(ContextCompat.getDrawable(activity, ResourceUtil.getDrawable(activity, "calvanor_f4f4f4_radius20")));
            facebookIcon.setImageResource(ResourceUtil.getMipmap(activity, "calvanor_facebook_icon2"));
            facebookMessage.setText(AppDataHolder.getInstance().userData.getFacebook());
            facebookMessage.setTextColor(ContextCompat.getColor(activity, ResourceUtil.getColor(activity, "calvanor_change_password_verification_font")));
        } else {
            facebookLayout.setOnClickListener(createBindClickListener());
        }
    }

    /**
     * The Google and Facebook rows each get a fresh instance of this listener; it tells them apart
     * by comparing the clicked view against the two layouts.
     */
    public final ThrottledClickListener createBindClickListener() {
        return new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (v == googleLayout) {
                    // On success updateGoogleStatus runs again, so the row turns bound once the
                    // user data holds a Google value.
                    GoogleAccountManager.getInstance().startBind(activity, new BindStatusCallback() {
                        @Override
                        public void onSuccess(BooToken token) {
                            updateGoogleStatus();
                        }

                        // A failure leaves the row unbound with its listener still attached, so
                        // the user can tap again.
                        @Override
                        public void onFailure(String errorMessage) {
                        }
                    });
                } else if (v == facebookLayout) {
                    PlatformBindManager.getInstance().startBind(activity, new BindStatusCallback() {
                        @Override
                        public void onSuccess(BooToken token) {
                            updateFacebookStatus();
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                        }
                    });
                }
            }
        };
    }

    /**
     * 更新Google绑定状态的显示。
     */
    public final void updateGoogleStatus() {
        // Same pattern as Facebook: a non-empty Google value is shown in place of the prompt with
        // the bound icon, background and text colour.
        if (!AppDataHolder.getInstance().userData.getGoogle().isEmpty()) {
            googleLayout.setOnClickListener(null);
            googleLayout.setBackground(ContextCompat.getDrawable(activity, ResourceUtil.getDrawable(activity, "calvanor_f4f4f4_radius20")));
            googleIcon.setImageResource(ResourceUtil.getMipmap(activity, "calvanor_google_icon2"));
            googleMessage.setText(AppDataHolder.getInstance().userData.getGoogle());
            googleMessage.setTextColor(ContextCompat.getColor(activity, ResourceUtil.getColor(activity, "calvanor_change_password_verification_font")));
        } else {
            googleLayout.setOnClickListener(createBindClickListener());
        }
    }

    /**
     * 更新邮箱绑定状态的显示。
     */
    public final void updateEmailStatus() {
        if (!AppDataHolder.getInstance().userData.getEmail().isEmpty()) {
            emailLayout.setOnClickListener(null);
            emailLayout.setBackground(ContextCompat.getDrawable(activity, ResourceUtil.getDrawable(activity, "calvanor_f4f4f4_radius20")));
            emailIcon.setImageResource(ResourceUtil.getMipmap(activity, "calvanor_bind_platform_account_icon2"));
            emailMessage.setText(AppDataHolder.getInstance().userData.getEmail());
            emailMessage.setTextColor(ContextCompat.getColor(activity, ResourceUtil.getColor(activity, "calvanor_change_password_verification_font")));
            // The change-password link appears only once an email is bound.
            changePasswordText.setVisibility(View.VISIBLE);
        } else {
            // The email row is handled by this dialog's own onClick rather than the shared bind
            // listener.
            emailLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == emailLayout) {
            // Email binding runs in a separate dialog; on success this row is refreshed from the
            // user data.
            BindAccountDialog2 bindEmailDialog = new BindAccountDialog2(activity);
            bindEmailDialog.showWithCallback(new BindStatusCallback() {
                @Override
                public void onSuccess(BooToken token) {
                    updateEmailStatus();
                }

                @Override
                public void onFailure(String message) {
                }
            });
            return;
        }
        if (v == changePasswordText) {
            ChangePasswordDialog changePasswordDialog = new ChangePasswordDialog(activity);
            // The password dialog's pass is relayed to whoever set this dialog's passListener.
            changePasswordDialog.setPassListener(new PassListener() {
                @Override
                public void onPass() {
                    passListener.onPass();
                }
            });
            changePasswordDialog.show();
            return;
        }
        if (v == returnButton || v == closeButton) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayout(activity, "calvanor_personal_center_bind_account_layout"));

        // Back presses do not close the dialog; the return or close button dismisses it.
        setCancelable(false);
        initViews();
    }
}
