package com.calvanor;

/**
 * Callback type of the AccountService operations.
 */
public interface AccountCallback extends BaseCallback {
}
