package com.landicorp.android.eptapi.utils;

import android.text.TextUtils;

/**
 * Argument checks that throw on bad input.
 */
public class Precondition {
    private Precondition() {
    }

    public static <T> T checkNotNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    public static String checkNotEmpty(String str) {
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException("empty string");
        }
        return str;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * True when the value lies outside [min, max].
     */
    public static boolean checkNotInRange(long value, long min, long max) {
        return value < min || value > max;
    }
}
