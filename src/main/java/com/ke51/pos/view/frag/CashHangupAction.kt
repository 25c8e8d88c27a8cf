/*
 * Passes the cash fragment's current order to the hangup controller's call, then refreshes its UI
 * with that order.
 */
package com.ke51.pos.view.frag

import com.ke51.pos.view.widget.HangupController

class CashHangupAction(private val controller: HangupController, private val cashFrag: CashFrag) : () -> Unit {
    override fun invoke() {
        controller.call(cashFrag.m.order)
        controller.refreshUI(cashFrag.m.order)
    }
}
