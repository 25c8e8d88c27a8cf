/*
 * Response envelope carrying a list of OrderDelivery records with an error code and message.
 */
package com.ke51.pos.module.order.model

import java.io.Serializable

class OrderDeliveryList : Serializable {
    var errcode = ""
    var errmsg: String? = null
    var list: List<OrderDelivery>? = null
    var server_info: String? = null
}
