package com.landicorp.android.eptapi.utils;

import java.nio.charset.Charset;

/**
 * GBK conversions for strings sent to and read from the service.
 */
public class StringUtil {
    private static final Charset GBK = Charset.forName("GBK");

    private StringUtil() {
    }

    public static byte[] getGBK(String str) {
        return str == null ? null : str.getBytes(GBK);
    }

    public static String fromGBK(byte[] data) {
        return data == null ? null : new String(data, GBK);
    }
}
