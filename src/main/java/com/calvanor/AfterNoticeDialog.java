/*
 * Shows a full-screen, non-cancelable dialog whose WebView loads the configured after-notice page,
 * with a query string from UrlBuilder appended. The page can close the dialog only through the
 * JavaScript object registered as "Native". Every dismissal reports back to AppDataHolder through
 * onNoticeDismissed.
 */
package com.calvanor;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calvanor.api.utils.LogUtil;
import com.calvanor.api.utils.ResourceUtil;

/**
 * <p>
 * 公告处理界面
 */
public class AfterNoticeDialog extends BaseDialog {


    public WebView webView;

    public AfterNoticeDialog(Activity context) {
        super(context, ResourceUtil.getStyle(context, "calvanor_common_custom_dialog"));
    }

    private void bindViews() {
        webView = findViewById(ResourceUtil.getId(activity, "wv_calvanor_after_notice_view"));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the window is gone and fires on every path through dismiss, including the
        // close requested by the page.
        AppDataHolder.getInstance().onNoticeDismissed(activity);
    }

    public final void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        // Stretches the dialog window to fill the screen; it runs from onCreate after
        // setContentView, so the window already holds the layout.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Page scripts reach NoticeJsBridge as window.Native, for example
        // Native.closeNoticeView().
        webView.addJavascriptInterface(new NoticeJsBridge(), "Native");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayout(activity, "calvanor_after_notice_layout"));
        // Back presses and outside taps can't close the notice, so the page's close call is the
        // way out.
        setCancelable(false);
        bindViews();
        setupWebView();
    }

    @Override
    public void setCancelable(boolean cancel) {
        super.setCancelable(cancel);
    }


    @Override
    public void show() {
        super.show();
        String url = AppDataHolder.getInstance().config.getAfter_notice().getText() + "?" + UrlBuilder.getNoticeQuery();
        LogUtil.e("url:" + url);
        webView.loadUrl(url);
    }

    public class NoticeJsBridge {
        @JavascriptInterface
        public void closeNoticeView() {
            // JavascriptInterface methods are called on a WebView background thread, so dismiss is
            // posted to the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }
    }

}
