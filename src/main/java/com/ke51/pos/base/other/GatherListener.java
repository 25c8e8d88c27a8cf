/*
 * Receives the payment-collection flow's results and intermediate steps, such as an added payment
 * or an order that needs status polling.
 */
package com.ke51.pos.base.other;

import com.ke51.pos.module.order.model.PayMethod;

import java.util.ArrayList;

public interface GatherListener {
    void onPayError(String errMsg);

    void onPayComplete(ArrayList<PayMethod> payMethods);

    void onPayLoopQuery(String wutong_order_id);

    void onChangeToWalletSucceed();

    void onPayAdded(PayMethod payrequest, boolean isMemCard);
}
