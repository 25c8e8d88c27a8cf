/*
 * Tp5Resp subclass whose payload type is ShopConfListResp.Result, which holds the current
 * ShopConfList.
 */
package com.ke51.pos.net.http.res

import com.ke51.pos.model.data.ShopConfList

class BindMeituanResp : Tp5Resp<ShopConfListResp.Result>() {

    class Result {
        var current: ShopConfList? = null
    }
}
