/*
 * Fans analytics calls out to a list of Tracker objects through a singleton; the constructor seeds
 * the list with the AppsFlyer and Firebase trackers. trackAppLaunch and trackEvent reach every
 * tracker unconditionally. Every other track method forwards only when the app config's AFReport
 * value is "1", read fresh on each call. Trackers are called in the order they were added.
 */
package com.calvanor;

import android.app.Activity;

import com.calvanor.api.BooUserExtraData;
import com.calvanor.api.bean.PayBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 注释:追踪器管理
 */
public class TrackerManager {


    //*******************************************************单例start***************************************************
    /**
     * 内部静态类单例模式
     */
    public static TrackerManager getInstance() {
        // JVM class initialization creates INSTANCE once, on first access to the holder, with no
        // explicit locking.
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public final static TrackerManager INSTANCE = new TrackerManager();

        public static TrackerManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Insertion order here is the order in which trackers receive each call.
     */
    public final List<Tracker> trackers = new ArrayList<>();

    /**
     * The constructor is public, so an instance built with new gets its own tracker list, separate
     * from getInstance's.
     */
    public TrackerManager() {
        addTracker(AppsFlyerTracker.getInstance());
        addTracker(FirebaseTracker.getInstance());
    }
    //*****************************************************单例end****************************************************

    public void addTracker(Tracker tracker) {
        // Null trackers and trackers already present (by equals) are ignored, so the default
        // trackers can't be added twice.
        if (tracker != null && !trackers.contains(tracker)) {
            trackers.add(tracker);
        }
    }

    public void trackAppLaunch(Activity activity) {
        // Not gated by AFReport, unlike the lifecycle, user-data, purchase and login methods.
        for (Tracker tracker : trackers) {
            tracker.onAppLaunch(activity);
        }
    }

    public void trackEvent(String eventName) {
        for (Tracker tracker : trackers) {
            tracker.onEvent(eventName);
        }
    }

    public void trackUserData(Activity activity, BooUserExtraData booUserExtraData) {
        for (Tracker tracker : trackers) {
            // The flag is checked inside the loop, once per tracker. With AFReport other than "1",
            // including null, nothing is forwarded; calling equals on the literal keeps a null
            // value from throwing.
            if ("1".equals(AppDataHolder.getInstance().getAppConfig().getAFReport())) {
                tracker.onUserData(activity, booUserExtraData);
            }
        }
    }
    public void trackActivityStart(Activity activity){
        for(Tracker tracker : trackers){
            if ("1".equals(AppDataHolder.getInstance().getAppConfig().getAFReport())){
                tracker.onActivityStart(activity);
            }
        }
    }

    public void trackActivityPause(Activity activity){
        for(Tracker tracker : trackers){
            if ("1".equals(AppDataHolder.getInstance().getAppConfig().getAFReport())){
                tracker.onActivityPause(activity);
            }
        }
    }


    public void trackActivityStop(Activity activity){
        for(Tracker tracker : trackers){
            if ("1".equals(AppDataHolder.getInstance().getAppConfig().getAFReport())){
                tracker.onActivityStop(activity);
            }
        }
    }

    public void trackActivityResume(Activity activity){
        for(Tracker tracker : trackers){
            if ("1".equals(AppDataHolder.getInstance().getAppConfig().getAFReport())){
                tracker.onActivityResume(activity);
            }
        }
    }
    public void trackPurchase(Activity activity, PayBean payBean) {
        for (Tracker tracker : trackers) {
            // Purchases are gated the same way, so with AFReport "0" no tracker sees the purchase.
            if ("1".equals(AppDataHolder.getInstance().getAppConfig().getAFReport())) {
                tracker.onPurchase(activity, payBean);
            }
        }
    }

    public void trackCustomEvent(Activity activity, String eventName) {
        for (Tracker tracker : trackers) {
            if ("1".equals(AppDataHolder.getInstance().getAppConfig().getAFReport())) {
                tracker.onCustomEvent(activity, eventName);
            }
        }
    }

    public void trackLoginResult(Activity activity, boolean success, String errorMsg, String eventName) {
        for (Tracker tracker : trackers) {
            if ("1".equals(AppDataHolder.getInstance().getAppConfig().getAFReport())) {
                // success, errorMsg and eventName are passed through as given, under the same
                // AFReport gate.
                tracker.onLoginResult(activity, success, errorMsg, eventName);
            }
        }
    }
}
