package com.alipay.iot.sdk.config;

import com.alipay.iot.sdk.IoTAPI;

/**
 * Device configuration of the IoT service. Nothing beyond the module life cycle is used by this app.
 */
public interface ConfigAPI extends IoTAPI {
}
