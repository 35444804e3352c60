package com.calvanor;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds the SDK's toasts from a text or a string resource.
 */
public class ToastUtil {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
