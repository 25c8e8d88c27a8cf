/*
 * Records the context and isvId passed to initialize. finallize resets just the context and keeps
 * isvId.
 */
package com.alipay.iot.sdk.coll;

import android.content.Context;

/**
 * Collection of transaction data for the IoT service.
 */
public class CollectionAPIImpl implements CollectionAPI {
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
