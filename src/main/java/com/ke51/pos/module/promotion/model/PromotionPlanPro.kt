/*
 * One product line of a promotion plan; PromotionUtils matches product_id against proid plus "|"
 * and a variant id, then applies price and return_rate.
 */
package com.ke51.pos.module.promotion.model

data class PromotionPlanPro(
        val id: Int = 0,
        val promotion_no: String = "",

        //商品码 ID，后面追加“|”，如果是多规格再跟上 sku_no
        val product_id: String = "",

        //原价
        val original_price: Double = 0.00,

        //促销活动价
        val price: Double = 0.00,

        //优惠
        val discount: Double = 0.00,

        val create_time: String = "",

        //退货比例
        val return_rate: String = ""
)
