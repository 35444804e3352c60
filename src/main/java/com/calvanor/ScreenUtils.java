/*
 * Static helpers for screen size, orientation, rotation, keyguard state, screen-off timeout and
 * taking a screenshot. The size and setting helpers read from the application context returned by
 * VersionUtil.getApp(), while orientation changes, rotation and screenshots work on a given
 * Activity. The pixel-size methods start from DisplayMetrics and then try more precise Display
 * queries, keeping the last value that succeeded.
 */
package com.calvanor;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;

public final class ScreenUtils {

    public ScreenUtils() {
        // Always throws, so the class is used only through its static methods.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Return the width of screen, in pixel.
     *
     * @return the width of screen, in pixel
     */
    public static int getScreenWidth() {
        Display display =
                ((WindowManager) VersionUtil.getApp().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // The metrics width is the fallback, and each try block below replaces it only if its call
        // succeeds; any exception leaves the earlier value in place.
        int widthPixels = outMetrics.widthPixels;
        try {
            // getRawWidth is looked up by reflection, so where it is absent, NoSuchMethodException
            // is caught and the metrics width is kept.
            Method method = Display.class.getMethod("getRawWidth");
            widthPixels = (Integer) method.invoke(display);
        } catch (Exception ignored) {
        }
        try {
            Point point = new Point();
            display.getRealSize(point);
            Method method = Display.class.getMethod("getRealSize", Point.class);
            method.invoke(display, point);
            // When it succeeds, the getRealSize result overrides both earlier values and becomes
            // the final width.
            widthPixels = point.x;
        } catch (Exception ignored) {
        }
        return widthPixels;
    }

    /**
     * 设置屏幕为横屏
     *
     * @param activity activity
     */
    public static void setLandscape(final Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 设置屏幕为竖屏
     *
     * @param activity activity
     */
    public static void setPortrait(final Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 判断是否横屏
     *
     * @return {@code true}: 是<br>{@code false}: 否
     */
    public static boolean isLandscape() {
        // Reads the application's configuration rather than an Activity's, and an orientation that
        // is neither landscape nor portrait makes both this and isPortrait return false.
        return VersionUtil.getApp().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 判断是否竖屏
     *
     * @return {@code true}: 是<br>{@code false}: 否
     */
    public static boolean isPortrait() {
        return VersionUtil.getApp().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 获取屏幕旋转角度
     *
     * @param activity The activity.
     * @return 旋转角度：0、90、180 或 270
     */
    public static int getRotationDegrees(final Activity activity) {
        // Maps the Surface rotation constants to degrees; for example, ROTATION_90 gives 90, and
        // any value not listed falls through to 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }

    /**
     * Return the height of screen, in pixel.
     *
     * @return the height of screen, in pixel
     */
    public static int getScreenHeight() {
        Display display =
                ((WindowManager) VersionUtil.getApp().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Uses the same fallback order as getScreenWidth, taking heightPixels first and point.y
        // last.
        int heightPixels = outMetrics.heightPixels;
        try {
            Method method = Display.class.getMethod("getRawHeight");
            heightPixels = (Integer) method.invoke(display);
        } catch (Exception ignored) {
        }
        try {
            Point point = new Point();
            display.getRealSize(point);
            Method method = Display.class.getMethod("getRealSize", Point.class);
            method.invoke(display, point);
            heightPixels = point.y;
        } catch (Exception ignored) {
        }
        return heightPixels;
    }

    /**
     * Determine if it is a locked screen.
     *
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isKeyguardLocked() {
        KeyguardManager keyguardManager =
                (KeyguardManager) VersionUtil.getApp().getSystemService(Context.KEYGUARD_SERVICE);
        // Reports true when the keyguard restricts input, for example while the lock screen is
        // showing.
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * Return the time of sleep in Milliseconds.
     *
     * @return the time of sleep in Milliseconds
     */
    public static int getScreenOffTimeout() {
        try {
            return Settings.System.getInt(VersionUtil.getApp().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            // A missing setting is logged and reported as -123 rather than thrown, so callers must
            // check for that value.
            return -123;
        }
    }

    /**
     * Set the time of sleep in Milliseconds.
     *
     * @param milliSecond The value of the time.
     */
    public static void setScreenOffTimeout(final int milliSecond) {
        // Writing to Settings.System requires the WRITE_SETTINGS permission, which the platform
        // enforces.
        Settings.System.putInt(VersionUtil.getApp().getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT,
                milliSecond);
    }

    /**
     * Return the screen's snapshot.
     *
     * @param activity The activity.
     * @return the screen's snapshot bitmap
     */
    public static Bitmap screenshot(final Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Builds the decor view's drawing cache so getDrawingCache has a bitmap of the whole
        // window to copy from.
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap bmp = decorView.getDrawingCache();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Crops from the top-left corner to the display metrics size, and Bitmap.createBitmap
        // throws if that size is larger than the cached bitmap.
        Bitmap ret = Bitmap.createBitmap(bmp, 0, 0, dm.widthPixels, dm.heightPixels);
        // The cache is released only after the crop, because the crop reads from the cached
        // bitmap.
        decorView.destroyDrawingCache();
        return ret;
    }

}
