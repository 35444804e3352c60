package com.calvanor.api.callback;

import com.calvanor.api.BooToken;

/**
 * The game's callback for the whole SDK session: init, login, pay, logout and exit results.
 */
public interface SDKCallback {
    /** 0 when init succeeded, otherwise the server's error code. */
    void onInitResult(int code);

    /** 0 when paid, otherwise the failure code. */
    void onPayResult(int code);

    /** code 1 is a successful login; any other code is the error code of a failed one. */
    void onLoginResult(BooToken token);

    /** 10 after a logout, 11 after the player confirmed leaving the account. */
    void onLogoutResult(int code);

    void onExit();
}
