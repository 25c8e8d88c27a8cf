package com.ke51.pos.module.promotion.model

/**
 * start_time and end_time are compared against System.currentTimeMillis() / 1000, so both must be
 * in seconds.
 */
data class PromotionPlan(
        val id: Int,

        val no: String,

        //时间戳，精确到秒
        val start_time: Long,

        //时间戳，精确到秒
        val end_time: Long,

        //请注意，C 端需要特殊处理：
        // 需要判断product_id ，是否带“|” 来判断是否为颜色尺码的关联商品
        val product_list: List<PromotionPlanPro>
)
