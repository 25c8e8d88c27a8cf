/*
 * Shows a summary of the most recent order from the model, and can close itself after a countdown.
 * refreshOrder loads the order, then posts its number, times, discount total, change, paid and
 * receivable amounts, and pay-method list to the view model from a task handed to TaskManager.
 * When asked, it also starts a once-a-second timer that updates the close label and closes at
 * zero. Every close path cancels the timer and calls the listener on the UI thread with null and
 * 0.
 */
package com.ke51.pos.view.frag.cashchild

import com.ke51.base.itfc.Action2
import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.databinding.FragCashSubOrderLastBinding
import com.ke51.pos.model.OrderLastModel
import com.ke51.pos.module.order.model.Order
import com.ke51.pos.module.order.model.OrderPro
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.runnable.PrintHistoryOrderTask
import com.ke51.pos.utils.DateUtil
import com.ke51.pos.utils.DecimalUtil
import com.ke51.pos.view.adapter.PayStyleAdapter
import com.ke51.pos.vm.OrderLastVM
import java.util.Timer
import java.util.TimerTask

class OrderLastFrag(private val onCloseListener: Action2<OrderPro?, Int>? = null) :
    BaseFrag<FragCashSubOrderLastBinding, OrderLastVM, OrderLastModel>(R.layout.frag_cash_sub_order_last) {

    private var mOrder: Order? = null
    private var mTaskDismiss: TimerTask? = null
    private var mTimerDismiss: Timer? = null
    /**
     * Seconds left before auto-close. dismissTime resets it to 9, which matches the starting label
     * "关闭(9秒)".
     */
    private var mCurCountDown = 9

    override fun afterCreate() {
        b.ivClose.clickDebouncing {
            closeOrder()
        }
        b.tvClose.clickDebouncing {
            closeOrder()
        }
        b.tvOrderPrint.clickDebouncing {
            mOrder?.let {
                // Queues a print task for this order's number and then closes. Nothing happens if
                // no order has been loaded.
                TaskManager.addTask(PrintHistoryOrderTask(null, it.no, true, false))
                closeOrder()
            }
        }
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Can run on the timer thread, so the listener call is moved to the UI thread after both timer
     * objects are cancelled.
     */
    private fun closeOrder() {
        mTimerDismiss?.cancel()
        mTaskDismiss?.cancel()
        runOnUiThread {
            onCloseListener?.invoke(null, 0)
        }
    }

    fun refreshOrder(isCountDown:Boolean?=false){
        mOrder = m.getLastOrder()
        // When the model has no last order, nothing is posted and the earlier values stay, but the
        // close label below is still set.
        mOrder?.let { order ->
            TaskManager.post {
                vm.orderNo.postValue(order.no)
                vm.orderTimeCreate.postValue(
                    DateUtil.date2String(
                        (order.create_time),
                        "yyyy/MM/dd HH:mm:ss"
                    )
                )
                vm.orderTimeFinish.postValue(
                    DateUtil.date2String(
                        (order.finish_time),
                        "yyyy/MM/dd HH:mm:ss"
                    )
                )
                // Adds up the price of each pay method whose type is "优惠". For example, entries of
                // 5 and 3 give 8.
                var pricePreferential = 0f
                order.paymethod_list.forEach { paymethod ->
                    if(paymethod.type.equals("优惠")){
                        pricePreferential += paymethod.price
                    }
                }
                vm.pricePreferential.postValue(DecimalUtil.format(pricePreferential))
                val priceChange = DecimalUtil.trim(order.change_price)
                vm.giveChange.postValue(DecimalUtil.format(priceChange))
                val priceActual = DecimalUtil.trim(order.paidPriceV2)
                vm.priceActual.postValue(DecimalUtil.format(priceActual))
                val priceReceive = DecimalUtil.trim(order.totalPrice)
                vm.priceReceive.postValue(DecimalUtil.format(priceReceive))
                PayStyleAdapter.attachRv(getAct(), order.paymethod_list, b.rvPay)
            }
        }

        if(isCountDown!!){
            b.tvClose.text = "关闭(9秒)"
            countDownOrder()
        }else{
            b.tvClose.text = "关闭"
        }
    }

    fun countDownOrder() {
        // Clears any earlier timer first, so repeated calls never leave two timers ticking, and
        // restarts the count at 9.
        dismissTime()
        mTimerDismiss = Timer();
        mTaskDismiss = object : TimerTask() {
            override fun run() {
                // Runs on the Timer's own thread. The first tick turns 9 into 8, and the ninth
                // tick reaches 0 and closes.
                mCurCountDown--
                if (mCurCountDown > 0) {
                    runOnUiThread {
                        b.tvClose.text = String.format("关闭(%s秒)", mCurCountDown)
                    }
                } else {
                    closeOrder()
                }
            }
        }

        // The first tick comes after 1000 ms, and later ticks follow every 1000 ms.
        mTimerDismiss?.schedule(mTaskDismiss, 1000, 1000)
    }

    fun dismissTime() {
        if (mTimerDismiss != null) {
            mTimerDismiss?.cancel()
            mTimerDismiss = null
        }
        if (mTaskDismiss != null) {
            mTaskDismiss?.cancel()
            mTaskDismiss = null
        }
        mCurCountDown = 9
    }

}
