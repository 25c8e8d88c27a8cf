package com.alipay.iot.sdk.app;

import com.alipay.iot.sdk.IoTAPI;

/**
 * Apps on the IoT device. Nothing beyond the module life cycle is used by this app.
 */
public interface AppAPI extends IoTAPI {
}
