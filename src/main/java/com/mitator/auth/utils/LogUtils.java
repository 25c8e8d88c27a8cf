/*
 * Writes every auth message to logcat at info level under one fixed tag.
 */
package com.mitator.auth.utils;

import android.util.Log;

public class LogUtils {
    public static void print(String msg) {
        Log.i("SFAuth", msg);
    }
}
