/*
 * Holds one voucher's terms as strings and orders vouchers by face price, so sorting a list of
 * them puts the cheapest first.
 */
package com.ke51.pos.module.order.model

import com.ke51.pos.utils.DecimalUtil

class Voucher : Comparable<Voucher> {
    var id: String? = null
    var no: String? = null
    var name: String? = null
    var price: String? = null
    var limit: String? = null
    var type: String? = null
    var status: String? = null
    var range_type: String? = null
    var range_list: String? = null
    var package_proid: String? = null
    var allow_other_discount: String? = null
    var range_except_categorys: String? = null
    var range_except_pros: String? = null
    var except_cate_id: String? = null

    var week_days: String? = null

    //是否可叠加使用
    var overlay: String? = null

    //可叠加使用最大的张数
    var stack_num: Int = 0

    /**
     * Both prices pass through DecimalUtil.trim and are compared as numbers rather than text, so
     * "9" sorts before "10".
     */
    override fun compareTo(other: Voucher): Int {
        return DecimalUtil.trim(price).compareTo(DecimalUtil.trim(other.price))
    }
}
