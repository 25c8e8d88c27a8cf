/*
 * Handles a pay found by manual query. If an existing pay with a non-empty pay_no has the same
 * pay_no, a toast is shown and nothing is added. Otherwise the pay goes to onPayAdded.
 */
package com.ke51.pos.view.act

import android.text.TextUtils

import com.ke51.pos.module.order.model.PayMethod
import com.ke51.pos.view.widget.dialog.ManualQueryPayDialog

class ManualQueryPayResultDialog(private val payAct: PayAct) :
    ManualQueryPayDialog(payAct) {
    override fun OnSucceed(pay: PayMethod) {
        for (method in payAct.mOrder.paymethod_list) {
            if (TextUtils.isEmpty(method.pay_no)) continue
            if (method.pay_no == pay.pay_no) {
                toast("已存在该订单：${pay.pay_no}")
                return
            }
        }
        payAct.onPayAdded(pay, true)
    }
}
