package com.calvanor;

import android.app.Activity;
import android.widget.PopupWindow;

/**
 * The drop-down under an account or email field; a tap outside closes it.
 */
public class AccountPopupWindow extends PopupWindow {

    public AccountPopupWindow(Activity activity) {
        super(activity);
        setOutsideTouchable(true);
    }
}
