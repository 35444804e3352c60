/*
 * Username-and-password login dialog with a drop-down of remembered accounts. setupTitle builds
 * the content and then the popup, whose list comes from loadSavedAccounts: credentials saved in
 * AppPreferences, in reverse map order, with the first one pre-filled by show(). The popup's
 * adapter callbacks either fill the inputs or hand a removal to AccountLoginHelper and reload the
 * list. The register and forgot-password links swap this dialog for another that reopens it
 * through getListener. A successful login saves the typed credentials when remember is checked and
 * hands off to AppDataHolder.
 */
package com.calvanor;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvanor.api.bean.UserDataBean;
import com.calvanor.api.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * 平台登录对话框类，支持账号密码登录和已保存账号选择。
 */
public class PlatformLoginDialog extends BaseLoginDialog implements UserEventListener {

    /**
     * Sends the trimmed inputs to AccountApi with this dialog as the UserEventListener, so the
     * result comes back to this dialog's listener methods.
     */
    private ThrottledClickListener createLoginClickListener() {
        return new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (v == loginButton) {
                    new AccountApi().login(accountInput.getText().toString().trim(),
                            passwordInput.getText().toString().trim(), PlatformLoginDialog.this);
                }
            }
        };
    }

    public ImageView dropDownIcon;

    public LinearLayout accountLayout; // 账号输入框父布局（用于弹出 popup）
    public EditText accountInput; // 账号输入框
    public EditText passwordInput; // 密码输入框
    public CheckBox rememberCheckBox; // 记住登录复选框
    public TextView rememberPasswordText; // 记住密码文字
    public TextView forgotPasswordText; // 忘记密码文字
    public Button registerButton; // 注册按钮
    public Button loginButton; // 登录按钮

    /**
     * Rebuilt by every loadSavedAccounts call; selectedAccount is its first entry, or empty
     * credentials when nothing is saved.
     */
    public ArrayList<UserCredentials> savedAccounts;
    public UserCredentials selectedAccount;

    public AccountPopupWindow accountPopup; // 下拉项弹窗
    /**
     * Tracks whether the popup is open for the drop-down toggle; the popup's dismiss listener
     * clears it.
     */
    public boolean popupShowing = false;
    public SavedAccountAdapter accountAdapter;

    public PlatformLoginDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupTitle() {
        super.setupTitle();
        // 设置标题
        setTitleText(getFontText(ResourceUtil.getString(activity, "calvanor_platform_login_dialog_login_font")));
        // Content comes first because initAccountPopup reaches dropDownIcon through
        // loadSavedAccounts, so the views must be bound before it runs.
        initContent();
        // 初始化popupWindow视图和适配器
        initAccountPopup();
    }

    @Override
    public PassListener getListener() {
        // Re-shows this dialog; given to the register and forgot-password dialogs so that passing
        // there brings the login back.
        return new PassListener() {
            @Override
            public void onPass() {
                show();
            }
        };
    }

    @Override
    public void show() {
        super.show();
        // Pre-fills from selectedAccount, which loadSavedAccounts set to the first saved account
        // or to empty credentials.
        accountInput.setText(selectedAccount.getUsername());
        passwordInput.setText(selectedAccount.getPassword());
        // The checkbox mirrors the stored preference, and its change listener writes any toggle
        // straight back.
        rememberCheckBox.setChecked(AppPreferences.isRememberPasswordEnabled());
    }

    @Override
    public int getLayoutId() {
        return ResourceUtil.getLayout(activity, "calvanor_platform_login_dialog_layout");
    }

    @Override
    public void initViews(View rootView) {
        accountLayout = rootView.findViewById(ResourceUtil.getId(activity, "lin_calvanor_platform_login_dialog_account_layout"));
        accountInput = rootView.findViewById(ResourceUtil.getId(activity, "et_calvanor_platform_login_dialog_account"));
        passwordInput = rootView.findViewById(ResourceUtil.getId(activity, "et_calvanor_platform_login_dialog_password"));
        rememberCheckBox = rootView.findViewById(ResourceUtil.getId(activity, "cb_calvanor_platform_login_dialog_optional"));
        rememberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.setRememberPasswordEnabled(isChecked);
            }
        });
        rememberPasswordText = rootView.findViewById(ResourceUtil.getId(activity, "tv_calvanor_platform_login_dialog_remember_password"));
        rememberPasswordText.setOnClickListener(this);
        forgotPasswordText = rootView.findViewById(ResourceUtil.getId(activity, "tv_calvanor_platform_login_dialog_forgot_password"));
        forgotPasswordText.setOnClickListener(this);
        registerButton = rootView.findViewById(
                ResourceUtil.getId(activity, "btn_calvanor_platform_login_dialog_register"));
        loginButton = rootView.findViewById(ResourceUtil.getId(activity, "calvanor_platform_login_dialog_login"));
        registerButton.setOnClickListener(this);
        // Only the login button uses the throttled listener; the other clickable views go through
        // onClick.
        loginButton.setOnClickListener(createLoginClickListener());
        dropDownIcon = rootView.findViewById(
                ResourceUtil.getId(activity, "iv_calvanor_platform_login_drop_down"));
        dropDownIcon.setOnClickListener(this);
    }

    /**
     * 初始化账户下拉窗口。
     */
    public final void initAccountPopup() {
        // 加载数据
        loadSavedAccounts();
        accountPopup = new AccountPopupWindow(activity);
        // 加载弹窗布局
        View popupLayout = LayoutInflater.from(activity).inflate(
                ResourceUtil.getLayout(activity, "calvanor_optional_email_address_layout"), null);
        RecyclerView accountRecyclerView =
                popupLayout.findViewById(ResourceUtil.getId(activity, "rv_optional_account"));
        accountRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is created after loadSavedAccounts has run, so that call skipped setData and
        // the adapter starts from the freshly built list.
        accountAdapter = new SavedAccountAdapter(activity, savedAccounts, new AccountSelectListener() {
            @Override
            public void onAccountSelected(UserCredentials account) {
                accountPopup.dismiss();
                accountInput.setText(account.getUsername());
                passwordInput.setText(account.getPassword());
            }

            @Override
            public void onAccountRemove(String username) {
                accountPopup.dismiss();
                // Once AccountLoginHelper passes, the list is reloaded and the inputs switch to
                // the new first account, or to empty values when none remain.
                new AccountLoginHelper(activity).showForAccount(username, new PassListener() {
                    @Override
                    public void onPass() {
                        loadSavedAccounts();
                        accountAdapter.notifyDataSetChanged();
                        accountInput.setText(selectedAccount.getUsername());
                        passwordInput.setText(selectedAccount.getPassword());
                    }
                });
            }
        });
        accountRecyclerView.setAdapter(accountAdapter);
        accountPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        accountPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        accountPopup.setContentView(popupLayout);
        // Resets the toggle flag and arrow whenever the popup closes, including the dismiss()
        // calls in the adapter callbacks.
        accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupShowing = false;
                dropDownIcon.setImageResource(ResourceUtil.getMipmap(activity, "calvanor_login_drop_down_icon"));
            }
        });
    }

    /**
     * 加载已经保存的账号列表。
     */
    public final void loadSavedAccounts() {
        // A new list is built each time, so the adapter receives it through setData rather than
        // seeing changes made in place.
        savedAccounts = new ArrayList<>();
        LinkedHashMap<String, String> optionalData = AppPreferences.getOptionalAccountLoginData();
        for (String accountName : optionalData.keySet()) {
            UserCredentials userCredentials = new UserCredentials();
            userCredentials.setUsername(accountName);
            userCredentials.setPassword(optionalData.get(accountName));
            savedAccounts.add(userCredentials);
        }
        // Reversing the map's iteration order puts its last entry first: entries a, b, c give the
        // list c, b, a, and c becomes selectedAccount.
        Collections.reverse(savedAccounts);
        if (!savedAccounts.isEmpty()) {
            selectedAccount = savedAccounts.get(0);
        } else {
            selectedAccount = new UserCredentials();
        }
        if (accountAdapter != null) {
            accountAdapter.setData(savedAccounts);
        }
        // The drop-down arrow is hidden when there is nothing to choose from.
        if (!savedAccounts.isEmpty()) {
            dropDownIcon.setVisibility(View.VISIBLE);
        } else {
            dropDownIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 点击事件，注册、找回密码、下拉。
     */
    @Override
    public void onClick(View v) {
        // The base class sees every click before the checks below.
        super.onClick(v);
        if (v == registerButton) {
            RegisterDialog registerDialog = new RegisterDialog(activity);
            registerDialog.show();
            // The new dialog reopens this one on pass, and this one is dismissed so only one of
            // them is visible.
            registerDialog.setPassListener(getListener());
            dismiss();
            return;
        }
        if (v == rememberPasswordText) {
            // performClick toggles the checkbox, which fires its change listener and so also saves
            // the preference.
            rememberCheckBox.performClick();
            return;
        }
        if (v == forgotPasswordText) {
            ForgotPasswordDialog forgetPasswordDialog = new ForgotPasswordDialog(activity);
            forgetPasswordDialog.show();
            forgetPasswordDialog.setPassListener(getListener());
            dismiss();
            return;
        }
        if (v == dropDownIcon) {
            if (!popupShowing) {
                popupShowing = true;
                dropDownIcon.setImageResource(ResourceUtil.getMipmap(activity, "calvanor_login_pull_up_down_icon"));
                // 显示下拉账号窗口
                loadSavedAccounts();
                // Anchored under the account input row.
                accountPopup.showAsDropDown(accountLayout);
            } else {
                popupShowing = false;
                dropDownIcon.setImageResource(ResourceUtil.getMipmap(activity, "calvanor_login_drop_down_icon"));
            }
        }
    }

    @Override
    public void onLoginSuccess(UserDataBean userData) {
        // Credentials are stored only when remember is checked, using the trimmed input values.
        if (rememberCheckBox.isChecked()) {
            AppPreferences.saveOptionalAccountLogin(accountInput.getText().toString().trim(),
                    passwordInput.getText().toString().trim());
        }
        // AppDataHolder takes over the logged-in state before this dialog closes.
        AppDataHolder.getInstance().handleLoginSuccess(activity, userData);
        dismiss();
    }

    @Override
    public void onTokenResult(int result, String json) {
        super.onTokenResult(result, json);
    }
}
