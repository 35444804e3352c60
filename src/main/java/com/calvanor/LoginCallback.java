package com.calvanor;

/**
 * Callback type of the LoginRequester operations.
 */
public interface LoginCallback extends BaseCallback {
}
