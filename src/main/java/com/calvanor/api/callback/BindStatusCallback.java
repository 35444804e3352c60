package com.calvanor.api.callback;

import com.calvanor.api.BooToken;

/**
 * Result of binding an email, Facebook or Google account to the logged-in user.
 */
public interface BindStatusCallback {
    void onSuccess(BooToken token);

    void onFailure(String message);
}
