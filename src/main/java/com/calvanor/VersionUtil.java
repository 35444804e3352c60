package com.calvanor;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.PackageManager;

/**
 * The running Application, reachable before the SDK is initialised, and the app's version code.
 */
public class VersionUtil {

    public static Application getApp() {
        return ActivityThread.currentApplication();
    }

    public static long getVersionCode() {
        try {
            return getApp().getPackageManager().getPackageInfo(getApp().getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
