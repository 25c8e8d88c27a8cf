/*
 * Holds label print settings as nullable strings, including font sizes, print direction and
 * whether to print a barcode.
 */
package com.ke51.pos.model.bean

data class LabelPrintSettings(
    val template_id: String?,
    val print_price_font_size: String?,// 价格字号
    val print_vip_price_font_size: String?,// vip价格字号
    val print_direction: String?,
    val print_product_bar_code: String?,// 是否打印条形码
    val android_config_value: String?
)
