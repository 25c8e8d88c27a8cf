/*
 * A WwjResp response that adds nullable string fields for server info, the order number, delivery
 * numbers and dinner numbers.
 */
package com.ke51.pos.model.bean

import com.ke51.pos.net.http.res.WwjResp

class MainNotifyResult : WwjResp() {
    var server_info: String? = null
    var order_num: String? = null

    var order_delivery_nos: String? = null

    var order_dinner_nos: String? = null
}
