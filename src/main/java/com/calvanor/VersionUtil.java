package com.calvanor;

import android.app.Application;
import android.content.pm.PackageManager;

/**
 * The running Application, reachable before the SDK is initialised (through the hidden ActivityThread,
 * by reflection), and the app's version code in the form that API 24 has.
 */
public class VersionUtil {

    public static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static long getVersionCode() {
        try {
            return getApp().getPackageManager().getPackageInfo(getApp().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
