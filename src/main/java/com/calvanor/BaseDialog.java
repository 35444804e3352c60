package com.calvanor;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

/**
 * Base of the SDK's dialogs: keeps the host activity and the listener told when the dialog's task
 * is done, and shows the message of a refused server request.
 */
public class BaseDialog extends Dialog implements BaseCallback {
    public Activity activity;
    public PassListener passListener;

    public BaseDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    public void setListener(PassListener passListener) {
        this.passListener = passListener;
    }

    public void setPassCallback(PassListener passListener) {
        setListener(passListener);
    }

    @Override
    public void onRequestError(int code, String message) {
        ToastUtil.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
