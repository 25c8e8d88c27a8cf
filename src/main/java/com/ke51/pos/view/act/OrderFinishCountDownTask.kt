/*
 * Timer task for the countdown after an order finishes. Each run decrements mCurCountDown; at zero
 * or below, it posts a switch to "orderDetail" with the order and closes the screen.
 */
package com.ke51.pos.view.act

import android.view.View

import com.ke51.pos.module.event.SwitchFragEvent
import com.ke51.pos.module.order.model.Order

import java.util.TimerTask

import org.greenrobot.eventbus.EventBus

internal class OrderFinishCountDownTask(private val payAct: PayAct, private val order: Order) :
    TimerTask() {
    override fun run() {
        if (payAct.isDestroyed) return
        payAct.mCurCountDown--
        if (payAct.mCurCountDown <= 0) {
            EventBus.getDefault().post(SwitchFragEvent("orderDetail", order))
            payAct.finish()
            return
        }
        // Otherwise it hides the close icon on the UI thread, checking again because the screen
        // may be destroyed before this runs.
        payAct.runOnUiThread {
            if (payAct.isDestroyed) return@runOnUiThread
            payAct.r().ivClose.visibility = View.INVISIBLE
        }
    }

}
