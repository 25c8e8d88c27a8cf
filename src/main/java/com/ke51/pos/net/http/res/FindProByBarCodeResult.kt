/*
 * Tp5Resp subclass whose Result carries one nullable SuperProduct, which defaults to null.
 */
package com.ke51.pos.net.http.res

import com.ke51.pos.module.product.model.SuperProduct

class FindProByBarCodeResult : Tp5Resp<FindProByBarCodeResult.Result>() {

    data class Result(
        var pro: SuperProduct? = null
    )
}
