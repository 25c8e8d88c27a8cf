/*
 * Holds a paged inventory search response, whose Result carries page counters and a list of
 * InventorySearch rows.
 */
package com.ke51.pos.module.inventory

import com.ke51.pos.net.http.res.Tp5Resp

/**
 * Supplies Result as the type argument of Tp5Resp.
 */
class InventorySearchResult: Tp5Resp<InventorySearchResult.Result>() {
    /**
     * Every field has a default, so a no-argument constructor exists; data starts as an empty list
     * but is nullable and may still become null.
     */
    data class Result(
        var total:Int = 0,
        var per_page:Int = 0,
        var current_page:Int = 0,
        var last_page:Int = 0,
        var data:MutableList<InventorySearch>? = mutableListOf<InventorySearch>()
    ){}
    /**
     * Prices and amounts are strings while curr_stock and individual_cost are Floats, so string
     * values need parsing before arithmetic.
     */
    data class InventorySearch(
        var proid:String = "",
        var name:String = "",
        var bar_code:String = "",
        var curr_price:String = "",
        var curr_stock:Float = 0f,
        var sku_no:String = "",
        var unit_name:String = "",
        var serialnum:String = "",
        var cate_id:String = "",
        var business_type:String = "",
        var specification:String = "",
        var purchase_specification:String = "",
        var gx_stock_switch:String = "",
        var cost_amount:String = "",
        var sales_amount:String = "",
        var product_status:String = "",
        var cost_price:String = "",
        var average_cost_price:String = "",
        var last_buy_cost_price:String = "",
        var supplier_name:String = "",
        var supplier_id:String = "",
        var cate_name:String = "",
        var individual_cost:Float = 0f
    ){}
}
