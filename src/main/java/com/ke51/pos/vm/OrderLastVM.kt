/*
 * Holds display strings for one finished order: its number, create and finish times, and amounts,
 * with each amount preset to ¥0.00 until set.
 */
package com.ke51.pos.vm

import com.ke51.pos.base.BaseVM
import com.ke51.pos.live.LiveDataString
import com.ke51.pos.model.OrderLastModel

class OrderLastVM : BaseVM<OrderLastModel>() {

    var orderNo: LiveDataString = LiveDataString("")
    var orderTimeCreate: LiveDataString = LiveDataString("")
    var orderTimeFinish: LiveDataString = LiveDataString("")
    /**
     * The amount labels carry the currency sign, so callers set formatted text rather than raw
     * numbers.
     */
    var priceReceive: LiveDataString = LiveDataString("¥0.00")
    var pricePreferential: LiveDataString = LiveDataString("¥0.00")
    var priceActual: LiveDataString = LiveDataString("¥0.00")
    var priceCash: LiveDataString = LiveDataString("¥0.00")
    var memberBalance: LiveDataString = LiveDataString("¥0.00")
    var giveChange: LiveDataString = LiveDataString("¥0.00")

    override fun onCreate() {

    }

    override fun render() {

    }
}
