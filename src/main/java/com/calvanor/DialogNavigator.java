/*
 * Declares how one account dialog opens another. Each call passes along the email, the
 * verification code and a source value where needed, plus the callback that the next dialog
 * reports to.
 */
package com.calvanor;

/**
 * 弹框跳转管理类
 */
public interface DialogNavigator {
    void showLoginDialog(String email, UserActionCallback callback);
    void showRegisterDialog(UserActionCallback callback);
    void showResetDialog(String email, UserActionCallback callback);
    void showCodeDialog(String email, String code, UserActionCallback callback);
    void showResetPasswordDialog(String email, String code, String source, UserActionCallback callback);
    void showChangePasswordDialog(String email, String code, String source, UserActionCallback callback);
}
