/*
 * Most members forward unchanged to com.ke51.scale.util.DecimalUtil; the rest add null, text and
 * TextView overloads built on those, or compute in BigDecimal through dec and convert the exact
 * result back to Float. @JvmStatic also puts a static method on DecimalUtil for each member, so
 * Java can call DecimalUtil.mul(...) without going through INSTANCE.
 */
package com.ke51.pos.utils

import java.math.BigDecimal
import java.math.RoundingMode
import com.ke51.scale.util.DecimalUtil as ScaleDecimalUtil

/**
 * The app's number helpers, reached as an object (DecimalUtil.INSTANCE from Java). The rounding and
 * parsing rules are those of com.ke51.scale.util.DecimalUtil; the price arithmetic of the register
 * (mul, minus, down, percent, equals, divideAndRemainder) works on the floats' decimal text, so
 * 0.1f * 3 gives 0.3.
 */
object DecimalUtil {

    @JvmStatic
    fun stripTrailingZeros(value: Float, newScale: Int): String = ScaleDecimalUtil.stripTrailingZeros(value, newScale)

    @JvmStatic
    fun stripTrailingZeros(value: String?, newScale: Int): String = ScaleDecimalUtil.stripTrailingZeros(value, newScale)

    @JvmStatic
    fun trim(num: Float): Float = ScaleDecimalUtil.trim(num)

    @JvmStatic
    fun trim(value: String?): Float = ScaleDecimalUtil.trim(value)

    @JvmStatic
    fun trim(value: String?, scale: Int): Float = try {
        ScaleDecimalUtil.trim(value, scale)
    } catch (e: NumberFormatException) {
        // text that is no number (a field just emptied) counts as 0, as parse and trim(String) do
        0f
    }

    @JvmStatic
    fun trim(value: Float, scale: Int): Float = ScaleDecimalUtil.trim(value, scale)

    @JvmStatic
    fun trimByStrValue(value: Float, scale: Int): Float = ScaleDecimalUtil.trimByStrValue(value, scale)

    @JvmStatic
    fun parse(valueStr: String?): Float = ScaleDecimalUtil.parse(valueStr)

    @JvmStatic
    fun parseInt(value: String?): Int = ScaleDecimalUtil.parseInt(value)

    @JvmStatic
    fun parse2fen(price: Float): Long = ScaleDecimalUtil.parse2fen(price)

    @JvmStatic
    fun trim2Str(value: Float): String = ScaleDecimalUtil.trim2Str(value)

    @JvmStatic
    fun trim2Str(value: Float, scale: Int): String = ScaleDecimalUtil.trim2Str(value, scale)

    @JvmStatic
    fun subZeroAndDot(s: String?): String = ScaleDecimalUtil.subZeroAndDot(s)

    @JvmStatic
    fun subZeroAndDot(ss: Float): String = ScaleDecimalUtil.subZeroAndDot(ss)

    @JvmStatic
    fun isNumberString(str: String?): Boolean = ScaleDecimalUtil.isNumberString(str)

    @JvmStatic
    fun format(f: Float): String = ScaleDecimalUtil.format(f)

    /** A missing amount formats as 0.00. */
    @JvmStatic
    fun format(f: Float?): String = format(f ?: 0f)

    /** A price kept as text, parsed as trim does. */
    @JvmStatic
    fun format(s: String?): String = format(trim(s))

    /** The number a text field shows, parsed as trim does. */
    @JvmStatic
    fun trim(tv: android.widget.TextView): Float = trim(tv.text.toString())

    /** Rounded to the scale first, then without trailing zeros. */
    @JvmStatic
    fun subZeroAndDot(f: Float, scale: Int): String = subZeroAndDot(trim(f, scale))

    @JvmStatic
    fun format3(f: Float): String = ScaleDecimalUtil.format3(f)

    /** Four decimals, rounded half up: 1.23456 gives "1.2346". */
    @JvmStatic
    fun format4(f: Float): String = dec(f).setScale(4, RoundingMode.HALF_UP).toPlainString()

    /**
     * The exact decimal product is turned back into the nearest float without rounding to a scale:
     * mul(1.15f, 3f) is 3.45f.
     */
    @JvmStatic
    fun mul(a: Float, b: Float): Float = dec(a).multiply(dec(b)).toFloat()

    /**
     * minus(0.3f, 0.1f) subtracts 0.3 and 0.1 exactly and gives 0.2f.
     */
    @JvmStatic
    fun minus(a: Float, b: Float): Float = dec(a).subtract(dec(b)).toFloat()

    /**
     * Cuts to scale places without rounding: down(2.79f, 1) is 2.7.
     */
    @JvmStatic
    fun down(value: Float, scale: Int): Float = dec(value).setScale(scale, RoundingMode.DOWN).toFloat()

    /**
     * part / whole as a percentage text with at most two places: percent(4f, 10f) is "40%".
     */
    @JvmStatic
    fun percent(part: Float, whole: Float): String {
        // Guards the divide below, which would throw ArithmeticException for a zero divisor.
        if (whole == 0f) return "0%"
        val p = dec(part).multiply(BigDecimal(100)).divide(dec(whole), 2, RoundingMode.HALF_UP)
        // toPlainString keeps whole results readable: for percent(5f, 5f) stripping 100.00 yields
        // 1E+2, printed as "100%"; percent(1f, 3f) gives "33.33%".
        return p.stripTrailingZeros().toPlainString() + "%"
    }

    /**
     * Equal to two decimal places.
     */
    @JvmStatic
    fun equals(a: Float, b: Float): Boolean = trim(a) == trim(b)

    /**
     * The remainder of a / b: divideAndRemainder("23.47", "1") is 0.47.
     */
    @JvmStatic
    fun divideAndRemainder(a: String, b: String): Float = BigDecimal(a).divideAndRemainder(BigDecimal(b))[1].toFloat()

    /**
     * Going through toString takes the float's shortest decimal form, so 0.1f becomes exactly 0.1;
     * the exponent form toString uses for large values, such as 1.0E10, parses as well.
     */
    private fun dec(f: Float): BigDecimal = BigDecimal(f.toString())
}
