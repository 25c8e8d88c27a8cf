/*
 * Apps register a callback under a key to receive pushed messages, each with id, key, cookie and
 * content. They then report, per id and key, whether the message was consumed, with an error code
 * and text. Unregistering takes the same key and callback.
 */
package com.alipay.iot.sdk.message;

import com.alipay.iot.sdk.IoTAPI;

/**
 * Messages pushed to the device through the IoT service.
 */
public interface MessageAPI extends IoTAPI {

    interface MessageComeCallback {
        void onMessageCome(String messageId, String key, long cookie, String content);
    }

    boolean reportMessageConsume(String messageId, String key, boolean success, String errCode, String errMsg);

    void registerMessageNotification(String key, MessageComeCallback callback);

    void unregisterMessageNotification(String key, MessageComeCallback callback);
}
