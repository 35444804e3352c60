/*
 * Tracker that logs each SDK event to Firebase Analytics. It uses standard event names for app
 * open, screen view, purchase and login, and custom names otherwise.
 */
package com.calvanor;

import android.app.Activity;
import android.os.Bundle;

import com.calvanor.api.BooUserExtraData;
import com.calvanor.api.bean.PayBean;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends the SDK's events to Firebase Analytics.
 */
public class FirebaseTracker implements Tracker {
    public static final FirebaseTracker INSTANCE = new FirebaseTracker();

    public static FirebaseTracker getInstance() {
        return INSTANCE;
    }

    @Override
    public void onAppLaunch(Activity activity) {
        FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.APP_OPEN, null);
    }

    @Override
    public void onEvent(String eventName) {
        // Without an activity, the application context supplies the Firebase instance.
        FirebaseAnalytics.getInstance(VersionUtil.getApp()).logEvent(eventName, null);
    }

    @Override
    public void onCustomEvent(Activity activity, String eventName) {
        FirebaseAnalytics.getInstance(activity).logEvent(eventName, null);
    }

    @Override
    public void onUserData(Activity activity, BooUserExtraData data) {
        Bundle params = new Bundle();
        // Unlike the AppsFlyer report, no server id is sent, and the level goes under a plain
        // level key.
        params.putInt("data_type", data.getDataType());
        params.putString("role_id", data.getRoleID());
        params.putInt("level", data.getRoleLevel());
        FirebaseAnalytics.getInstance(activity).logEvent("role_report", params);
    }

    @Override
    public void onActivityResume(Activity activity) {
        Bundle params = new Bundle();
        // The screen class is the resumed activity's simple class name.
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.getClass().getSimpleName());
        FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    @Override
    public void onPurchase(Activity activity, PayBean payBean) {
        Bundle params = new Bundle();
        // Money is put as a string, as PayBean returns it, under the standard value parameter,
        // with the order id as the transaction id.
        params.putString(FirebaseAnalytics.Param.VALUE, payBean.getMoney());
        params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, payBean.getOut_trade_no());
        FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.PURCHASE, params);
    }

    @Override
    public void onLoginResult(Activity activity, boolean success, String errorMsg, String eventName) {
        Bundle params = new Bundle();
        params.putBoolean("success", success);
        // Always logged as the standard login event with only the success flag; the event name and
        // error text are not sent.
        FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.LOGIN, params);
    }
}
