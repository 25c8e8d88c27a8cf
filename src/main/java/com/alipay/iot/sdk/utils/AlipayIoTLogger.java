/*
 * A static wrapper over android.util.Log. It adds a fixed prefix to every tag and formats the
 * message only when arguments are given.
 */
package com.alipay.iot.sdk.utils;

import android.util.Log;

/**
 * IoT SDK log: messages are format strings with optional arguments.
 */
public class AlipayIoTLogger {
    private static final String PREFIX = "AlipayIoT-";

    private static String format(String msg, Object... args) {
        // Without arguments the text is logged as is, so "50%" is fine. With arguments, a bad
        // format string throws IllegalFormatException.
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(PREFIX + tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(PREFIX + tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(PREFIX + tag, format(msg, args));
    }

    /**
     * For e(tag, msg, throwable), Java picks this overload over the varargs one, so the stack
     * trace is logged.
     */
    public static void e(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, msg, tr);
    }
}
