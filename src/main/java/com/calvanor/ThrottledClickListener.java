/*
 * Passes a click on to onThrottledClick only if at least intervalMillis (5000 ms by default) has
 * passed since the last accepted click. Subclasses override onThrottledClick.
 */
package com.calvanor;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击监听器。
 */
public class ThrottledClickListener implements View.OnClickListener {
    public static final long DEFAULT_INTERVAL_MS = 5000;

    public long lastClickTime = 0;
    public long intervalMillis;

    public ThrottledClickListener() {
        this(DEFAULT_INTERVAL_MS);
    }

    public ThrottledClickListener(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public void setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    /**
     * 重置标识，下次点击为可点击。
     */
    public void reset() {
        // With zero stored, the next click passes as long as elapsedRealtime is at least
        // intervalMillis.
        lastClickTime = 0;
    }

    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        // Example with 5000 ms: an accepted click at 100000 sets lastClickTime. A click at 103000
        // is dropped (3000 < 5000) and leaves lastClickTime alone. A click at 105000 passes, so
        // dropped clicks don't extend the wait.
        if ((currentTime - lastClickTime) < intervalMillis) {
            return; // 忽略快速连续点击
        }
        onThrottledClick(v);
        // The time is stamped after the handler, so a handler that throws leaves it unchanged.
        lastClickTime = currentTime;
    }

    /**
     * 按键点击后。
     */
    public void onThrottledClick(View v) {
    }
}
