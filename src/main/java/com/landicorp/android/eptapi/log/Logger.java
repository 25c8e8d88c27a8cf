package com.landicorp.android.eptapi.log;

import android.util.Log;

/**
 * Tagged logger; messages may carry String.format arguments.
 */
public class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(Class<?> cls) {
        // The tag is the simple class name; each call makes a new Logger.
        return new Logger(cls.getSimpleName());
    }

    private static String format(String msg, Object... args) {
        // Without arguments the message is not formatted, so a lone '%' in it stays as it is.
        if (args == null || args.length == 0) {
            return msg;
        }
        return String.format(msg, args);
    }

    public void debug(String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public void warn(String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public void error(String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }
}
