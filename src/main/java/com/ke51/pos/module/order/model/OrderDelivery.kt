package com.ke51.pos.module.order.model

import java.io.Serializable

/**
 * One delivery (takeaway) order of the delivery list: number, amount, customer phone, creation
 * time, source (type, or order_type naming the platform) and state.
 */
class OrderDelivery : Serializable {
    var no: String? = null
    var price: String? = null
    var tel: String? = null
    var create_time: String? = null
    var type: String? = null
    var order_type: String? = null
    var status: String? = null
}
