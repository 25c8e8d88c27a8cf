/*
 * Timer job that first pushes locally stored payment orders still at sync state 0 to the server,
 * then queues a takeaway order check unless auto-accept is switched off. The sync reads rows from
 * DbManager.orderPaySyncDao and parses the JSON content of each row. It batches the first parsed
 * order of each row into one order_list request. When the reply arrives, it writes each row's new
 * state with a timestamp: 1 for a successful batch, -1 for reported failures. The takeaway check
 * hands any delivery numbers it gets to EventBus subscribers through a NotifyDeliveryRefreshEvent.
 */
package com.ke51.pos.module.check

import android.text.TextUtils
import android.util.Log

import com.be.network.callback.CallBack
import com.google.gson.reflect.TypeToken
import com.ke51.pos.AppUtil
import com.ke51.pos.base.Config
import com.ke51.pos.model.bean.SyncOrderModel
import com.ke51.pos.model.bean.SyncOrderResult
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.module.db.table.OrderPaySync
import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.net.websocket.NotifyDeliveryRefreshEvent
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.runnable.TakeawayOrderCheckTask
import com.ke51.pos.utils.DecimalUtil
import com.ke51.pos.utils.JsonUtil
import com.ke51.pos.utils.ShopConfUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus

class CheckOrderTask : TimerTask() {

    /**
     * Offline sync runs first, so its request is already enqueued before the takeaway check is
     * added, and neither waits for the other's result.
     */
    override fun run() {
        syncOfflineOrder()
        // 自动接单开关
        val TAKEAWAY_RECEIVE_SET = ShopConfUtils["TAKEAWAY_RECEIVE_SET"]
        // Only the exact string "false" turns auto-accept off; a null, empty or any other value
        // lets the check run.
        if ("false" != TAKEAWAY_RECEIVE_SET) {
            // The event is posted only when the result has data, the task succeeded, the trimmed
            // order count is above zero and the delivery numbers are non-null.
            TaskManager.addTask(TakeawayOrderCheckTask()) {
                if (it.data != null) {
                    val orderNum = DecimalUtil.trim(it.data?.order_num)
                    if (it.isSucceed && orderNum > 0) {
                        val orderDeliveryNos = it.data?.order_delivery_nos
                        if (orderDeliveryNos != null) {
                            // Subscribers receive the tag "autoConfirm", with the delivery numbers
                            // set on the event's no field.
                            val event = NotifyDeliveryRefreshEvent("autoConfirm")
                            event.no = orderDeliveryNos
                            EventBus.getDefault().post(event)
                        }
                    }
                }
            }
        }
    }

    /**
     * 本地支付单同步到服务器，同步未完成的订单
     */
    @Synchronized
    private fun syncOfflineOrder() {
        Log.i(TAG, "syncOfflineOrder <<<")
        // Fetches rows of the given order type that have state 0; the cast assumes the DAO returns
        // OrderPaySync rows.
        val offlineOrders = DbManager.orderPaySyncDao.queryOrderByState("支付单", 0) as List<OrderPaySync>
        if (!offlineOrders.isEmpty() && offlineOrders.size > 0) {
            val orderList = ArrayList<SyncOrderModel>()
            val orderNoList = ArrayList<String>()
            for (i in 0 until offlineOrders.size) {
                val orderModel = offlineOrders[i]
                // Rows with empty content are skipped and keep their state, because their order_no
                // never enters orderNoList.
                if (!TextUtils.isEmpty(orderModel.content)) {
                    val model = orderModel.content
                    val typeToken = object : TypeToken<ArrayList<SyncOrderModel>>() {}.type
                    // Content holds a JSON array of SyncOrderModel, and only its first element is
                    // sent: a row whose array has three orders contributes one.
                    val lists = JsonUtil.fromJson<ArrayList<SyncOrderModel>>(model, typeToken)
                    if (lists != null && lists.isNotEmpty()) {
                        orderList.add(lists[0])
                        // orderNoList stays parallel to orderList, since an order number is
                        // recorded only when its order was added, so a successful batch marks
                        // exactly the rows that were sent.
                        orderNoList.add(orderModel.order_no)
                    }
                }
            }
            // If no row parsed to an order, no request is made.
            if (orderList.size == 0) {
                return
            }

            // The whole batch goes as a JSON array in the single form field order_list.
            val content = JsonUtil.toJson(orderList)
            val params = HashMap<String, String>()
            params["order_list"] = content
            // Both branches send the same params and handle the reply the same way; only the
            // endpoint differs.
            if (Config.APPLICATION_SXF || AppUtil.isSXFDirect()) {
                HttpApi.wwjApi.offlinePaySyncOrder(params).enqueue(object : CallBack<SyncOrderResult>() {
                    override fun success(result: SyncOrderResult?) {
                        // On success every sent row gets state 1, stamped with the current local
                        // time formatted as yyyy-MM-dd HH:mm:ss.
                        if (result != null && result.isSuccess) {
                            // 修改 状态
                            for (no in orderNoList) {
                                DbManager.orderPaySyncDao.updateState(no, 1, SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()))
                            }
                        } else {
                            // On an unsuccessful result only the numbers listed in fail_nos are
                            // set to -1, and the rest of the batch keeps its state; a null result
                            // updates nothing.
                            val failNos = result?.fail_nos
                            if (failNos != null) {
                                val count = failNos.size
                                if (count > 0) {
                                    for (i in 0 until count) {
                                        DbManager.orderPaySyncDao.updateState(failNos[i], -1, SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()))
                                    }
                                }
                            }
                        }
                    }

                    // A failed request changes no row state.
                    override fun failure(e: Throwable) {
                    }
                })
            } else {
                HttpApi.wwjApi.synchroOrder(params).enqueue(object : CallBack<SyncOrderResult>() {

                    override fun success(result: SyncOrderResult?) {
                        if (result != null && result.isSuccess) {
                            // 修改 状态
                            for (no in orderNoList) {
                                DbManager.orderPaySyncDao.updateState(no, 1, SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()))

                            }
                        } else {
                            val failNos = result?.fail_nos
                            if (failNos != null) {
                                val count = failNos.size
                                if (count > 0) {
                                    for (i in 0 until count) {
                                        DbManager.orderPaySyncDao.updateState(failNos[i], -1, SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()))
                                    }
                                }
                            }
                        }
                    }

                    // As in the other branch, a failed request leaves every row's state as it was.
                    override fun failure(e: Throwable) {
                    }
                })
            }
        } else {
            Log.i(TAG, "syncOfflineOrder isNullEmpty >>>")
        }
    }

    companion object {
        val TAG = "CheckOrderTask"
    }
}
