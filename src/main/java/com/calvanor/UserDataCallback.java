package com.calvanor;

/**
 * Base of the account-action callbacks; errors arrive through onRequestError.
 */
public interface UserDataCallback extends BaseCallback {
}
