package com.calvanor;

import com.calvanor.api.bean.UserDataBean;

/**
 * 游戏用户账号事件监听器。
 */
public interface UserEventListener  extends BaseCallback{


    /**
     * 登录成功。
     *
     * @param userData 账号数据。
     */
    default void onLoginSuccess(UserDataBean  userData){
    }
    
    /**
     * 游客登录成功。
     *
     * @param userData 账号数据。
     */
    default void onVisitorLoginSuccess(UserDataBean  userData){
    }

    /**
     * 账号更新。
     *
     * @param userData 更新后的账号数据。
     */
    default void onAccountUpdated(UserDataBean  userData){
    }

    /**
     * Google 或 Facebook 登录成功。
     *
     * @param userData 账号数据。
     */
    default void onThirdPartyLoginSuccess(UserDataBean  userData){

    }

    /**
     * 账号登出。
     *
     * @param userData 账号数据。
     */
    default void onLogout(UserDataBean  userData){

    }  

    /**
     * 账号注册成功。
     *
     * @param userData 账号数据。
     */
    default void onRegisterSuccess(UserDataBean  userData){

    }


    /**
     * 验证码已发送。
     */
    default void onCodeSent(){
        
    } 
}
