/*
 * Stores the context and isvId from initialize. finallize clears the context alone, so isvId
 * survives it.
 */
package com.alipay.iot.sdk.appconfig;

import android.content.Context;

/**
 * Per-app configuration pushed by the IoT service.
 */
public class AppConfigAPIImpl implements AppConfigAPI {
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
}
