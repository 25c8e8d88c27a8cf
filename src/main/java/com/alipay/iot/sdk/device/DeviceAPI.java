/*
 * Read access to the device's identifiers, status code, product and supplier data and SDK version,
 * plus one call that disconnects its MQTT link.
 */
package com.alipay.iot.sdk.device;

import com.alipay.iot.sdk.IoTAPI;

/**
 * Identity and state of the IoT device.
 */
public interface DeviceAPI extends IoTAPI {

    String getDeviceId();

    String getDeviceSn();

    String getApdidToken();

    int getDeviceStatus();

    String getProductKey();

    String getSupplierId();

    String getItemId();

    String getIoTSDKVersion();

    String getIotDid();

    void disconnectMqtt();
}
