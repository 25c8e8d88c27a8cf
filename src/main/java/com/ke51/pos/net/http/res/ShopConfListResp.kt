/*
 * Tp5Resp subclass whose Result holds the current ShopConfList, null until it is set;
 * BindMeituanResp reuses this Result type.
 */
package com.ke51.pos.net.http.res

import com.ke51.pos.model.data.ShopConfList

class ShopConfListResp : Tp5Resp<ShopConfListResp.Result>() {

    class Result {
        var current: ShopConfList? = null
    }
}
