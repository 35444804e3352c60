/*
 * Shows a pre-login notice in a WebView, driven by the before_notice config in AppDataHolder, and
 * reports through a PassListener when the user may go on. showNotice decides whether to skip the
 * notice, hide the cancel row or load the page; onClick then either opens the configured link in
 * another app or passes and closes.
 */
package com.calvanor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.calvanor.api.utils.ResourceUtil;

/**
 * 前置公告弹窗。
 */
public class BeforeNoticeDialog extends BaseDialog implements View.OnClickListener {

    public WebView announcementView;
    public Button cancelButton;
    public Button confirmButton;
    public RelativeLayout cancelLayout;
    public PassListener callback;

    public BeforeNoticeDialog(Activity activity) {
        super(activity, ResourceUtil.getStyle(activity, "calvanor_common_custom_dialog"));
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    private void initViews() {
        announcementView = findViewById(ResourceUtil.getId(activity, "wv_calvanor_announcement_view"));
        announcementView.setBackgroundColor(Color.TRANSPARENT);

        cancelButton = findViewById(ResourceUtil.getId(activity, "btn_calvanor_announcement_cancel"));
        cancelButton.setOnClickListener(this);
        confirmButton = findViewById(ResourceUtil.getId(activity, "btn_calvanor_announcement_confirm"));
        confirmButton.setOnClickListener(this);
        cancelLayout = findViewById(ResourceUtil.getId(activity, "rl_calvanor_announcement_cancel_layout"));
    }

    public void showNotice(PassListener callback) {
        // show() comes first because the first show runs onCreate, which inflates the layout and
        // binds cancelLayout and the other views used below.
        super.show();
        this.callback = callback;
        // The cancel row stays only when a link URL is set and close is non-zero.
        if (AppDataHolder.getInstance().config.getBefore_notice().getUrl().isEmpty() || AppDataHolder.getInstance().config.getBefore_notice().getClose() == 0) {
            cancelLayout.setVisibility(View.GONE);
        }
        // Passes straight through when game_version is at or below this app's version code and a
        // URL is set; for example 105 against version code 110 skips the notice. A non-numeric
        // game_version makes Long.parseLong throw.
        if (!AppDataHolder.getInstance().config.getBefore_notice().getGame_version().isEmpty()
                && Long.parseLong(AppDataHolder.getInstance().config.getBefore_notice().getGame_version()) <= VersionUtil.getVersionCode()
                && !AppDataHolder.getInstance().config.getBefore_notice().getUrl().isEmpty()) {
            callback.onPass();
            dismiss();
            return;
        }
        announcementView.loadUrl(AppDataHolder.getInstance().config.getBefore_notice().getText());
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            callback.onPass();
            dismiss();
            return;
        }
        if (v == confirmButton) {
            // With a URL set, confirm opens it through ACTION_VIEW and leaves this dialog open
            // without calling back.
            if (!AppDataHolder.getInstance().config.getBefore_notice().getUrl().isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(AppDataHolder.getInstance().config.getBefore_notice().getUrl()));
                activity.startActivity(intent);
            } else {
                callback.onPass();
                dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayout(activity, "calvanor_before_notice_layout"));
        // Back presses cannot dismiss the notice, so it closes only through the buttons or the
        // pass-through in showNotice.
        setCancelable(false);
        initViews();
    }
}
