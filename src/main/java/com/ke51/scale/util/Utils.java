/*
 * Classifies unit names as kilogram, half-kilogram or gram units by exact, case-sensitive lookup
 * in fixed lists, and converts a price to a per-kilogram price based on its unit.
 */
package com.ke51.scale.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class Utils {

    static private ArrayList<String> kgUnitArr = new ArrayList<>(Arrays.asList("kg", "Kg", "KG", "千克", "公斤"));
    static private ArrayList<String> halfKgUnitArr = new ArrayList<>(Arrays.asList("斤", "500g", "500G", "500克"));
    static private ArrayList<String> gUnitArr = new ArrayList<>(Arrays.asList("G", "g", "克"));

    static public boolean isKgUnit(String unit) {
        return !TextUtils.isEmpty(unit) && kgUnitArr.contains(unit);
    }

    static public boolean isHalfKgUnit(String unit) {
        return !TextUtils.isEmpty(unit) && halfKgUnitArr.contains(unit);
    }

    static public boolean isGUnit(String unit) {
        return !TextUtils.isEmpty(unit) && gUnitArr.contains(unit);
    }

    static public boolean isUnitOfWeigh(String unit) {
        return isKgUnit(unit) || isHalfKgUnit(unit) || isGUnit(unit);
    }

    /**
     * Half-kilogram units double the price and gram units multiply it by 1000, each result passed
     * through DecimalUtil.trim. So 0.02 per 克 becomes 20 per kg, and any other unit returns the
     * price unchanged.
     */
    static public float getPriceOfKgUnit(float price, String unit) {
        if (isHalfKgUnit(unit)) {
            return DecimalUtil.trim(price * 2);
        } else if (isGUnit(unit)) {
            return DecimalUtil.trim(price * 1000);
        } else {
            return price;
        }
    }


}
