package com.alipay.iot.sdk.voice;

import com.alipay.iot.sdk.IoTAPI;

/**
 * Voice broadcast. Nothing beyond the module life cycle is used by this app.
 */
public interface VoiceAPI extends IoTAPI {
}
