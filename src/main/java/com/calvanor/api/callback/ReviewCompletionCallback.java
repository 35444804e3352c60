package com.calvanor.api.callback;

/**
 * Told when the store review page has been opened (true) or could not be (false).
 */
public interface ReviewCompletionCallback {
    void onComplete(boolean success);
}
