/*
 * Reports a failed barcode IoT payment for one order. The order is wrapped in a SyncOrderModel
 * when the task is built. go marks the model failed, sends it as a one-item JSON list under
 * order_list, and logs the response.
 */
package com.ke51.pos.task.runnable

import com.ke51.base.log.Logger
import com.ke51.pos.model.bean.SyncOrderModel
import com.ke51.pos.module.order.model.Order
import com.ke51.pos.utils.JsonUtil

class ReportIotPayResultTask(order: Order) : VoidTask() {

    private var model = SyncOrderModel(order)

    override fun go() {
        val list = ArrayList<SyncOrderModel>()

        model.iot_params.pay_status = "fail"
        model.iot_params.trade_source = "barcode"
        list.add(model)

        val json = JsonUtil.toJson(list)
        val map = HashMap<String,String>()
        map["order_list"] = json
        val resp = tp5Api().iotReceiptSend(map).execute().body()
        Logger.fLog("上报iot支付结果：" + JsonUtil.toJson(resp))
    }

    override fun onLoginSucceed() {

    }

    override fun onOffline() {

    }

    /**
     * A failure passed to onError is committed to the log with its message.
     */
    override fun onError(msg: String?) {
        Logger.get().commit("上报iot支付结果失败：$msg")
    }
}
