/*
 * Holds the shop configuration table as string fields, one per setting, and exposes methods that
 * either return a raw value or turn it into a flag. Flags compare against the literals 是 or 否
 * exactly, so any other spelling falls into the non-matching case. Several flags treat a null or
 * empty value as enabled, while others treat it as disabled, so the default differs per setting.
 * No field is validated or parsed when set; any conversion happens only inside the accessor that
 * reads it.
 */
package com.ke51.pos.model.data

import com.ke51.pos.utils.DecimalUtil

// 配置表
class ShopConfList {
    var able_operate_log:String? = null //操作日志
    var allow_delivery_company: String? = null
    var allow_goods_without_bar_code: String? = null
    var allow_input_shopping_card_manually: String? = null
    var allow_limit_max_reset_order_times: String? = null //最大挂单数
    var bulk_product_print_num_and_price: String? = null //散装商品打印票据在隐藏实际购买数量和实收金额的时候是否依然要打印?
    var cannot_get_coupon_after_coupon: String? = null
    var cannot_get_coupon_after_walletpay: String? = null
    var cash_pos_receive_payment_customize: String? = null
    var cash_register_camera_brand: String? = null
    var cashier_sale_no_barcode: String? = null
    var clean_machine: String? = null
    var coupon_unallowed_after_discount: String? = null
    var coupon_unallowed_after_walletpay: String? = null
    var debt_code_need: String? = null
    var delivery_range_cost: String? = null
    var diancanbao_diypay: String? = null   //点餐宝支付方式名称
    var fast_open: String? = null
    var fast_serial_no_prefix: String? = null
    var finish_order_after_pay: String? = null
    var handover_not_print_data: String? = null
    var hide_pos_goods_detail: String? = null
    var hide_productcategory_list: String? = null
    var open_single_product_discount: String? = null  // 是否允许改价
    var order_ticket_with_order_qrcode: String? = null
    var pay_remnant_add_to_vip_wallet: String? = null
    var pay_service_v2: String? = null
    var pos_allow_change_total_price: String? = null
    var pos_delete_goods_print_receipts: String? = null
    var pos_edit_shopping_cart_password: String? = null
    var pos_return_order_password: String? = null
    var promotion_priority: String? = null
    var register_when_face_pay: String? = null
    var scatter_barcode_rule: String? = null
    var scatter_barcode_rule_customize_prefix: String? = null
    var shop_video_ticket: String? = null
    var shoppe_code_switch: String? = null
    var shoppe_code_value: String? = null
    var shopping_card_pay_need_auth: String? = null
    var ticket_bottom_img: String? = null
    var ticket_bottom_text: String? = null
    var ticket_top_logo: String? = null
    /**
     * Unlike the other fields, this one is non-null and starts at 否.
     */
    var use_direct_connection: String = "否"

    fun allowInputShoppingCardNo(): Boolean {
        return allow_input_shopping_card_manually == "是"
    }

    /**
     * Password accessors return the stored string as is, null when unset; no comparison happens
     * here.
     */
    fun editShoppingCartPsw(): String? {
        return pos_edit_shopping_cart_password
    }

    //改价密码
    fun alterProPricePsw(): String? {
        return pos_allow_change_total_price
    }

    //    是否允许单品改价
    fun allowChangePrice(): Boolean {
        return open_single_product_discount == "是"
    }

    fun refundOrderPsw(): String? {
        return pos_return_order_password
    }

    fun hideViceProList(): Boolean {
        return hide_pos_goods_detail == "是"
    }

    fun allowBarcodeLessPro(): Boolean {
        // Null or empty counts as allowed, so goods without barcodes are permitted until the
        // setting holds something other than 是.
        return allow_goods_without_bar_code.isNullOrEmpty() || allow_goods_without_bar_code == "是"
    }

    fun saveWalletUnit(): Float {
        // An unset value yields a unit of 1; otherwise the text goes through DecimalUtil.parse.
        return if (pay_remnant_add_to_vip_wallet.isNullOrEmpty()) {
            1f
        } else {
            DecimalUtil.parse(pay_remnant_add_to_vip_wallet)
        }
    }

    fun reportOpLog(): Boolean {
        // A substring match, so the flag is on whenever the setting mentions 收银日志 among other
        // entries; null gives false.
        return able_operate_log?.contains("收银日志") ?: false
    }

    fun printAUDTicket(): Boolean {
        return pos_delete_goods_print_receipts == "是"
    }

    /**
     * Returned unparsed; turning it into a number is left to the caller.
     */
    fun getMaxHangupCount(): String? {
        return allow_limit_max_reset_order_times
    }

    fun isHideTicketRealPrice(): Boolean {
        // True for null, empty or 否; any other value, including 是, gives false.
        return bulk_product_print_num_and_price.isNullOrEmpty() || bulk_product_print_num_and_price == "否"
    }

    fun shoppingCardPayNeedVerify(): Boolean {
        return shopping_card_pay_need_auth == "是"
    }

    fun registerWhenFacePay(): Boolean {
        // True only for the exact value 是.
        return !register_when_face_pay.isNullOrEmpty() && register_when_face_pay == "是"
    }

    fun loginWhenFacePay(): Boolean {
        // Reads the same setting as registerWhenFacePay, so the two flags can never differ.
        return registerWhenFacePay()
    }

    fun enableSunmiOsd(): Boolean {
        return shop_video_ticket == "是"
    }

    fun allowDeliveryOrder(): Boolean {
        return allow_delivery_company == "是"
    }

    fun enableQuickCreatePro(): Boolean {
        // Like allowBarcodeLessPro, an unset value enables the feature.
        return cashier_sale_no_barcode.isNullOrEmpty() || cashier_sale_no_barcode == "是"
    }

    fun cameraBrand(): String? {
        return cash_register_camera_brand
    }

    fun getHiddenCateList(): String? {
        return hide_productcategory_list
    }

    fun getFixedPayment(): String? {
        return cash_pos_receive_payment_customize
    }

    fun enableCustomLoosePrefix(): Boolean {
        // Needs both the rule set to 是 and a non-empty prefix; customLoosePrefix returns the
        // prefix without either check.
        return scatter_barcode_rule == "是" && !scatter_barcode_rule_customize_prefix.isNullOrEmpty()
    }

    fun customLoosePrefix(): String? {
        return scatter_barcode_rule_customize_prefix
    }

    fun getShoppeCode(): String? {
        // Gives the code only when the switch is 是; otherwise null even if a value is stored.
        return if (shoppe_code_switch == "是") shoppe_code_value else null
    }

}
