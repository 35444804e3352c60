/*
 * Shows the user agreement in a full-screen, non-cancelable WebView dialog and records the user's
 * choice in AppPreferences. Each show clears the accepted flag first. The page is either the
 * clause URL from the app config (show) or a URL the caller passes in (showAgreementUrl).
 * Accepting sets the flag back to true and calls the PassListener. Cancelling saves the URL and
 * hands over to AgreementReminderDialog, whose accept is forwarded to the same listener. Dismissal
 * destroys the WebView.
 */
package com.calvanor;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.calvanor.api.utils.ResourceUtil;

/**
 * <p>
 * 用户协议处理界面<br>
 */
public class AgreementDialog extends BaseDialog implements View.OnClickListener {

    public WebView webView;
    public Button acceptButton;
    public Button cancelButton;

    public PassListener listener;
    public String currentUrl;

    public AgreementDialog(Activity context) {
        super(context, ResourceUtil.getStyle(context, "calvanor_common_custom_dialog"));
    }

    private void bindViews() {
        webView = findViewById(ResourceUtil.getId(activity, "wv_calvanor_agreement_dialog_web"));
        webView.setBackgroundColor(Color.TRANSPARENT);      // 设置背景色为透明
        acceptButton = findViewById(ResourceUtil.getId(activity, "btn_calvanor_agreement_dialog_accept"));
        acceptButton.setOnClickListener(this);
        cancelButton = findViewById(ResourceUtil.getId(activity, "btn_calvanor_agreement_dialog_cancel"));
        cancelButton.setOnClickListener(this);
    }

    /**
     * 配置 WebView 基础属性
     */
    private void configureWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 显示指定url的用户协议界面
     */
    public void showAgreementUrl(String url) {
        // Calls BaseDialog's show, not the override below, so the config clause URL isn't loaded
        // over the given one. On first show, onCreate runs inside this call, so webView is ready.
        // This path saves the URL only if the user later cancels.
        super.show();
        AppPreferences.setAgreementAccepted(false);
        currentUrl = url;
        webView.loadUrl(currentUrl);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The page is torn down once the window is gone. This also happens for the dismiss that
        // accept and cancel trigger.
        clearWebView();
    }

    public final void clearWebView() {
        // The null check lets this run more than once. The field is nulled so that nothing touches
        // the destroyed WebView afterwards.
        if (webView != null) {
            webView.stopLoading();
            webView.clearHistory();
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == acceptButton) {
            // The flag is written before onPass, so the listener already sees the agreement as
            // accepted.
            AppPreferences.setAgreementAccepted(true);
            if (listener != null) listener.onPass();
            dismiss();
        } else if (v == cancelButton) {
            dismiss();
            // currentUrl outlives dismiss, because only the WebView is cleared, so it can still be
            // stored for getAgreementUrl.
            AppPreferences.saveAgreementUrl(currentUrl);
            AppPreferences.setAgreementAccepted(false);
            AgreementReminderDialog reminderDialog = new AgreementReminderDialog(activity);
            // The reminder's accept is relayed to this dialog's listener, so the caller gets
            // onPass whether the user accepts here or after the reminder.
            reminderDialog.setListener(new PassListener() {
                @Override
                public void onPass() {
                    if (listener != null) listener.onPass();
                }
            });
            reminderDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayout(activity, "calvanor_agreement_dialog_layout"));
        setCancelable(false);
        bindViews();
        configureWebView();
    }

    @Override
    public void show() {
        super.show();
        AppPreferences.setAgreementAccepted(false);
        currentUrl = AppDataHolder.getInstance().getAppConfig().getClause();
        // The clause URL is stored at once, so getAgreementUrl returns the agreement last shown.
        AppPreferences.saveAgreementUrl(currentUrl);
        webView.loadUrl(currentUrl);
    }

    @Override
    public void setListener(PassListener passListener) {
        listener = passListener;
    }
}
