package com.alipay.iot.sdk.coll;

import com.alipay.iot.sdk.IoTAPI;

/**
 * Collection of transaction data for the IoT service. Nothing beyond the module life cycle is used by this app.
 */
public interface CollectionAPI extends IoTAPI {
}
