/*
 * WwjResp subclass holding a nullable Shop and its ShopConf, both read-only vals that default to
 * null.
 */
package com.ke51.pos.net.http.res

import com.ke51.pos.model.bean.Shop
import com.ke51.pos.model.bean.ShopConf

class SetShopResult : WwjResp() {

    val shop: Shop? = null
    val shop_conf: ShopConf? = null
}
