/*
 * Holds price data for one product: its suggested price and a list of PriceInf entries, each
 * marked by is_suggest_price.
 */
package com.ke51.pos.module.product

class ProductAnalyse {
    var name: String? = null
    var bar_code: String? = null
    var pic_url: String? = null
    var suggest_price: Float? = null
    var price_list: List<PriceInf> = ArrayList()

    class PriceInf {
        var freq: String? = null
        var price: Float? = null
        var is_suggest_price: String? = null// 1是/0,否
    }
}
