/*
 * Routes each log call to the host's Logger when one is set, otherwise to android.util.Log with
 * the tag prefixed by "BPaaS-". The prefix is not added when a host Logger is used.
 */
package com.alipay.iot.bpaas.api.log;

/**
 * BPaaS log: goes to the logger set by BPaaSApi.setLogger, else to android.util.Log.
 */
public class Log {
    private static final String PREFIX = "BPaaS-";
    /**
     * Volatile so that a logger set on one thread is seen by threads that log.
     */
    private static volatile Logger sLogger;

    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

    public static void d(String tag, String msg) {
        if (sLogger != null) sLogger.d(tag, msg);
        else android.util.Log.d(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        if (sLogger != null) sLogger.i(tag, msg);
        else android.util.Log.i(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        if (sLogger != null) sLogger.w(tag, msg);
        else android.util.Log.w(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        // Passes a null Throwable to the three-argument form.
        e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sLogger != null) sLogger.e(tag, msg, tr);
        else android.util.Log.e(PREFIX + tag, msg, tr);
    }
}
