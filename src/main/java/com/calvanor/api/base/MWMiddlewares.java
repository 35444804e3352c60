/*
 * Declares the optional hooks a middleware plugin may implement for setup, login, account
 * switching, payment, and role or account reporting, on top of the lifecycle hooks inherited from
 * MWPlugin. Every method has an empty default body. An implementation therefore overrides only the
 * calls it handles, and every other call returns without effect.
 */
package com.calvanor.api.base;

import android.app.Activity;

import com.calvanor.api.BooPayParams;
import com.calvanor.api.BooUserExtraData;
import com.calvanor.api.bean.MiddlewareParams;
import com.calvanor.api.bean.PayBean;
import com.calvanor.api.callback.LoginCallBack;
import com.calvanor.api.callback.PayStatusCallBack;

/**
 * 中间件接口
 */
public interface MWMiddlewares extends MWPlugin {
    /**
     * This overload takes its configuration as a MiddlewareParams holder and a ReportData sink. It
     * is distinct from MWPlugin's init, which takes an isFirst flag and string arguments.
     */
    default void init(Activity activity, ReportData data, MiddlewareParams params) {

    }

    /**
     * 登录
     */
    default void login(Activity activity, LoginCallBack callBack) {

    }

    /**
     * 切换账号登录
     */
    default void switchAccountLogin() {

    }

    /**
     * 支付
     *
     * @param params 支付额外参数
     */
    default void pay(BooPayParams params, PayBean data, PayStatusCallBack back) {

    }

    /**
     * 支付返回支付结果
     */
    default void onPay(String orderId, String productId, String msg, boolean isSuccess, int resultCode, String productType) {

    }

    /**
     * The payment callback can be registered separately from pay, which also receives one. The
     * default stores nothing.
     */
    default void setPayStatusCallBack(PayStatusCallBack payStatusCallBack){}

    /**
     * 上传登录账号
     */
    default void onAccountLogin(String account) {

    }

    /**
     * 上报角色创建
     */
    default void creatingRole(BooUserExtraData roleInfo) {

    }

    /**
     * 上报用户等级
     */
    default void levelLog(BooUserExtraData roleInfo) {

    }

    /**
     * 上报登录角色数据
     */
    default void loginRole(BooUserExtraData roleInfo) {

    }

    /**
     * 注册
     */
    default void registered(String uid, String loginType) {

    }
}
