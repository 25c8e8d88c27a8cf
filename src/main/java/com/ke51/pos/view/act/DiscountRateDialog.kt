/*
 * Discount dialog for the pay screen that changes the order either by a target unpaid price or by
 * a rate, then refreshes. Each handler returns false when it refuses the input.
 */
package com.ke51.pos.view.act

import com.ke51.pos.module.order.model.Order
import com.ke51.pos.utils.AuthManager
import com.ke51.pos.utils.DecimalUtil
import com.ke51.pos.view.dialog.InputDiscountRateDialogV2

import kotlin.jvm.internal.Ref

class DiscountRateDialog(
    private val payAct: PayAct,
    private val isOk: Ref.BooleanRef,
    order: Order
) : InputDiscountRateDialogV2(payAct, order) {

    override fun okPrice(unPayPrice: Float): Boolean {
        // When isOk is false, price entry is refused; this class only reads the flag.
        if (!isOk.element) {
            toast("支付中，不允许再次议价",false)
            return false
        }
        payAct.mOrder.paymethod_list.clear()
        payAct.mOrder.cancelGift()
        // The rate is unpaid over total on a ten-point scale: 85 of 100 gives 8.5 before trimming
        // to 3 places. The 15 reduced is passed along with it.
        val trim = DecimalUtil.trim(unPayPrice * 10 / payAct.mOrder.totalPrice, 3)
        val reducePrice = payAct.mOrder.totalPrice - unPayPrice
        payAct.mOrder.discount(trim, true, reducePrice)
        payAct.refreshUI()
        return true
    }

    override fun ok(discountRate: Float): Boolean {
        // minDiscount is scaled by ten to match discountRate, and the order receives the rate
        // divided back by ten.
        val minDiscount = AuthManager.get().minDiscount * 10
        if (discountRate < minDiscount) {
            toast("当前收银员最低折扣为${minDiscount}%")
            return false
        }
        payAct.mOrder.discount(discountRate / 10)
        payAct.fraction(payAct.fraction_type)
        payAct.refreshUI()
        return true
    }

}
