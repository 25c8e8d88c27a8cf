/*
 * Null-or-empty check, in which a string of spaces is not empty.
 */
package com.alipay.iot.bpaas.api.utils;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
