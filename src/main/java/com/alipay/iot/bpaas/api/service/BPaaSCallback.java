package com.alipay.iot.bpaas.api.service;

import android.os.Bundle;

/**
 * Answer of a BPaaS service call, and the events the service sends while it runs.
 */
public interface BPaaSCallback {
    void onResponse(BPaaSResponse response);

    /**
     * The IPC futures pass this on unchanged from IBPaaSCallback.onEvent.
     */
    void onEvent(String eventId, String params, Bundle data);
}
