/*
 * Keeps the context and isvId given by initialize. finallize drops only the context and leaves
 * isvId set.
 */
package com.alipay.iot.sdk.app;

import android.content.Context;

/**
 * Apps on the IoT device.
 */
public class AppAPIImpl implements AppAPI {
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
