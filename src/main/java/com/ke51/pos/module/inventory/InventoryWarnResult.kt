/*
 * Describes a paged inventory warning response: Tp5Resp is typed with Result, which holds the page
 * counters and a list of InventoryWarn rows.
 */
package com.ke51.pos.module.inventory

import com.ke51.pos.net.http.res.Tp5Resp

class InventoryWarnResult : Tp5Resp<InventoryWarnResult.Result>() {
    /**
     * data starts as an empty list but is nullable, so callers must still handle null.
     */
    data class Result(
        var total: Int = 0,
        var per_page: Int = 0,
        var current_page: Int = 0,
        var last_page: Int = 0,
        var data: List<InventoryWarn>? = ArrayList()
    )

    /**
     * stock_bottom and stock_top are strings while curr_stock is a Float, so comparing them needs
     * parsing first.
     */
    data class InventoryWarn(
        var proid: String = "",
        var name: String = "",
        var shop_id: String = "",
        var company_id: String = "",
        var id: String = "",
        var bar_code: String = "",
        var sku_no: String = "",
        var stock_bottom: String = "",
        var stock_top: String = "",
        var create_time: String = "",
        var update_time: String = "",
        var curr_stock: Float = 0.0f,
        var price: String = "",
        var cate_id: String = "",
        var status: String = "",
        var cate_name: String = "",
        var supplier_name: String = ""
    )
}
