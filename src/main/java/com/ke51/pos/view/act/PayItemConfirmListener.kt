/*
 * Applies a pay item picked in the more-pay dialog. It stores the item in the shared ref, shows
 * its name as the current method and resets change to zero. It then reworks rounding and starts
 * the follow-up flow that some items need.
 */
package com.ke51.pos.view.act

import com.ke51.pos.model.bean.PayItem
import com.ke51.pos.view.dialog.ChooseMorePayDialog

import kotlin.jvm.internal.Ref

internal class PayItemConfirmListener(
    private val data: Ref.ObjectRef<PayItem>,
    private val payAct: PayAct
) : ChooseMorePayDialog.OnConfirmListener {

    override fun onConfirm(item: PayItem) {
        data.element = item
        payAct.mCurPayMethod = data.element.name
        payAct.r().tvCurPayMethod.text = data.element.name
        payAct.mChangePrice = 0F
        payAct.l().tvChangePrice.text = "0.00"
        payAct.refreshUI()
        payAct.mCashPay = data.element.name == "现金支付"
        // When erase is enabled for cash only, choosing "现金支付" applies rounding. Any other item
        // removes an automatic "抹零" pay, while a manual one stays.
        if (payAct.mConfigErase.enable && payAct.mConfigErase.erase_only_cash) {
            if (payAct.mCashPay) {
                if (payAct.fraction(payAct.fraction_type)) {
                    payAct.refreshUI()
                }
            } else {
                val payMethod = payAct.mOrder.getPayByName("抹零")
                if (payMethod != null && payMethod.is_auto) {
                    payAct.mOrder.removePay(payMethod)
                    payAct.refreshUI()
                }
            }
        }

        // Only "刷码支付" and "购物卡支付" start a follow-up flow; other items just stay selected.
        when (data.element.name) {
            "刷码支付" -> payAct.prePay("刷码支付", true)
            "购物卡支付" -> payAct.shoppingCardPay()
        }
    }
}
