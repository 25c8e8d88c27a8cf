/*
 * Stores the context and isvId from initialize, and the service binder from each reconnect call,
 * which replaces the previous binder.
 */
package com.alipay.iot.sdk.appdistribution;

import android.content.Context;

/**
 * App distribution; holds the service binder handed over on each reconnection.
 */
public class AppDistributionAPIImpl implements AppDistributionAPI {
    private Context context;
    private String isvId;

    @Override
    public void initialize(Context context, String isvId) {
        this.context = context;
        this.isvId = isvId;
    }

    @Override
    public void finallize() {
        // Only the context is cleared here, while isvId and the stored service stay.
        context = null;
    }

    private com.alipay.iot.service.IWorker2ServiceInterface service;

    public void reconnect(com.alipay.iot.service.IWorker2ServiceInterface service) {
        this.service = service;
    }
}
