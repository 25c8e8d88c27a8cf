/*
 * Saves the context and isvId from initialize. finallize nulls the context but keeps isvId.
 */
package com.alipay.iot.sdk.config;

import android.content.Context;

/**
 * Device configuration of the IoT service.
 */
public class ConfigAPIImpl implements ConfigAPI {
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
