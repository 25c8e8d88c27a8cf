package com.alipay.iot.sdk.firmware.bean;

/**
 * The state of a firmware update, reported back to the OTA module.
 */
public class FirmwareReportInfo {
    public String firmwareName;
    public String version;
    public String taskId;
    /**
     * A numeric status, with message for any detail text.
     */
    public int status;
    public String message;
}
