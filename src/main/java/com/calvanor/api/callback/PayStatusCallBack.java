package com.calvanor.api.callback;

/**
 * A billing middleware's answer to one pay request.
 */
public interface PayStatusCallBack {
    void onPaySuccess();

    void onPayFailed(int code, String message);
}
