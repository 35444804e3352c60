package com.calvanor;

/**
 * Receives the result text of a request the server answered with code 200, or asks for a retry
 * when the request failed after the session token expired.
 */
public interface ResponseHandler {
    void onSuccess(String result);

    default void onRetry(int requestId) {
    }
}
