/*
 * Reports two payment events to BpsUtils: the call, with the chosen payment's name, and order
 * completion. The success, failure and query events do nothing.
 */
package com.ke51.pos.base.other;

import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.utils.BpsUtils;

import java.util.ArrayList;
import java.util.List;

public class IotPayEventWatcher implements PayEventWatcher {
    @Override
    public void onCall(Order order, List<PayMethod> paySelected) {
        /* 支付方式 */
        String payMethod = "";
        // Loops over a copy of the list. The last entry whose type is 支付 supplies the name; if
        // there is none, an empty name is reported.
        for (PayMethod payMethod1 : new ArrayList<>(paySelected)) {
            if (payMethod1.type.equals("支付")) {
                payMethod = payMethod1.name;
            }
        }

        /* 呼叫 */
        BpsUtils.get().reportTradeCall(order, payMethod);
    }

    @Override
    public void onPaySuc(Order order_tmp) {

    }

    @Override
    public void onPayFail(Order order, String payMethod) {

    }

    @Override
    public void onPayQuery(Order order, String payMethod) {

    }

    @Override
    public void onOrderFinish(Order order_pay) {
        // Runs once the order finishes, independent of the per-payment callbacks above.
        BpsUtils.get().reportTradeSuc(order_pay);
    }
}
