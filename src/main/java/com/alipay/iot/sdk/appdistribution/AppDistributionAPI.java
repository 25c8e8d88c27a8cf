package com.alipay.iot.sdk.appdistribution;

import com.alipay.iot.sdk.IoTAPI;

/**
 * App distribution through the IoT service (service 2.7.1 or newer).
 */
public interface AppDistributionAPI extends IoTAPI {
}
