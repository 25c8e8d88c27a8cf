/*
 * Posts each command to one Handler bound to the main Looper, so commands run later on the UI
 * thread in the order they were posted. The Handler is created on first use and shared by every
 * instance.
 */
package com.ke51.pos.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs work on the main thread through one shared Handler.
 */
public class MainThreadExecutor implements Executor {

    private static Handler handler;

    public static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    @Override
    public void execute(Runnable command) {
        getHandler().post(command);
    }
}
