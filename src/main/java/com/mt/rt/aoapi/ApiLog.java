package com.mt.rt.aoapi;

import android.util.Log;

/**
 * Log output of the scale API, tagged by data type.
 */
public class ApiLog {
    public static void log(String tag, String msg) {
        // The tag gets a prefix, e.g. "AOScale" logs as AOApi-AOScale, at debug level.
        Log.d("AOApi-" + tag, msg);
    }
}
