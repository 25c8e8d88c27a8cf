/*
 * Static helpers that write every message to Android's Log under one fixed tag, as "module:
 * <module>, <message>". toString renders null as "null" and any other object by its own string
 * form.
 */
package com.aliyun.sls.android;

import android.util.Log;

public final class SLSLog {
    private static final String TAG = "SLSAndroid";

    public static void v(String module, Object msg) {
        Log.v(TAG, format(module, msg));
    }

    public static void d(String module, Object msg) {
        Log.d(TAG, format(module, msg));
    }

    public static void w(String module, Object msg) {
        Log.w(TAG, format(module, msg));
    }

    public static void e(String module, Object msg) {
        Log.e(TAG, format(module, msg));
    }

    private static String format(String module, Object msg) {
        return String.format("module: %s, %s", module, toString(msg));
    }

    /**
     * Inside the class, a two-argument call picks the private (String, Object) overload. Outside
     * it, this varargs overload is a plain String.format pass-through.
     */
    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    public static String toString(Object object) {
        if (object == null) {
            return "null";
        } else if (object instanceof String) {
            return (String) object;
        } else if (object instanceof Number) {
            return object.toString();
        } else if (object instanceof Boolean) {
            return String.valueOf(object);
        } else {
            return object.toString();
        }
    }
}
