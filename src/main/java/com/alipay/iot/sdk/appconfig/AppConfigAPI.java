package com.alipay.iot.sdk.appconfig;

import com.alipay.iot.sdk.IoTAPI;

/**
 * Per-app configuration pushed by the IoT service. Nothing beyond the module life cycle is used by this app.
 */
public interface AppConfigAPI extends IoTAPI {
}
