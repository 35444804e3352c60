/*
 * Declares the account operations a login backend must provide: token, password, account,
 * automatic and visitor logins, plus verification codes and password changes, each answering
 * through a LoginCallback.
 */
package com.calvanor;

public interface LoginRequester {
    void loginWithToken(String token, LoginCallback callback);

    void loginWithPassword(String token, String password, LoginCallback callback);

    void sendVerificationCode(String account_type, String verification_type, String account, LoginCallback callback);

    void loginWithAccount(String account, LoginCallback callback);

    void changePassword(String account, String verification_code, String password, LoginCallback callback);

    void loadAutoLogin(LoginCallback callback);

    void loadVisitorLogin(LoginCallback callback);
}
