/*
 * Holds shop-level configuration as nullable strings and lists, and turns selected string settings
 * into booleans. Each helper matches its field against an exact literal, so null or any other text
 * reads as false; only needCommitProData defaults to true when unset.
 */
package com.ke51.pos.model.bean

import android.text.TextUtils

/**
 * @param pay_method_list 支持支付方式
 * @param call_customer_num 叫号系统编号
 * @param debt_code_need 挂单是否输入密码(不一定准确)
 * @param check_vip_smscode 会员接口密码校验(不一定准确)
 * @param wanyou_shop_enable,boting_shop_enable,zx_shop_enable,是否开启第三方外卖平台(不一定准确)
 * @param discount_rate_list 折扣列表[0.7,0.8,0.9]指的是7、8、9折
 */
data class ShopConf(
    var pay_method_list: ArrayList<String>? = null,
    var discount_rate_list: ArrayList<String>? = null,
    var call_customer_num: String? = null,
    var check_vip_smscode: String? = null,
    var debt_code_need: String? = null,
    var wanyou_shop_enable: String? = null,
    var boting_shop_enable: String? = null,
    var zx_shop_enable: String? = null,
    var zj_shop_enable: String? = null,
    var fh_shop_enable: String? = null,
    var huibei_shop_enable: String? = null,
    var hsh_shop_enable: String? = null,
    var print_config: TicketConfig? = null,
    var deductible_limit: Float = 0f,
    var bonus_deductible_ratio: BonusDeductibleRate? = null,
    var direct_qrcode_pay: String? = null,
    var is_union_channel: String? = null,
    var is_hb_channel: String? = null,
    var pay_mch_type: String? = null,
    var need_commit_pro_data: String? = null,
    var ali_mch_id: String? = null,
    var wx_mch_id: String? = null,
    var vip_discount: List<String>? = null,
) {

    /** 未配置或为"是"时上传产品数据 */
    fun needCommitProData(): Boolean {
        // TextUtils.isEmpty covers both null and "", so a missing setting means upload; any other
        // non-empty text, such as "否", returns false.
        return TextUtils.isEmpty(need_commit_pro_data) || need_commit_pro_data == "是"
    }

    /** 是否走银联通道 */
    fun isUnionPayChannel(): Boolean {
        // Kotlin's == is null-safe here, so an unset field simply returns false.
        return is_union_channel == "是"
    }

    /** 是否通过扫码枪快捷支付 */
    fun directQrCodePay(): Boolean {
        return direct_qrcode_pay == "是"
    }

    /**
     * Only the exact text "支付宝商户" yields true; null or any other merchant type gives false.
     */
    fun isAliChannel(): Boolean {
        return pay_mch_type == "支付宝商户"
    }

}
