/*
 * Static logging entry points, each passing a tag, a numeric level and the message to one native
 * log method. The level number is the ordinal of a LogLevel constant, from 0 for verbose to 5 for
 * fatal.
 */
package com.alipay.iot.sdk.log;

import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;

public class Logger {

    /**
     * The ordinal is what native code receives, so reordering or inserting constants changes the
     * numbers sent; for example, WRN is currently 3.
     */
    enum LogLevel {
        LOC_LOG_LVL_VBS,
        LOC_LOG_LVL_DBG,
        LOC_LOG_LVL_INF,
        LOC_LOG_LVL_WRN,
        LOC_LOG_LVL_ERR,
        LOC_LOG_LVL_FTL
    }

    @IoTTargetApi(minServiceVersion = "2.2.3")
    public static void v(String tag, String message) {
        // Sends level 0.
        nativeLog(tag, LogLevel.LOC_LOG_LVL_VBS.ordinal(), message);
    }

    @IoTTargetApi(minServiceVersion = "2.2.3")
    public static void d(String tag, String message) {
        nativeLog(tag, LogLevel.LOC_LOG_LVL_DBG.ordinal(), message);
    }

    @IoTTargetApi(minServiceVersion = "2.2.3")
    public static void i(String tag, String message) {
        nativeLog(tag, LogLevel.LOC_LOG_LVL_INF.ordinal(), message);
    }

    @IoTTargetApi(minServiceVersion = "2.2.3")
    public static void w(String tag, String message) {
        nativeLog(tag, LogLevel.LOC_LOG_LVL_WRN.ordinal(), message);
    }

    @IoTTargetApi(minServiceVersion = "2.2.3")
    public static void e(String tag, String message) {
        nativeLog(tag, LogLevel.LOC_LOG_LVL_ERR.ordinal(), message);
    }

    @IoTTargetApi(minServiceVersion = "2.2.3")
    public static void f(String tag, String message) {
        // Sends level 5, the highest.
        nativeLog(tag, LogLevel.LOC_LOG_LVL_FTL.ordinal(), message);
    }

    private native static void nativeLog(String tag, int level, String message);
}
