/*
 * Hosts the web page at AppDataHolder's base URL plus UrlBuilder.getCstPath() in a full-size
 * WebView dialog. onCreate binds the views, which also configures and loads the page. onStart then
 * picks a fullscreen or normal window from the current orientation. The page reaches native code
 * through PrivacyJsBridge (close and device info) and can ask to upload images or videos;
 * FileChooserChromeClient sends these requests to the system picker. The host activity must pass
 * its onActivityResult to this dialog to complete an upload. Dismissal destroys the WebView.
 */
package com.calvanor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.calvanor.api.utils.LogUtil;
import com.calvanor.api.utils.ResourceUtil;

import org.json.JSONObject;

/**
 * 隐私政策对话框
 */
public class PrivacyPolicyDialog extends BaseDialog implements View.OnClickListener {

    public WebView webView;
    public String cstUrl;
    public RelativeLayout titleLayout;
    /** 文件上传回调 */
    public ValueCallback<Uri[]> filePathCallback;

    /** 文件选择请求码 */
    public static final int REQUEST_FILE_CHOOSER = 50000;

    public PrivacyPolicyDialog(Activity activity) {
        super(activity, ResourceUtil.getStyle(activity, "calvanor_common_custom_dialog"));
    }

    public void bindViews() {
        webView = findViewById(ResourceUtil.getId(activity, "wv_calvanor_privacy_policy_view"));
        titleLayout = findViewById(ResourceUtil.getId(activity, "rl_calvanor_privacy_policy_title_layout"));
        // setupWebView uses titleLayout and webView, so it runs only after both are found.
        setupWebView();
    }

    @Override
    public void dismiss() {
        if (webView != null) {
            // Releases the WebView before the window closes.
            webView.destroy();
        }
        super.dismiss();
    }

    public final void setupWebView() {
        // The layout's title bar is hidden, so only the web page shows.
        titleLayout.setVisibility(View.GONE);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setDatabaseEnabled(true);
        // With the cache cleared on each setup, the first load doesn't reuse cached pages.
        webView.clearCache(true);
        settings.setBuiltInZoomControls(false);
        // file URL 不允许跨源访问，允许内容访问
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowContentAccess(true);

        // Compatibility mode lets an HTTPS page load some HTTP subresources, such as images, as
        // the platform decides.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webView.setWebChromeClient(new FileChooserChromeClient());
        // Registered before loadUrl, so the page's scripts find window.Native from their first
        // load.
        webView.addJavascriptInterface(new PrivacyJsBridge(), "Native");

        cstUrl = AppDataHolder.getInstance().getBaseUrl() + UrlBuilder.getCstPath();
        LogUtil.e("getCstUrl: " + cstUrl);
        webView.loadUrl(cstUrl);
    }

    public final void applyOrientationWindow() {
        int orientation = activity.getResources().getConfiguration().orientation;
        // Decided once per onStart from the current orientation; a rotation while the dialog is
        // shown isn't handled here.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyFullscreenWindow();
        } else {
            applyNormalWindow();
        }
    }

    public final void applyFullscreenWindow() {
        Window window = this.getWindow();
        if (window != null) {
            // Translucent status is cleared before fullscreen, so the status bar is hidden rather
            // than drawn over the content.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Cutout mode exists from API 28; short-edges lets content extend into the cutout area
            // in landscape.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
            }

            View decorView = window.getDecorView();
            // With immersive sticky, the bars stay hidden and reappear briefly after an edge
            // swipe; the layout flags keep content from resizing when they do.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

            decorView.setSystemUiVisibility(uiOptions);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public final void applyNormalWindow() {
        Window window = this.getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Normal mode shows the status bar again and lets the window draw its background.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }

    @Override
    public void onClick(View view) {
        // Every click routed to this listener closes the dialog.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is cleared at the start; onStart may set it again for landscape.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceUtil.getLayout(activity, "calvanor_privacy_policy_dialog_fragment_layout"));
        bindViews();
        // Set after setContentView, so the window holding the inflated layout fills the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onStart() {
        super.onStart();
        applyOrientationWindow();
    }

    // ==================== 文件选择支持 ====================

    /** 自定义WebChromeClient，处理文件上传 */
    public class FileChooserChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // The page's multi-select mode becomes EXTRA_ALLOW_MULTIPLE in the picker intent.
            boolean isMultiple = (fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE);
            launchFileChooser(filePathCallback, isMultiple);
            // Returning true tells WebView that this client handles the request and will answer
            // the callback.
            return true;
        }
    }

    /**
     * 调用系统文件选择器，限定为图片和视频类型
     * @param callback WebView 传入的上传回调
     * @param allowMultiple 是否允许多选
     */
    public final void launchFileChooser(ValueCallback<Uri[]> callback, boolean allowMultiple) {
        // A callback still pending from an earlier chooser is answered with null first, because
        // WebView expects each callback to be answered once. filePathCallback then holds the new
        // callback until onActivityResult.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        filePathCallback = callback;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        if (allowMultiple) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        // The result goes to the activity, not the dialog. The activity must forward it to
        // onActivityResult below with request code 50000.
        activity.startActivityForResult(intent, REQUEST_FILE_CHOOSER);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 50000 delivers URIs. Any other request code, or a
        // cancelled pick, answers a pending callback with null, so WebView isn't left waiting.
        if (requestCode == REQUEST_FILE_CHOOSER && resultCode == Activity.RESULT_OK) {
            if (filePathCallback != null) {
                Uri[] results = null;
                if (data != null) {
                    // A single pick comes back as the intent data; multiple picks come as
                    // ClipData, so three items give a three-element Uri array.
                    if (data.getDataString() != null) {
                        results = new Uri[]{Uri.parse(data.getDataString())};
                    } else if (data.getClipData() != null) {
                        int count = data.getClipData().getItemCount();
                        results = new Uri[count];
                        for (int i = 0; i < count; i++) {
                            results[i] = data.getClipData().getItemAt(i).getUri();
                        }
                    }
                }
                // results stays null when the intent carried neither, which WebView treats as no
                // file chosen.
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            }
        } else {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    // ==================== JS 桥接 ====================

    public class PrivacyJsBridge {
        @JavascriptInterface
        public void closeCstsev() {
            // Bridge calls arrive on a WebView background thread, so dismiss is posted to the UI
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }

        @JavascriptInterface
        public String deviceInfo() {
            // Wraps UrlBuilder's device info in a JSONObject and returns its string form for the
            // page to parse.
            return new JSONObject(UrlBuilder.getDeviceInfo()).toString();
        }
    }
}
