/*
 * Paged product list carried in the Tp5 wrapper's result field.
 */
package com.ke51.pos.net.http.res

import com.ke51.pos.module.product.model.SuperProduct

class SuperProListResult : Tp5Resp<SuperProListResult.Result>() {

    /**
     * Paging counters default to zero; latest_version_id has no default.
     */
    data class Result(var total: Int = 0, var per_page: Int = 0, var current_page: Int = 0, var last_page: Int = 0, var latest_version_id: String, var undiscount_pro: ArrayList<String>? = null, var data: List<SuperProduct>? = null)
}
