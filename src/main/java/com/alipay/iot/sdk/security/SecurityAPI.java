package com.alipay.iot.sdk.security;

import com.alipay.iot.sdk.IoTAPI;

/**
 * Device security functions. Nothing beyond the module life cycle is used by this app.
 */
public interface SecurityAPI extends IoTAPI {
}
