/*
 * A label print template whose nested Config keeps width and height as strings. The outer width
 * and height convert them to Int, and give 0 when config is null or a string is empty.
 */
package com.ke51.pos.model.bean

import com.ke51.pos.utils.DecimalUtil

data class LabelTicketTemplate(
    var name: String,
    var id: String,
    var img: String,
    var reverse: Boolean,
    var gap: Int,
    var config: Config?,
    var android_config_value: List<LabelTag>?
) {
    data class Config(
        var width: String,
        var height: String
    ) {
        val width_2: Int
            get() = if (width.isNotEmpty()) DecimalUtil.parse(width).toInt() else 0

        val height_2: Int
            get() = if (height.isNotEmpty()) DecimalUtil.parse(height).toInt() else 0

    }

    val width: Int
        get() = config?.width_2 ?: 0

    val height: Int
        get() = config?.height_2 ?: 0
}
