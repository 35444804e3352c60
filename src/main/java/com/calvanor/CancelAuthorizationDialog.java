/*
 * Shows a non-cancelable dialog that closes itself after a short countdown or when the user taps
 * its layout. The timer is created and started in onStart, so each showing gets a fresh two-second
 * run. A tap cancels that timer before dismissing.
 */
package com.calvanor;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;

import com.calvanor.api.utils.ResourceUtil;

/**
 * 取消授权
 */
public class CancelAuthorizationDialog extends BaseDialog implements View.OnClickListener {
    public final long countdownMillis = 2000; //倒计时总时长
    /**
     * Sets the tick interval only; onTick does nothing, so only the total duration has any effect.
     */
    public final long tickMillis = 500; // 倒计时间隔

    public LinearLayout cancelLayout;

    public CountDownTimer countDownTimer;

    public CancelAuthorizationDialog(Activity activity) {
        super(activity, ResourceUtil.getStyle(activity,"calvanor_common_custom_dialog"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResource(activity,"layout","calvanor_cancel_authorization_dialog_layout"));
        setCancelable(false);
        bindViews();
    }

    private void bindViews(){
        cancelLayout = findViewById(ResourceUtil.getId(activity,"lin_calvanor_cancel_authorization_layout"));
        cancelLayout.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Created here rather than in onCreate, so a dialog that is shown again starts a new full
        // countdown.
        countDownTimer = new CountDownTimer(countdownMillis,tickMillis) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onClick(View view) {
        // Cancelling first keeps onFinish from calling dismiss a second time after the dialog has
        // already closed.
        countDownTimer.cancel();
        dismiss();
    }
}
