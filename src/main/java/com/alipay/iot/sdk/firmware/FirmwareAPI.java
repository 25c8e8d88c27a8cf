/*
 * Contract for firmware owners: register a firmware id with its name, version, storage path and
 * update callback, remove it again by id, set a default callback, and send a FirmwareReportInfo
 * back. Both callback methods receive a FirmwareUpdateInfo.
 */
package com.alipay.iot.sdk.firmware;

import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.firmware.bean.FirmwareReportInfo;
import com.alipay.iot.sdk.firmware.bean.FirmwareUpdateInfo;

/**
 * Firmware updates, carried by the OTA module.
 */
public interface FirmwareAPI extends IoTAPI {

    interface FirmwareUpdateCallback {
        void firmwareUpdate(FirmwareUpdateInfo info);

        void handleUpdateBeforeDownload(FirmwareUpdateInfo info);
    }

    int registerFirmware(String firmwareId, String firmwareName, String version, String storePath, FirmwareUpdateCallback updateCallback);

    int unregisterFirmware(String firmwareId);

    void setDefaultUpdateCallback(FirmwareUpdateCallback firmwareUpdateCallback);

    int reportOtaStatus(FirmwareReportInfo firmwareReportInfo);
}
