/*
 * Thin wrappers over android.util.Log with the Smile2Pay tag. e(Throwable) logs the stack trace,
 * and String.valueOf turns a missing message into the text null.
 */
package com.alipay.zoloz.smile2pay.logger;

/**
 * Log of the smile-to-pay client, under one tag.
 */
public class Log {
    private static final String TAG = "Smile2Pay";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }

    public static void e(Throwable tr) {
        android.util.Log.e(TAG, String.valueOf(tr.getMessage()), tr);
    }
}
