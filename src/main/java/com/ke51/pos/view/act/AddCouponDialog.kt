/*
 * Applies codes entered in the coupon dialog to the pay screen's order. A plain coupon is refused
 * if a coupon pay with the same card_no already exists; otherwise it is added. A group-buy coupon
 * first drops any "抖音支付" or "美团支付" pay together with its related pay, then is sent to the server
 * for verification. Only on success are gifts, discounts and pays reset and the verification
 * recorded on the order.
 */
package com.ke51.pos.view.act

import android.util.Log

import com.ke51.pos.model.bean.CouponMTDY
import com.ke51.pos.model.bean.QueryDyMtResult
import com.ke51.pos.module.order.model.Order
import com.ke51.pos.module.order.model.PayMethod
import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.net.http.eq
import com.ke51.pos.utils.JsonUtil
import com.ke51.pos.utils.ShopConfUtils
import com.ke51.pos.view.dialog.InputCouponCodeDialog

import java.util.ArrayList
import java.util.HashMap

class AddCouponDialog(
    private val payAct: PayAct,
    private val leftPrice: Float,
    order: Order
) : InputCouponCodeDialog(payAct, leftPrice, order) {
    override fun onConfirm(coupon_pay: PayMethod) {
        val card_no: String = coupon_pay.card_no
        // Only pays flagged is_coupon are compared, by card_no; the first match shows a toast and
        // leaves the order unchanged.
        for (payMethod in payAct.mOrder.paymethod_list) {
            if (payMethod.is_coupon && payMethod.card_no.equals(card_no)) {
                payAct.toast("不能使用相同优惠券：${payMethod.name}")
                return
            }
        }
        payAct.mOrder.addPay(coupon_pay)
        payAct.refreshUI()
    }

    override fun onConfirmDYMT(
        data: QueryDyMtResult.Result?,
        discountPrice: Float,
        code: String?,
        type: String?
    ) {
        payAct.dymyDiscount = discountPrice
        code?.let { payAct.inputCode = it }
        //已有抖音、美团支付时先取消其核销
        for (payMethod in ArrayList(payAct.mOrder.paymethod_list)) {
            if (payMethod.name.equals("抖音支付") || payMethod.name.equals("美团支付")) {
                val map = HashMap<String, String>().apply {
                    put("shop_id", ShopConfUtils.get().getShopId())
                    put("no", payMethod.order_no)
                }
                // The cancel reply is ignored on success and only toasted on failure. The pays are
                // removed right away, without waiting for it.
                HttpApi.tp5Api.cancelVerify(map).eq(DymtNoopCallback, { payAct.toast(it.toString()) })
                // Removes the pay itself, matched by identity, and every pay whose name equals its
                // relatedName.
                payAct.mOrder.paymethod_list.removeAll { it === payMethod || it.name.equals(payMethod.relatedName) }
            }
        }
        payAct.refreshUI()
        if (data != null) {
            val map = HashMap<String, String>().apply {
                put("shop_id", ShopConfUtils.get().getShopId())
                put("no", payAct.mOrder.no)
                val mtdy = CouponMTDY()
                val copy: QueryDyMtResult.Result = data.copy()
                // Splits the discount evenly over the coupons. For example, 30.0 over 3 coupons
                // sets each original_price to 10.0. An empty list does no division.
                val size = copy.coupon_list.size
                copy.coupon_list.forEach {
                    it.original_price = payAct.dymyDiscount / size
                }
                mtdy.coupon_id = copy.coupon_id
                mtdy.coupon_list = copy.coupon_list
                mtdy.code = payAct.inputCode
                mtdy.verify_token = copy.verify_token
                put("coupon", JsonUtil.toJson(mtdy))
            }
            HttpApi.tp5Api.verifyThirdCoupon(map)
                .eq({
                    // Order changes run on the UI thread. paymethod_list is cleared before verify
                    // receives the original data, discount and type.
                    runOnUiThread {
                        Log.i("核销成功", "onConfirmDYMT: ")
                        payAct.mOrder.cancelGift()
                        payAct.mOrder.cancelDiscount()
                        payAct.mOrder.paymethod_list.clear()
                        payAct.mOrder.verify(
                            data,
                            discountPrice,
                            type,
                            payAct.mOrder.no
                        )
                        toast("团购券核销成功！")
                        payAct.refreshUI()
                    }

                }, {
                    toast("团购券核销失败！")
                })

        }
    }
}
