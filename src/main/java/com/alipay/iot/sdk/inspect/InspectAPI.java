package com.alipay.iot.sdk.inspect;

import com.alipay.iot.sdk.IoTAPI;

/**
 * Device self-inspection: the service asks registered components for their state.
 */
public interface InspectAPI extends IoTAPI {

    interface InspectCallback {
        void onInspectCallback(String componentName);
    }

    void registerCallback(String componentName, InspectCallback callback);

    /**
     * The value is untyped, so any object type may be reported with a state.
     */
    void report(String state, Object value);
}
