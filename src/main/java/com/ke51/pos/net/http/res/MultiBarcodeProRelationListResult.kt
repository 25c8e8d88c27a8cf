/*
 * Tp5Resp subclass whose Result is one page of MultiBarcodeProRelation entries.
 */
package com.ke51.pos.net.http.res

import com.ke51.pos.model.bean.MultiBarcodeProRelation

class MultiBarcodeProRelationListResult :
    Tp5Resp<MultiBarcodeProRelationListResult.Result>() {

    /**
     * The page counters default to 0 and data defaults to null when they are not given.
     */
    data class Result(
        var total: Int? = 0,
        var per_page: Int? = 0,
        var current_page: Int? = 0,
        var last_page: Int? = 0,
        var data: List<MultiBarcodeProRelation>? = null
    )
}
