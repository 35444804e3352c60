package com.calvanor;

/**
 * What every AccountApi caller can receive: a token result, and the server's or the network's error.
 */
public interface BaseCallback {
    default void onTokenResult(int result, String token) {
    }

    default void onError2(int code, String message) {
    }
}
