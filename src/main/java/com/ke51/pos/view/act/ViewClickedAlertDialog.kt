/*
 * Confirmation dialog that abandons a verified pay. It asks the server to cancel verification of
 * payNo. Only on success does it remove each "抖音支付" or "美团支付" pay, plus every pay named by its
 * relatedName, and then close the payment.
 */
package com.ke51.pos.view.act

import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.net.http.eq
import com.ke51.pos.utils.ShopConfUtils
import com.ke51.pos.view.dialog.AlertDialog

import java.util.ArrayList
import java.util.HashMap

class ViewClickedAlertDialog(private val payAct: PayAct, private val payNo: String) :
    AlertDialog(payAct) {
    override fun onConfirm() {
        //放弃该支付方式
        val map = HashMap<String, String>().apply {
            put("shop_id", ShopConfUtils.get().getShopId())
            put("no", payNo)
        }
        HttpApi.tp5Api.cancelVerify(map).eq({
            // Both loops iterate copies because pays are removed from the live list. On failure
            // the error is only toasted, and the order is left untouched.
            for (payMethod in ArrayList(payAct.mOrder.paymethod_list)) {
                if (payMethod.name.equals("抖音支付") || payMethod.name.equals("美团支付")) {
                    payAct.mOrder.paymethod_list.remove(payMethod)
                    for (temPayMethod in ArrayList(payAct.mOrder.paymethod_list)) {
                        if (temPayMethod.name.equals(payMethod.relatedName))
                            payAct.mOrder.paymethod_list.remove(temPayMethod)
                    }
                }
            }
            payAct.closePay()
        }, { payAct.toast(it.toString()) })
    }

}
