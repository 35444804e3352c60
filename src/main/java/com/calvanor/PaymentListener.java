/*
 * Payment lifecycle callbacks with empty default bodies, so an implementer overrides only the
 * creation, data, failure or dismissal events it needs.
 */
package com.calvanor;

import com.calvanor.api.bean.PayBean;
import com.calvanor.api.bean.PayDataBean;

/**
 * 支付回调接口。
 */
public interface PaymentListener extends BaseCallback {
    default void onPayCreated(PayBean data) {}

    default void onPayDataLoaded(PayBean payBean, PayDataBean payDataBean) {}

    default void onPayFailed(PayBean data) {}

    default void onPayDismissed() {}
}
