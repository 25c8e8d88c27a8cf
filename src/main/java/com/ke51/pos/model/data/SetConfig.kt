/*
 * Holds handsel and delivery settings as nullable strings and turns them into flags by exact
 * comparison with literals, plus a reduction rate derived from a percentage.
 */
package com.ke51.pos.model.data

import com.ke51.pos.utils.DecimalUtil

class SetConfig {
    val is_tq_mch: Boolean? = false
    var cash_ip: String? = null
    var allow_delivery_company: String? = null
        private set
    var allow_handsel_price_to_reduce: String? = null
        private set
    var handsel_price_reduction_rate: String? = null
        private set
    var handsel_price_reduction_range: String? = null
        private set

    fun allowShoppingCardHandsel(): Boolean {
        return allow_handsel_price_to_reduce == "是"
    }

    fun allowDeliveryOrder(): Boolean {
        return allow_delivery_company == "是"
    }

    fun handselAllPro(): Boolean {
        return handsel_price_reduction_range == "全场"
    }

    fun handselReduceRate() : Float {
        val rate = DecimalUtil.trim(handsel_price_reduction_rate)
        // A zero rate returns early; otherwise the value is divided by 100, so a trimmed 15
        // becomes 0.15 before being trimmed again.
        if (rate==0f) return 0f
        return DecimalUtil.trim(rate/100.0f)
    }
}
