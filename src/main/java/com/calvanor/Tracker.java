/*
 * Every hook has an empty default body, so an implementation overrides only the events it handles,
 * and TrackerManager can call any hook on any tracker.
 */
package com.calvanor;

import android.app.Activity;

import com.calvanor.api.BooUserExtraData;
import com.calvanor.api.bean.PayBean;

/**
 * An analytics service that TrackerManager forwards to; each hook it has no use for does nothing.
 */
public interface Tracker {
    default void onAppLaunch(Activity activity) {
    }

    default void onEvent(String eventName) {
    }

    default void onUserData(Activity activity, BooUserExtraData data) {
    }

    default void onActivityStart(Activity activity) {
    }

    default void onActivityResume(Activity activity) {
    }

    default void onActivityPause(Activity activity) {
    }

    default void onActivityStop(Activity activity) {
    }

    default void onPurchase(Activity activity, PayBean payBean) {
    }

    default void onCustomEvent(Activity activity, String eventName) {
    }

    /**
     * success tells a good login from a failed one, and errorMsg and the event name are passed
     * beside it.
     */
    default void onLoginResult(Activity activity, boolean success, String errorMsg, String eventName) {
    }
}
