/*
 * Holds three identifiers; enable() is true only when all three are non-empty.
 */
package com.ke51.pos.model.bean

data class AliFacePayConfig(
    val merchantId: String,
    val partnerId: String,
    val appId: String,
) {
    fun enable(): Boolean {
        return merchantId.isNotEmpty() && partnerId.isNotEmpty() && appId.isNotEmpty()
    }
}
