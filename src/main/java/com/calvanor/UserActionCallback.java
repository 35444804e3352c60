/*
 * Adds optional account-event callbacks with empty default bodies, so implementers override only
 * the ones they need, as ChangePasswordDialog2 does with onPasswordReset.
 */
package com.calvanor;

import com.calvanor.api.bean.UserDataBean;

public interface UserActionCallback extends UserDataCallback {
    default void onPlatformAccountBound(UserDataBean userDataBean) {
    }

    default void onPasswordReset() {
    }

    default void onThirdPartyAccountBound(UserDataBean userDataBean) {
    }

    default void onRegisterSuccess2(UserDataBean userDataBean) {
    }

    default void onPasswordChanged(UserDataBean userDataBean){
    }

    default void onAccountDeleted() {
    }
}
