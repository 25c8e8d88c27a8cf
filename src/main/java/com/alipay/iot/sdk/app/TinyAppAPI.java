package com.alipay.iot.sdk.app;

import com.alipay.iot.sdk.IoTAPI;

/**
 * Tiny apps hosted by the IoT service.
 */
public interface TinyAppAPI extends IoTAPI {
}
