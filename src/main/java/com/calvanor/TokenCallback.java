package com.calvanor;

/**
 * Receives the verdict of an integrity token check.
 */
public interface TokenCallback extends BaseCallback {
    @Override
    void onTokenResult(int result, String token);
}
