package com.alipay.iot.util;

public class SystemTools {
    /**
     * Compares dotted versions part by part as numbers ("2.10.0" > "2.7.1"); a missing part counts
     * as 0. Returns a negative number, 0 or a positive number.
     */
    public static int versionCompare(String v1, String v2) {
        // A null version throws a NullPointerException.
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        // "1.2" equals "1.2.0"; an empty or non-numeric part counts as 0, so "1.x" equals "1". The
        // result is always exactly -1, 0 or 1.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
