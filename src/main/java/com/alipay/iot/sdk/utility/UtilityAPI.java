package com.alipay.iot.sdk.utility;

import com.alipay.iot.sdk.IoTAPI;

/**
 * Device utilities. Nothing beyond the module life cycle is used by this app.
 */
public interface UtilityAPI extends IoTAPI {
}
