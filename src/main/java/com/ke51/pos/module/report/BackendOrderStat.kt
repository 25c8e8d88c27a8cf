/*
 * Holds order statistics as nullable strings, each figure paired with a rate field; nothing in
 * this class parses or computes them.
 */
package com.ke51.pos.module.report

class BackendOrderStat {
    var count: String? = null     //  成交单数
    var count_inc_rate: String? = null
    var original_price: String? = null  //  成交总金额
    var original_price_inc_rate: String? = null
    var per_price: String? = null //  客单价
    var per_price_inc_rate: String? = null
    var product_profit: String? = null  //  商品毛利额
    var product_profit_rate: String? = null
}
