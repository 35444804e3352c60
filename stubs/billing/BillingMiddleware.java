/*
 * Stand-in for the billing middleware plugin (a store billing service, not rebuilt here): it takes
 * every order and answers that it was not paid.
 */
package billing;

import com.calvanor.api.BooPayParams;
import com.calvanor.api.base.MWMiddlewares;
import com.calvanor.api.bean.PayBean;
import com.calvanor.api.callback.PayStatusCallBack;

public class BillingMiddleware implements MWMiddlewares {
    /** The store's answer for a purchase that was not made. */
    public static final int UNPAID = 1;

    @Override
    public void pay(BooPayParams params, PayBean data, PayStatusCallBack back) {
        back.onPayFailed(UNPAID, "Order " + data.getOut_trade_no() + " was not paid");
    }
}
