/*
 * Rounding, parsing and formatting helpers for prices and weights. Most of them round half up
 * through BigDecimal, and the two parse methods return 0 instead of throwing on bad text.
 */
package com.ke51.scale.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * Float helpers.
 */
public class DecimalUtil {
    private final static Pattern NUMBER_PATTERN = Pattern.compile("-?\\d+(\\.\\d+)?");
    static DecimalFormat format = new DecimalFormat("##0.00");
    static DecimalFormat format3 = new DecimalFormat("##0.000");

    /**
     * BigDecimal is built from the float's exact binary value, not from its printed form; scale
     * sets the maximum number of decimals and trailing zeros are removed, so 2.50 gives "2.5".
     */
    public static String stripTrailingZeros(float value, int newScale) {
        BigDecimal bigDecimal = new BigDecimal(value);
        return bigDecimal.setScale(newScale, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * Float.valueOf throws on text that is not a number, unlike parse.
     */
    public static String stripTrailingZeros(String value, int newScale) {
        float v = Float.valueOf(value);
        return stripTrailingZeros(v, newScale);
    }

    public static float trim(float num) {
        return trim(num, 2);
    }

    public static float trim(String value) {
        float v = parse(value);
        return trim(v, 2);
    }

    /**
     * The BigDecimal constructor throws NumberFormatException on text that is not a number.
     */
    public static float trim(String value, int scale) {
        BigDecimal bigDecimal = new BigDecimal(value);
        BigDecimal newScale = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
        BigDecimal b1 = newScale.stripTrailingZeros();
        return b1.floatValue();
    }

    /**
     * 四舍五入保留scale位小数
     */
    public static float trim(float value, int scale) {
        BigDecimal bigDecimal = new BigDecimal(value);
        BigDecimal newScale = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
        BigDecimal b1 = newScale.stripTrailingZeros();
        return b1.floatValue();
    }

    /**
     * 按照float值的string值去保留小数位
     */
    public static float trimByStrValue(float value, int scale) {
        // Rounds the float's printed form instead of its binary value: 2.675f prints as "2.675"
        // and gives 2.68 at scale 2.
        BigDecimal bigDecimal = new BigDecimal(Float.toString(value));
        BigDecimal newScale = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return newScale.floatValue();
    }

    /**
     * Null or non-numeric text yields 0; every result is rounded to two places.
     */
    public static float parse(String valueStr) {
        float value = 0F;
        try {
            value = Float.parseFloat(valueStr);
        } catch (Exception e) {

        }
        return DecimalUtil.trim(value);
    }

    /**
     * Returns 0 when the text is not a plain integer, for example "12.5" or null.
     */
    public static int parseInt(String value) {
        int r = 0;
        try {
            r = Integer.parseInt(value);

        } catch (Exception e) {

        }
        return r;
    }

    /**
     * Gives hundredths as a whole number, so 12.34 gives 1234; rounding to two places first
     * absorbs float error before the cast drops any fraction.
     */
    public static long parse2fen(float price) {
        return (long) trim(price * 100);
    }

    public static String trim2Str(float value) {
        return trim2Str(value, 2);
    }

    public static String trim2Str(float value, int scale) {
        return "" + trim(value, scale);
    }

    //如果小数点后是0  就不显示0
    public static String subZeroAndDot(String s) {
        if (!TextUtils.isEmpty(s)) {
            if (s.contains(".")) {
                String decimal = s.substring(s.indexOf("."));
                if (!TextUtils.isEmpty(decimal)) {
                    if (decimal.contains(".")) {
                        decimal = decimal.substring(decimal.indexOf(".") + 1);
                        if (!TextUtils.isEmpty(decimal)) {
                            double v = Double.parseDouble(decimal);
                            if (v == 0 && !decimal.contains("E")) {
                                s = s.substring(0, s.indexOf("."));
                            }
                        }
                    }
                }
            }
        }
        return s;
    }

    //如果小数点后是0  就不显示0
    public static String subZeroAndDot(float ss) {
        // The float is rounded to two places first. Its text form can be in exponent form for very
        // large or small values. For example, 1.0E7 keeps its exponent, because the part after
        // the dot holds an E.
        String s = "" + trim(ss);
        if (!TextUtils.isEmpty(s)) {
            if (s.contains(".")) {
                String decimal = s.substring(s.indexOf("."));
                if (!TextUtils.isEmpty(decimal)) {
                    if (decimal.contains(".")) {
                        decimal = decimal.substring(decimal.indexOf(".") + 1);
                        if (!TextUtils.isEmpty(decimal)) {
                            double v = Double.parseDouble(decimal);
                            if (v == 0 && !decimal.contains("E")) {
                                s = s.substring(0, s.indexOf("."));
                            }
                        }
                    }
                }
            }
        }
        return s;
    }

    /**
     * Accepts an optional minus, then digits, then an optional dot followed by at least one digit,
     * so "1." and ".5" do not match.
     */
    public static Boolean isNumberString(String str) {
        if (str == null) {
            return false;
        }

        return NUMBER_PATTERN.matcher(str).matches();
    }

    /**
     * Always shows two decimals: 3 gives "3.00".
     */
    public static String format(float f) {
        float trim = trim(f);
        return format.format(trim);
    }

    public static String format3(float f) {
        float trim = trim(f, 3);
        return format3.format(trim);
    }
}
