/*
 * Keeps promotion plans cached in memory and backed by a key-value store, and looks up an item's
 * promotional price among plans that are active right now. replace writes both the cache and the
 * store. The promotionList getter reloads from the store when the cache is empty or sNeedRefresh
 * is set, then clears the flag. onSale only reads the price, while setIfOnSale also writes the
 * saving, plan number, price_off flag and return rate onto the order item. Both return -1 when no
 * active plan lists the item.
 */
package com.ke51.pos.module.promotion

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.ke51.base.log.Logger
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.module.db.dao.KvDao
import com.ke51.pos.module.order.model.OrderPro
import com.ke51.pos.module.product.model.SuperProduct
import com.ke51.pos.module.promotion.model.PromotionPlan
import com.ke51.pos.utils.DecimalUtil
import com.ke51.pos.utils.JsonUtil
import com.ke51.pos.utils.ShopConfUtils

object PromotionUtils {

    private var mListPromotion: List<PromotionPlan>? = null

    /**
     * Set to true to force the next promotionList read to reload from the store; it starts true,
     * so the first read always loads.
     */
    var sNeedRefresh = true

    fun replace(list: List<PromotionPlan>) {
        mListPromotion = list
        dao().put("PROMOTION_PLAN_LIST", list)
    }

    val promotionList: List<PromotionPlan>?
        get() {
            // A missing row or a failed parse leaves the cache null, so every later read tries the
            // store again.
            if (null == mListPromotion || sNeedRefresh) {
                val result = dao().queryById("PROMOTION_PLAN_LIST")
                mListPromotion = if (result != null && result.value != null) {
                    val listType = object : TypeToken<List<PromotionPlan>>() {}.type
                    JsonUtil.fromJson<List<PromotionPlan>?>(result.value!!, listType)
                } else null
                if (null == mListPromotion) {
                    Logger.commit("本地加载促销计划异常 1")
                }
                sNeedRefresh = false
            }
            return mListPromotion
        }

    /**
     * 匹配商品是否有促销计划
     * @return 促销价，-1 没有
     */
    @Synchronized
    fun onSale(pro: SuperProduct): Float {
        // Seconds since the epoch, the same unit as the plan's start_time and end_time.
        val time = System.currentTimeMillis() / 1000
        val planList = promotionList

        return if (null == planList || planList.isEmpty()) {
            -1f
        } else {
            for (promotionPlan in planList) {
                val list = promotionPlan.product_list
                // Both bounds are exclusive: a plan with start_time 1000 is not active at 1000,
                // only from 1001.
                if (promotionPlan.start_time < time && time < promotionPlan.end_time) {
                    //在进行中
                    for (proPlan in list) {
                        // The key is proid plus "|", followed by sku_no unless that is empty or
                        // "0"; proid 12 with sku "3" gives "12|3", and with sku "0" gives "12|".
                        var id = pro.proid.toString() + "|"
                        if (!TextUtils.isEmpty(pro.sku_no) && pro.sku_no != "0") id += pro.sku_no
                        if (id == proPlan.product_id) {
                            // Plans and their products are scanned in list order, and the first
                            // match wins.
                            return proPlan.price.toFloat()
                        }
                    }
                } else if (time <= promotionPlan.end_time) {
                    promotionPlan.start_time
                }
            }
            -1f
        }

    }

    /**
     * ID 中包含款式；当前时间大于开始时间且小于结束时间表示促销进行中
     * 设置折扣，只返回第一个匹配的
     * @return 促销价，-1 不在促销计划中
     */
    @Synchronized
    fun setIfOnSale(pro: OrderPro): Float {
        val time = System.currentTimeMillis() / 1000
        val planList = promotionList

        return if (null == planList || planList.isEmpty()) {
            -1f
        } else {
            for (promotionPlan in planList) {
                val list = promotionPlan.product_list
                //商品还在促销时间段内
                if (promotionPlan.start_time < time && time < promotionPlan.end_time) {
                    for (proPlan in list) {
                        var id = pro.proid.toString() + "|"
                        // Builds the key the same way as onSale, but uses style_id instead of
                        // sku_no.
                        if (!TextUtils.isEmpty(pro.style_id) && pro.style_id != "0") id += pro.style_id
                        if (id == proPlan.product_id) {
                            // The same trimmed price is used for the saving and for the return
                            // value, so price 20 with promo price 15 records a diff of 5 and
                            // returns 15.
                            val cPrice = DecimalUtil.trim(proPlan.price.toFloat())
                            pro.promotion_plan_diff_price = pro.price - cPrice //节省
                            pro.promotion_plan_no = promotionPlan.no //计划编号
                            pro.price_off = true
                            pro.return_rate = proPlan.return_rate
                            // The item's promotion fields are written only on a match; with no
                            // match they keep whatever values they had before.
                            return cPrice
                        }
                    }
                } else if (time <= promotionPlan.end_time) {
                    //单据的收银时间小于开始时间 还没到
                    promotionPlan.start_time
                }
            }
            -1f
        }
    }

    private fun shopId(): String {
        return ShopConfUtils.getShopId()
    }

    private fun dao(): KvDao {
        return DbManager.kvDao
    }
}
