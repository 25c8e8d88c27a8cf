package com.ke51.pos.utils;

import android.content.Context;
import android.util.Log;

import com.ke51.base.log.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Logs an uncaught exception with its stack, then hands it to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    /** set by the first init: a later one would take as "previous" a handler that already wraps this */
    private boolean installed;

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * The context is not used.
     */
    public void init(Context context) {
        if (installed) {
            return;
        }
        installed = true;
        // The previous handler is kept so that its crash handling still runs after this one logs.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        String info = getExceptionInfo(e);
        Log.e("CrashHandler", info);
        // A failure while committing the log must not stop the crash reaching the previous
        // handler.
        try {
            Logger.INSTANCE.commit("崩溃", info);
        } catch (Throwable ignored) {
        }
        // With no previous handler, nothing is passed on after logging.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }

    /** the throwable's stack trace as text */
    public static String getExceptionInfo(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The text includes the "Caused by" chain.
        e.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
