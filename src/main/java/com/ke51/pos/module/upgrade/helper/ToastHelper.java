package com.ke51.pos.module.upgrade.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts of the upgrade module, shown on the main thread with the context given at start.
 */
public class ToastHelper {
    private static Context sContext;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void show(String msg) {
        if (sContext == null || msg == null || msg.isEmpty()) {
            return;
        }
        sHandler.post(() -> Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show());
    }
}
