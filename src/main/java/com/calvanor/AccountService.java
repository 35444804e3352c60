package com.calvanor;

/**
 * 账户服务接口
 */
public interface AccountService {
    /**
     * 执行登录操作
     *
     * @param username 要登录的邮箱地址
     * @param password 用户密码
     * @param callback 接收服务器响应并处理的回调实例
     */
    void login(String username, String password, AccountCallback callback);

    /**
     * 使用邮箱创建新账户
     *
     * @param username 新用户的邮箱地址
     * @param password 新用户的密码
     * @param code     邮箱验证码
     * @param callback 接收服务器响应并处理的回调实例
     */
    void register(String username, String password, String code, AccountCallback callback);

    /**
     * 发送邮箱验证码
     *
     * @param username 要发送验证码的邮箱地址
     * @param callback 接收服务器响应并处理的回调实例
     */
    void sendEmailCode(String username, AccountCallback callback);

    /**
     * 重置用户的登录密码
     *
     * @param username 需要重置密码的用户邮箱
     * @param password 新密码
     * @param code     邮箱验证码
     * @param callback 接收服务器响应并处理的回调实例
     */
    void resetPassword(String username, String password, String code, AccountCallback callback);

    /**
     * 发送重置密码的验证码到用户邮箱
     *
     * @param username 用户邮箱
     * @param callback 接收服务器响应并处理的回调实例
     */
    void sendResetCode(String username, AccountCallback callback);

    /**
     * 删除用户信息
     *
     * @param callback 接收服务器响应并处理的回调实例
     */
    void loadDeleteAccount(AccountCallback callback);
}
