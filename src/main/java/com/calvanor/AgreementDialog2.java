/*
 * Full-screen dialog that, when created, shows the stored title, loads the stored URL in a
 * WebView, and closes on the close control.
 */
package com.calvanor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvanor.api.utils.ResourceUtil;

/**
 * Shows one web page (privacy policy, terms, pay agreement) under its title, with a close control.
 */
public class AgreementDialog2 extends BaseDialog implements View.OnClickListener {
    public String title;
    public String url;
    public WebView webView;
    public View closeButton;

    public AgreementDialog2(Activity activity) {
        super(activity, ResourceUtil.getStyle(activity, "calvanor_common_custom_dialog"));
    }

    /**
     * The title and URL are read only in onCreate, so set them before the first show; later
     * changes do not affect a dialog that is already created.
     */
    public void setTitleText(String title) {
        this.title = title;
    }

    public void setContent(String url) {
        this.url = url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayout(activity, "calvanor_privacy_policy_dialog_fragment_layout"));
        ((TextView) findViewById(ResourceUtil.getId(activity, "tv_calvanor_privacy_policy_title"))).setText(title);
        closeButton = findViewById(ResourceUtil.getId(activity, "iv_calvanor_privacy_policy_close"));
        closeButton.setOnClickListener(this);
        webView = findViewById(ResourceUtil.getId(activity, "wv_calvanor_privacy_policy_view"));
        webView.loadUrl(url);
        // Stretches the dialog window to fill the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
        // Only the close control has this listener, so any click here dismisses the dialog.
        dismiss();
    }
}
