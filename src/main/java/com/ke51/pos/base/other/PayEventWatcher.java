/*
 * Contract for observers of a payment's lifecycle, from the initial call through success, failure,
 * query and final order completion.
 */
package com.ke51.pos.base.other;

import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.PayMethod;

import java.util.List;

/**
 * 支付相关事件监听
 */
public interface PayEventWatcher {
    void onCall(Order order_tmp, List<PayMethod> paySelected);

    void onPaySuc(Order order);

    void onPayFail(Order order, String payMethod);

    void onPayQuery(Order order, String payMethod);

    void onOrderFinish(Order order);
}
