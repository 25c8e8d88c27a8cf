/*
 * Holds a paged list of over-warn inventory rows as the payload of a Tp5Resp wrapper, with Result
 * carrying the page counters and the InventoryOverWarn rows.
 */
package com.ke51.pos.module.inventory

import com.ke51.pos.net.http.res.Tp5Resp

class InventoryOverWarnResult : Tp5Resp<InventoryOverWarnResult.Result>() {

    /**
     * Page counters default to 0, and data defaults to an empty list but stays nullable, so
     * readers must still check it for null.
     */
    data class Result(
        var total: Int = 0,
        var per_page: Int = 0,
        var current_page: Int = 0,
        var last_page: Int = 0,
        var data: List<InventoryOverWarn>? = ArrayList<InventoryOverWarn>()
    )

    /**
     * Dates and day counts are kept as strings, and only curr_stock is numeric.
     */
    data class InventoryOverWarn(
        var proid: String = "",
        var name: String = "",
        var shop_id: String = "",
        var company_id: String = "",
        var overdue_warn_start_date: String = "",
        var bar_code: String = "",
        var sku_no: String = "",
        var overdue_warn_days: String = "",
        var qgp: String = "",
        var produce_date: String = "",
        var expire_date: String = "",
        var curr_stock: Float = 0.0f,
        var cate_id: String = "",
        var shop_name: String = "",
        var last_days: String = "",
        var warn_status: String = "",
        var type: String = "",
        var supplier_id: String = "",
        var unit_name: String = "",
        var specification: String = ""
    )
}
