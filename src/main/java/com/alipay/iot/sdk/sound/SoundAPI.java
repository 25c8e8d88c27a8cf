package com.alipay.iot.sdk.sound;

import com.alipay.iot.sdk.IoTAPI;

/**
 * Device sound output. Nothing beyond the module life cycle is used by this app.
 */
public interface SoundAPI extends IoTAPI {
}
