/*
 * Describes one element on a label, with its position, size, font and bindings; the getters
 * replace null fields with defaults.
 */
package com.ke51.pos.model.bean

import android.text.TextUtils
import com.ke51.pos.utils.DecimalUtil

data class LabelTag(
    var decoration: String? = null,
    @JvmField var weight: String? = null,
    @JvmField var key: String? = null,
    var bind: String? = null,
    var name: String? = null,
    var text: String? = null,
    var active: Boolean = false,
    @JvmField var width: String? = null,
    @JvmField var height: String? = null,
    var y: Int = 0,
    var x: Int = 0,
    var color: String? = null,
    var font: Int = 0,
    var status: Boolean = false
) {

    // falls back to the bound field when no key is set
    fun getKey(): String? = if (TextUtils.isEmpty(key)) bind else key

    /**
     * A null weight becomes an empty string, so callers never get null.
     */
    fun getWeight(): String = if (weight == null) "" else weight!!

    /**
     * A null width is parsed as "0", and the parsed value is converted with toInt().
     */
    fun getWidth(): Int = DecimalUtil.parse(if (width == null) "0" else width!!).toInt()

    /**
     * Uses the same conversion as getWidth, applied to height.
     */
    fun getHeight(): Int = DecimalUtil.parse(if (height == null) "0" else height!!).toInt()
}
