package com.alipay.iot.sdk;

import android.content.Context;

/**
 * One module of the IoT SDK: APIManager initializes each with the app context and isvId and
 * releases it on deinitialize.
 */
public interface IoTAPI {
    void initialize(Context context, String isvId);

    /**
     * Called on deinitialize; modules that hold a context drop it here.
     */
    void finallize();
}
