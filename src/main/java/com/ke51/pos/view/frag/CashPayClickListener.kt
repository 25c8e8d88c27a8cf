/*
 * Handles a payment style chosen in the pay popup. After a checkout permission check, it appends
 * one payment covering the current order's whole unpaid price and quick-settles the order.
 */
package com.ke51.pos.view.frag

import com.ke51.pos.utils.AuthManager
import com.ke51.pos.module.order.model.PayMethod
import com.ke51.pos.view.widget.dialog.PayStylePopupWindow

class CashPayClickListener(private val cashFrag: CashFrag) : PayStylePopupWindow.OnClickItem {
    override fun onClick(payName: String) {
        // Without the checkout right, the click does nothing but show an alert.
        if (!AuthManager.get().able("结账")) {
            cashFrag.alert("", "当前员工没有结账权限")
            return
        }
        val currentOrder = cashFrag.m.order
        currentOrder.paymethod_list.addAll(mutableListOf(PayMethod().apply {
            name = payName
            price = currentOrder.unpaidPrice
        }))
        cashFrag.quickAccountOrder(currentOrder, true)
    }

    override fun onDismiss() {
        cashFrag.vm.isQuickAccountToast().postValue(false)
    }
}
