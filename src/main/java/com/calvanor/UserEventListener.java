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
     * 账号注册成功。
     *
     * @param userData 账号数据。
     */
    default void onRegisterSuccess(UserDataBean  userData){
    }

    /**
     * 账号更新。
     *
     * @param userData 更新后的账号数据。
     */
    default void onAccountUpdated(UserDataBean  userData){
    }

    /**
     * Token 刷新。
     *
     * @param userData 刷新后的账号数据。
     */
    default void onTokenRefreshed(UserDataBean  userData){

    }

    /**
     * 账号登出。
     *
     * @param userData 账号数据。
     */
    default void onLogout(UserDataBean  userData){

    }  

    /**
     * 账号注销。
     *
     * @param userData 注销后的账号数据。
     */
    default void onAccountDeleted(UserDataBean  userData){

    }


    /**
     * 用户取消相应的登录和注册Dialog
     */
    default void onCancelled(){
        
    } 
}
