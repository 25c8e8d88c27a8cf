/*
 * Decides whether a product unit names a weight, converts weights between units, and guesses
 * whether a value read from a 13-digit barcode is a price.
 */
package com.ke51.pos.utils

import android.text.TextUtils
import com.ke51.pos.module.product.ProductItem
import kotlin.math.abs

object ProductUtils {
    fun isUnitOfWeight(unit: String?): Boolean {
        // Lowercasing lets "KG" or "G" match; a null unit gives false.
        return when (unit?.lowercase()) {
            "kg", "公斤", "g", "克", "斤", "两", "千克", "500g", "500克" -> true
            else -> false
        }
    }

    fun isUnitOfWeight(p: ProductItem?): Boolean {
        return isUnitOfWeight(p?.unitName)
    }

    fun getWeightByUnit(g: Float, unit: String?): Float {
        val uf = unit?.lowercase() ?: return g
        // Divides grams by grams per unit, so 1000 with "斤" gives 2.
        return when (uf) {
            "斤", "500g", "500克" -> g / 500
            "公斤", "kg", "千克" -> g / 1000
            "两" -> g / 50
            else -> g
        }
    }

    fun getKgWeight(w: Float, unit: String): Float {
        if (TextUtils.isEmpty(unit)) return w
        if ("千克" == unit || "公斤" == unit || unit.equals("kg", ignoreCase = true)) return w
        // The divisor is how many units make one kilogram, so 3 with "斤" gives 1.5.
        val beishu: Int = when {
            "斤" == unit || "500g" == unit || "500G" == unit || "500克" == unit -> 2
            "两" == unit -> 20
            "克" == unit || unit.equals("g", ignoreCase = true) -> 1000
            else -> return w
        }
        return w / beishu
    }

    fun getGWeight(w: Float, unit: String?): Float {
        // Uses the same divisors as getKgWeight but matches lowercased units, so "500G" also
        // halves.
        return when (unit?.lowercase() ?: return w) {
            "斤", "500g", "500克" -> w / 2
            "g", "克" -> w / 1000
            "两" -> w / 20
            else -> w
        }
    }

    // Heuristic: decides whether the value parsed from a 13-digit barcode is a price
    fun parseIs13CodeIsPrice(parsedValue: Float, proPrice: Float): Boolean {
        val parsedValue1: Float = DecimalUtil.trim(100 * parsedValue)
        // Scaled by 100, so a parsed 0.6 becomes 60 and counts as a price.
        if (parsedValue1 >= 50) return true
        val total: Float = DecimalUtil.trim(parsedValue1 * proPrice)
        if (total > 1000) return true
        val weight: Float = DecimalUtil.trim(parsedValue / proPrice)
        // Otherwise the ratio, near 100 times proPrice before trimming, must stay under 2.
        return abs(total / parsedValue) < 2
    }
}
