/*
 * Adds optional account-event callbacks with empty default bodies, so implementers override only
 * the ones they need, as ChangePasswordDialog2 does with onChangeSuccess.
 */
package com.calvanor;

import com.calvanor.api.bean.UserDataBean;

public interface UserActionCallback extends UserDataCallback {
    default void onLoginSuccess2(UserDataBean userDataBean) {
    }

    default void onChangeSuccess() {
    }

    default void onAccountSwitch(UserDataBean userDataBean) {
    }

    default void onRegisterSuccess2(UserDataBean userDataBean) {
    }

    default void onVisitorLogin(UserDataBean userDataBean){
    }

    default void onCancel2() {
    }
}
