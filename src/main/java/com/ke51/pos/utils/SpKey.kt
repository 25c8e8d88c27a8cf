/*
 * Declares compile-time string constants whose values, not their names, are what callers pass on,
 * for instance as keys to SpUtil's put and get functions. Where a constant serves as a storage
 * key, renaming it is harmless, but editing its value leaves anything saved under the old string
 * unreadable through the new one. All values are distinct, so no two constants address the same
 * entry.
 */
package com.ke51.pos.utils

object SpKey {
    const val STAFF_NO = "SP_STAFF_NO"
    const val STAFF_ID = "SP_STAFF_ID"
    const val SHOP_ID = "SP_SHOP_ID"
    const val TOKEN = "SP_TOKEN"
    const val SP_PRO_LIST_VER_ID = "SP_PRO_LIST_VER_ID"
    const val SP_TEMP_PRO_LIST_VER_ID = "SP_TEMP_PRO_LIST_VER_ID"
    const val SP_TICKET_PRINT_SERIAL_NO = "SP_TICKET_PRINT_SERIAL_NO"
    const val SESSION_ID = "SP_SESSION_ID"
    const val SP_PROMOTION_VER_ID = "SP_PROMOTION_VER_ID"
    const val SHOP_NAME = "SP_SHOP_NAME"
    const val SHOP_SN_NO = "SP_SHOP_SN_NO"
    const val SCAN_GUN_TYPE = "SCAN_GUN_TYPE"

    const val SP_DEF_FACE_PAY_ENABLE = "SP_DEF_FACE_PAY_ENABLE"
    const val SP_CHECK_MCH_CONFIG = "SP_CHECK_MCH_CONFIG"
    const val CF_FACEPAY_CONFIG = "CF_FACEPAY_CONFIG"

    const val CF_SHOPPING_CART_CONFIG = "CF_SHOPPING_CART_CONFIG"  //购物车
    const val CF_CHANGE_TO_WALLET = "CF_CHANGE_TO_WALLET"  //找零存入钱包
    const val CF_PRINT_CONFIG = "CF_PRINT_CONFIG"  //打印机
    const val CF_LABEL_PRINT_CONFIG = "CF_LABEL_PRINT_CONFIG"  //标签打印
    const val CF_OTHER_CONFIG = "CF_OTHER_CONFIG"  //其他配置
    const val CF_EXTERNAL_DEVICE_CONFIG = "CF_EXTERNAL_DEVICE_CONFIG"  //外部设备
    const val CF_VIDEO_VOLUME = "CF_VIDEO_VOLUME"  //音量配置
    const val CF_MIS_POS_CONFIG = "CF_MIS_POS_CONFIG"
    const val CF_WEIGH_CONFIG = "CF_WEIGH_CONFIG"
    const val CF_AUTO_ERASE_CONFIG = "CF_AUTO_ERASE_CONFIG"
    const val CF_QUICK_PRO_CONFIG = "CF_QUICK_PRO_CONFIG"
    const val CF_AUTO_CONFIRM_CONFIG = "CF_AUTO_CONFIRM_CONFIG"
    const val SP_BANNER_INTERVAL = "SP_BANNER_INTERVAL"
    const val SP_DEBUG_ENV = "SP_DEBUG_ENV"

    /**权限*/
    const val SHOP_PSW = "SP_SHOP_PSW"
    /**
     * Some values omit the SP_ prefix that most others carry, so the value cannot be inferred from
     * the constant's name.
     */
    const val SHOP_REMEMBER_PSW = "SHOP_REMEMBER_PSW"
    const val SHOP_AUTH_PRICE_UPDATE = "SHOP_AUTH_PRICE_UPDATE"
    const val SHOP_AUTH_DISCOUNT_ALL = "SHOP_AUTH_DISCOUNT_ALL"
    const val SHOP_AUTH_TARDE_IMG = "SHOP_AUTH_TARDE_IMG"
    const val SHOP_AUTH_INVENTORY = "SHOP_AUTH_INVENTORY"

    /**
     * The constant is named with SP_, but its value is PRO_LIST_UPDATE_TIME without that prefix.
     */
    const val SP_PRO_LIST_UPDATE_TIME = "PRO_LIST_UPDATE_TIME"

    /**标签模版*/
    const val SP_LABEL_TEMPLATE_LIST = "SP_LABEL_TEMPLATE_LIST"
}
