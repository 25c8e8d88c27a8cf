/*
 * Plain holder for the daily order count, face-pay count and payment methods.
 */
package com.ke51.pos.vm

import com.ke51.pos.module.order.model.PayMethod

class OrderStat{
    var todayCount: Int = 0
    var facePayCount: Int = 0
    var payList: MutableList<PayMethod>? = null
}
