/*
 * Builds a fixed sample order for test-printing receipts. It holds one regular item, one loose
 * weighed item and a single cash payment. The current time is used as both create and finish time,
 * and the remark reads "测试打印".
 */
package com.ke51.pos.model.device

import com.ke51.pos.base.model.BaseModel
import com.ke51.pos.module.order.model.Order
import com.ke51.pos.module.order.model.OrderPro
import com.ke51.pos.module.order.model.PayMethod

class TicketPrinterSetModel : BaseModel() {

    fun getTestOrder(): Order {
        val order = Order()
        val prolist = arrayListOf<OrderPro>()
        // Regular item: 1 at 50.
        OrderPro().apply {
            name = "测试商品"
            price = 50f
            num = 1f
            bar_code = "123456789"
            unit_name = "个"
            no = "1"
        }.also {
            prolist.add(it)
        }
        OrderPro().apply {
            name = "散称商品"
            price = 25f
            num = 2f
            // A loose item of 2 kg at 25 comes to 50. With the regular item's 50, the goods total
            // 100, matching the cash payment below.
            is_loose = true
            bar_code = "621234567890"
            unit_name = "kg"
            no = "2"
        }.also {
            prolist.add(it)
        }
        order.prolist = prolist

        val paymethod = arrayListOf<PayMethod>()
        PayMethod().apply {
            name = "现金支付"
            price = 100f
        }.also {
            paymethod.add(it)
        }
        order.paymethod_list = paymethod

        order.apply {
            // The sample order uses serial number 0.
            setSerialNo(0)
            // Seconds since the epoch as a string; create_time copies it, so both times are
            // identical.
            finish_time = (System.currentTimeMillis() / 1000).toString()
            create_time = finish_time
            remark = "测试打印"
        }

        return order
    }
}
