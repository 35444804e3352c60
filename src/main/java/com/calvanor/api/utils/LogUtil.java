package com.calvanor.api.utils;

import android.util.Log;

/**
 * SDK log lines, all under one tag.
 */
public class LogUtil {
    public static final String TAG = "calvanor";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
