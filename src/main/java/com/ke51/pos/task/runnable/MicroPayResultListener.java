/*
 * Receives a barcode payment's outcome: the resulting pay method, progress messages, or a failure.
 */
package com.ke51.pos.task.runnable;

import com.ke51.pos.module.order.model.PayMethod;

public interface MicroPayResultListener {
    // 支付结果
    void onSucceed(PayMethod pm);

    void onQuery(String msg);

    void onError(String msg);

}
