/*
 * Shows the current user's uid on a personal-center screen. Its rows copy the uid, switch
 * accounts, close the screen, or open dialogs for binding an account, customer service, deleting
 * the account, the privacy policy and the terms of use. Views are looked up by resource name
 * through ResourceUtil, and a single onClick tells the source apart by comparing the clicked
 * view with the stored fields. At most one dialog is kept open: each branch that opens a dialog
 * first dismisses the others. The bind and delete dialogs get a callback that, on completion,
 * closes every dialog and finishes the activity.
 */
package com.calvanor.api.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvanor.api.BooAPI;
import com.calvanor.api.utils.ResourceUtil;
import com.calvanor.AgreementDialog2;
import com.calvanor.AppDataHolder;
import com.calvanor.BindAccountDialog;
import com.calvanor.DeleteAccountDialog;
import com.calvanor.PassListener;
import com.calvanor.PrivacyPolicyDialog;
import com.calvanor.ToastUtil;

public class PersonalCenterActivity extends Activity implements View.OnClickListener {

    private TextView tvUid;
    private ImageView ivCopy;//复制
    private LinearLayout linBindThirdPartyAccount;//绑定第三方账号
    private LinearLayout linSwitchAccounts;//切换账号
    private LinearLayout linCustomerService;//联系客服
    private LinearLayout linDeleteAccount;//删除账号
    private TextView tvPrivacyPolicy;//隐私政策
    private TextView tvTermsOfUse;//用户服务条款

    private ImageView ivReturn;//返回

    /**
     * Each dialog field stays null until its row is first tapped. Afterwards it holds the most
     * recently built instance, so dismissAllDialogs and onDestroy can reach it.
     */
    private DeleteAccountDialog deleteAccountDialog;
    private BindAccountDialog bindAccountDialog;
    private AgreementDialog2 webDialog;
    private PrivacyPolicyDialog customerServiceDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is resolved by name at runtime. bindView has to run after this call, because
        // findViewById finds nothing before a content view is set.
        setContentView(ResourceUtil.getLayout(this, "calvanor_personal_center_layout"));
        bindView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The uid is re-read from AppDataHolder on every start, not once in onCreate, so the text
        // follows the held user data each time the screen comes back to the front.
        tvUid.setText(AppDataHolder.getInstance().userData.getUid());
    }

    /**
     *绑定控件
     */
    private void bindView() {
        // Every view looked up here except tvUid gets this activity as its click listener. That is
        // why onClick can identify the source by reference alone.
        tvUid = findViewById(ResourceUtil.getId(this, "tv_calvanor_personal_center_uid"));
        ivCopy = findViewById(ResourceUtil.getId(this, "iv_calvanor_personal_center_copy"));
        ivCopy.setOnClickListener(this);
        linBindThirdPartyAccount = findViewById(ResourceUtil.getId(this, "lin_calvanor_personal_center_bind_third_party_account"));
        linBindThirdPartyAccount.setOnClickListener(this);
        linSwitchAccounts = findViewById(ResourceUtil.getId(this, "lin_calvanor_switch_accounts"));
        linSwitchAccounts.setOnClickListener(this);
        linCustomerService = findViewById(ResourceUtil.getId(this, "lin_calvanor_customer_service"));
        linCustomerService.setOnClickListener(this);
        linDeleteAccount = findViewById(ResourceUtil.getId(this, "lin_calvanor_delete_account"));
        linDeleteAccount.setOnClickListener(this);
        tvPrivacyPolicy = findViewById(ResourceUtil.getId(this, "tv_calvanor_privacy_policy"));
        tvPrivacyPolicy.setOnClickListener(this);
        tvTermsOfUse = findViewById(ResourceUtil.getId(this, "tv_calvanor_terms_of_use"));
        tvTermsOfUse.setOnClickListener(this);
        ivReturn = findViewById(ResourceUtil.getId(this, "iv_calvanor_personal_center_return"));
        ivReturn.setOnClickListener(this);
    }

    /**
     *关闭所有弹窗
     */
    private void dismissAllDialogs() {
        // This can run before any dialog exists, because each field is null-checked before it is
        // dismissed.
        if (bindAccountDialog != null && bindAccountDialog.isShowing()) {
            bindAccountDialog.dismiss();
        }
        if (deleteAccountDialog != null && deleteAccountDialog.isShowing()) {
            deleteAccountDialog.dismiss();
        }
        if (customerServiceDialog != null && customerServiceDialog.isShowing()) {
            customerServiceDialog.dismiss();
        }
        if (webDialog != null) {
            webDialog.dismiss();
        }
    }

    /**
     *弹窗完成后关闭所有弹窗并退出页面
     */
    private PassListener getCloseAllCallback() {
        // The bind and delete dialogs both use this listener. When onPass fires, every open dialog
        // is closed and the screen ends, so finishing either flow returns to the previous screen.
        return new PassListener() {
            @Override
            public void onPass() {
                dismissAllDialogs();
                finish();
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the customer-service dialog is given activity results, and only while it is
        // showing. In any other state the result goes only to the base class.
        if (customerServiceDialog != null && customerServiceDialog.isShowing()) {
            customerServiceDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == ivCopy) {//复制
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The copied text is the displayed uid, trimmed, under the label uid. If the clipboard
            // service is unavailable, nothing is copied and no toast appears.
            ClipData clipData = ClipData.newPlainText("uid", tvUid.getText().toString().trim());
            if (clipboard != null) {
                clipboard.setPrimaryClip(clipData);
                ToastUtil.makeText(this, getString(ResourceUtil.getString(this, "calvanor_personal_center_copy_to_clipboard")), Toast.LENGTH_LONG).show();
            }
        } else if (v == linBindThirdPartyAccount) {//绑定第三方账号
            // Dismissing first keeps dialogs from stacking. A new BindAccountDialog is built on
            // every tap rather than reused.
            dismissAllDialogs();
            bindAccountDialog = new BindAccountDialog(this);
            bindAccountDialog.setPassCallback(getCloseAllCallback());
            bindAccountDialog.showWithStatus(0);
        } else if (v == linSwitchAccounts) {//切换账号
            // The screen is finished first, then logout is requested from BooAPI with this
            // activity passed in.
            finish();
            BooAPI.getInstance().logout(PersonalCenterActivity.this);
        } else if (v == linCustomerService) {//打开客服链接
            dismissAllDialogs();
            // The customer-service row opens a PrivacyPolicyDialog, and this is the instance that
            // onActivityResult forwards results to.
            customerServiceDialog = new PrivacyPolicyDialog(this);
            customerServiceDialog.show();
        } else if (v == linDeleteAccount) {//删除账户
            dismissAllDialogs();
            deleteAccountDialog = new DeleteAccountDialog(this);
            deleteAccountDialog.setPassCallback(getCloseAllCallback());
            deleteAccountDialog.show();
        } else if (v == tvPrivacyPolicy) {//隐私政策
            dismissAllDialogs();
            // The privacy-policy and terms branches share the single webDialog field. They differ
            // only in the title string and in which config link is loaded.
            webDialog = new AgreementDialog2(this);
            webDialog.setTitleText(getString(ResourceUtil.getString(this, "calvanor_personal_center_privacy_policy2")));
            webDialog.setContent(AppDataHolder.getInstance().config.getPrivacy());
            webDialog.show();
        } else if (v == tvTermsOfUse) {//用户协议
            dismissAllDialogs();
            webDialog = new AgreementDialog2(this);
            webDialog.setTitleText(getString(ResourceUtil.getString(this, "calvanor_personal_center_terms_of_use2")));
            webDialog.setContent(AppDataHolder.getInstance().config.getProtocol());
            webDialog.show();
        } else if (v == ivReturn) {//返回
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Dialogs are dismissed before their references are cleared, so none stays attached to
        // this activity's window after it is destroyed. super.onDestroy runs last.
        dismissAllDialogs();
        bindAccountDialog = null;
        deleteAccountDialog = null;
        customerServiceDialog = null;
        webDialog = null;
        super.onDestroy();
    }

}
