package com.ke51.pos.view.widget.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ke51.pos.App;

/**
 * Toasts from any thread: the toast is shown on the main thread, and an empty message is not
 * shown.
 */
public class MyToast {
    /**
     * Bound to the main looper, so posted toasts run on the UI thread whatever thread calls show.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void toast(String msg) {
        show(App.instance, msg, false);
    }

    public static void show(Context context, String msg, boolean isLong) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context is used so that a toast outliving its activity keeps no hold on
        // it.
        Context ctx = context != null ? context.getApplicationContext() : App.instance;
        int duration = isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        // On the main thread the toast is shown at once instead of being posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, msg, duration).show();
        } else {
            sHandler.post(() -> Toast.makeText(ctx, msg, duration).show());
        }
    }
}
