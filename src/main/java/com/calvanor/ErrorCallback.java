package com.calvanor;

/**
 * Told of a refused request: the server's code and message, or -1 and a network message.
 */
public interface ErrorCallback {
    void onError(int requestId, int code, String message);
}
