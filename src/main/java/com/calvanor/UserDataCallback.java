package com.calvanor;

/**
 * Base of the account-action callbacks; errors arrive through onError2.
 */
public interface UserDataCallback extends BaseCallback {
}
