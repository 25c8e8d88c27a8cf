/*
 * Wraps a list of ActivityDetail with two totals: the history total is an Int, while today's total
 * is a String.
 */
package com.ke51.pos.net.http.res

class ActivityDetailResult {

    var list: List<ActivityDetail>? = null
    var history_total_price: Int? = null
    var today_total_price: String? = null
}
