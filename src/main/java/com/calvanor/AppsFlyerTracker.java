/*
 * Tracker that forwards each SDK event to the AppsFlyer SDK singleton, mapping role, purchase and
 * login data into AppsFlyer event values.
 */
package com.calvanor;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.calvanor.api.BooUserExtraData;
import com.calvanor.api.bean.PayBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the SDK's events to AppsFlyer.
 */
public class AppsFlyerTracker implements Tracker {
    public static final AppsFlyerTracker INSTANCE = new AppsFlyerTracker();

    public static AppsFlyerTracker getInstance() {
        return INSTANCE;
    }

    @Override
    public void onAppLaunch(Activity activity) {
        AppsFlyerLib.getInstance().start(activity);
    }

    @Override
    public void onEvent(String eventName) {
        // No activity is given here, so the application context from VersionUtil is used.
        AppsFlyerLib.getInstance().logEvent(VersionUtil.getApp(), eventName, null);
    }

    @Override
    public void onCustomEvent(Activity activity, String eventName) {
        AppsFlyerLib.getInstance().logEvent(activity, eventName, null);
    }

    @Override
    public void onUserData(Activity activity, BooUserExtraData data) {
        // The role level is sent under af_level and the event is named af_role_report; the other
        // keys are custom names.
        Map<String, Object> values = new HashMap<>();
        values.put("data_type", data.getDataType());
        values.put("role_id", data.getRoleID());
        values.put("af_level", data.getRoleLevel());
        values.put("server_id", data.getServerID());
        AppsFlyerLib.getInstance().logEvent(activity, "af_role_report", values);
    }

    @Override
    public void onPurchase(Activity activity, PayBean payBean) {
        Map<String, Object> values = new HashMap<>();
        // Revenue and order id come straight from the PayBean as af_revenue and af_order_id.
        values.put("af_revenue", payBean.getMoney());
        values.put("af_order_id", payBean.getOut_trade_no());
        AppsFlyerLib.getInstance().logEvent(activity, "af_purchase", values);
    }

    @Override
    public void onLoginResult(Activity activity, boolean success, String errorMsg, String eventName) {
        // The event name comes from the caller, so one method covers each kind of login; the
        // success flag and error text go as values.
        Map<String, Object> values = new HashMap<>();
        values.put("af_success", success);
        values.put("error", errorMsg);
        AppsFlyerLib.getInstance().logEvent(activity, eventName, values);
    }
}
