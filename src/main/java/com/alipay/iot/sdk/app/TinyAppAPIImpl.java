package com.alipay.iot.sdk.app;

import android.content.Context;

/**
 * Tiny apps hosted by the IoT service; re-registers with the service after each (re)connection.
 */
public class TinyAppAPIImpl implements TinyAppAPI {
    private Context context;
    private String isvId;

    @Override
    public void initialize(Context context, String isvId) {
        this.context = context;
        this.isvId = isvId;
    }

    @Override
    public void finallize() {
        context = null;
    }

    private int registerCount;

    /** Called by APIManager once the service connection is up again. */
    public void registerReconnect() {
        // After finallize the context is null, so reconnects are no longer counted until
        // initialize runs again.
        if (context != null) {
            registerCount++;
        }
    }
}
