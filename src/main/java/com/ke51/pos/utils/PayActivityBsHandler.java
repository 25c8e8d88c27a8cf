/*
 * Undoes the bonus-trade payment on an order. It uses the first bonus-trade method found. If that
 * method is paid, a BonusRollbackTask is queued and the order is cancelled locally only when the
 * task succeeds. If it is unpaid, the order is cancelled locally at once. If the order has no
 * bonus-trade method, the callback is never invoked.
 */
package com.ke51.pos.utils;

import com.ke51.base.itfc.Action2;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.task.TaskManager;
import com.ke51.pos.task.runnable.BonusRollbackTask;

public class PayActivityBsHandler {


    public void refundBonusTrade(Order order, Action2<Boolean, String> callback) {
        PayMethod tmpPayMethod = null;
        PayMethod payMethod = null;
        for (PayMethod payMethodTmp : order.paymethod_list) {
            if (payMethodTmp.isBonusTrade()) {
                tmpPayMethod = payMethodTmp;
                break;
            }
        }

        payMethod = tmpPayMethod;

        if (null != payMethod) {
            if (payMethod.paid) {
                TaskManager.get().addTask(new BonusRollbackTask(order, 1), taskResult -> {
                    if (taskResult.isSucceed()) {
                        // The local cancel happens only after the rollback succeeds. On failure
                        // the order is unchanged and the task's error message goes to the callback
                        // with false.
                        order.cancelBonusTrade();
                        callback.invoke(true, "");
                    } else {
                        callback.invoke(false, taskResult.getErrMsg());
                    }
                });
            } else {
                order.cancelBonusTrade();
                callback.invoke(true, "");
            }
        }
    }
}
