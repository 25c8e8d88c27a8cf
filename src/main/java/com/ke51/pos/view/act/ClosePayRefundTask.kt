/*
 * Refund task for the pay screen's order. On success it hides the progress dialog, reports the
 * cancelled total and closes the screen. On error it hides the dialog, refreshes and toasts the
 * message, keeping the screen open.
 */
package com.ke51.pos.view.act

import com.ke51.pos.module.order.model.Order
import com.ke51.pos.task.runnable.OrderRefundTask
import com.ke51.pos.utils.Reporter

class ClosePayRefundTask(private val payAct: PayAct, order: Order) :
    OrderRefundTask(order) {

    override fun onRefundSucceed() {
        payAct.dismissProgressDialog()
        Reporter.get().cancelPay(payAct.mTotalPrice)
        payAct.finish()
    }

    override fun onError(msg: String?) {
        payAct.dismissProgressDialog()
        payAct.refreshUI()
        payAct.toast(msg)
    }

    override fun onOffline() {

    }

    override fun onLoginSucceed() {

    }
}
