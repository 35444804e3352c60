package com.calvanor;

/**
 * What every AccountApi caller can receive: a token result, and the server's or the network's error.
 */
public interface BaseCallback {
    default void onTokenResult(int result, String token) {
    }

    default void onRequestError(int code, String message) {
    }
}
