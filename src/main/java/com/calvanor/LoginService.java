package com.calvanor;

/**
 * 登录、注册。
 */
public interface LoginService {

    /**
     * 登录。
     *
     * @param userListener 登录监听器。
     */
    void login(UserEventListener userListener);

    /**
     * 账号登录。
     *
     * @param account      账号。
     * @param userListener 账号登录监听器。
     */
    void login(String account, UserEventListener userListener);

    /**
     * 账号密码登录。
     *
     * @param account      账号。
     * @param password     密码。
     * @param userListener 账号登录监听器。
     */
    void login(String account, String password, UserEventListener userListener);

    /**
     * 邮箱登录。
     *
     * @param email        邮箱。
     * @param password     密码。
     * @param code         邮箱验证码。
     * @param userListener 邮箱登录监听器。
     */
    void login(String email, String password, String code, UserEventListener userListener);

    /**
     * 游客注册。
     *
     * @param userListener 游客注册监听器。
     */
    void register(UserEventListener userListener);

    /**
     * 邮箱注册。
     *
     * @param email        邮箱。
     * @param userListener 邮箱注册监听器。
     */
    void register(String email, UserEventListener userListener);

    /**
     * 邮箱账号密码注册。
     *
     * @param email        邮箱。
     * @param password     账号密码。
     * @param code         邮箱验证码。
     * @param userListener 邮箱注册监听器。
     */
    void register(String email, String password, String code, UserEventListener userListener);
}
