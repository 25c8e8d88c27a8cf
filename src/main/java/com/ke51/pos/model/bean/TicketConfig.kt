/*
 * Holds ticket image and text fields, plus an optional nested print_config of the same type.
 */
package com.ke51.pos.model.bean

data class TicketConfig(
    val ticket_top_logo: String,
    val ticket_bottom_img: String,
    val ticket_bottom_text: String,
    val ticket_ad_pic_url: String,
    val ticket_ad_text: String,
    var print_config: TicketConfig? = null
)
