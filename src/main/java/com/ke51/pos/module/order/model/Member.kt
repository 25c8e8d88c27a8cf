/*
 * Holds a membership record that is read and written through JSON and Java serialization, and
 * derives display values from it. maskName and telMask hide parts of the name and phone. The other
 * getters turn nullable or string fields into numbers or empty strings. copy builds an independent
 * instance through a JSON round trip.
 */
package com.ke51.pos.module.order.model

import com.google.gson.reflect.TypeToken
import com.ke51.pos.module.common.itfc.Optional
import com.ke51.pos.utils.DecimalUtil
import com.ke51.pos.utils.JsonUtil
import java.io.Serializable

class Member : Serializable, Optional {
    var bt_no: String? = null
    var name: String? = null
    var tel: String? = null
    var card_no: String? = null
    var vip_no: String? = null            //会员号
    var password: String? = null
    var vip_price_index: Int = 0
    var wallet: String? = null
    fun setWallet(wallet: Float) {
        this.wallet = DecimalUtil.trim2Str(wallet)
    }
    var bonus = 0f
    var discount_quota: String? = null //会员单笔消费限额
    var grade_id: String? = null
    var grade_name: String? = null
    var allow_debt: String? = null
    var sex: String? = null
    var consume_bonus_this_time: String? = null
    var update_bonus: String? = null
    var buyer_id: String? = null   //支付宝用户ID
    var count_card = 0
    var debt: String? = null//欠款金额

    /**
     * "AB" gives "A*" and "ABCD" gives "A*D", always with a single star; empty or one-character
     * names pass through unchanged, and a null name becomes "".
     */
    val maskName: String
        get() {
            val memName = name ?: ""
            val l = memName.length
            return when (l) {
                2 -> memName[0].toString() + "*"
                else -> if (l > 2) {
                    memName[0].toString() + "*" + memName[l - 1]
                } else {
                    memName
                }
            }
        }

    /**
     * "12345678901" becomes "123****8901"; any characters past the eleventh are dropped, and
     * shorter values are returned unchanged.
     */
    val telMask: String
        get() {
            var tel = tel ?: ""
            if (tel.length >= 11) {
                tel = tel.substring(0, 3) + "****" + tel.substring(7, 11)
            }
            return tel
        }

    fun aliBind(): Boolean {
        if (!buyer_id.isNullOrEmpty()) {
            return true
        }
        return false
    }

    /**
     * The !! throws if parsing yields null.
     */
    fun copy(): Member {
        val json = JsonUtil.toJson(this)
        val type = object : TypeToken<Member>() {}.type
        return JsonUtil.fromJson<Member>(json, type)!!
    }

    override fun getItemName(): String? = name

    /**
     * For Optional, the phone number serves as the item id.
     */
    override fun getItemId(): String? = tel

    private var discount_rate = 0f
    /**
     * The stored rate is multiplied by ten before DecimalUtil.trim, so a stored 0.85 comes out as
     * 8.5.
     */
    fun getDiscountRate(): Float {
        return DecimalUtil.trim(discount_rate * 10)
    }

    fun getGradeName(): String? {
        return grade_name
    }

    val trimmedBonus: Float
        get() = DecimalUtil.trim(bonus)

    fun getTrimmedDiscountQuota(): Float {
        return DecimalUtil.trim(discount_quota)
    }

    fun getGradeId(): String {
        return grade_id ?: ""
    }
}
