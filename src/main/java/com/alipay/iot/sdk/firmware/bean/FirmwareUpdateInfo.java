/*
 * An immutable description of one offered update. Every field is public and final and is set once
 * by the single constructor, so other threads see the values once construction has finished.
 */
package com.alipay.iot.sdk.firmware.bean;

/**
 * A firmware update offered by the OTA module.
 */
public class FirmwareUpdateInfo {
    public final String packageName;
    public final String version;
    public final String storePath;
    public final String digest;
    public final String signature;
    public final String decryptKey;
    public final int reset;
    public final int silentType;
    public final int performMode;
    public final String tipsTitle;
    public final String tipsText;
    public final String taskId;
    public final long startTimestamp;
    public final int upgradeTiming;
    public final String otaInfoType;
    public final String runtime;
    /**
     * Sixteen positional arguments in field order. Many neighbours share a type (runs of Strings,
     * and reset, silentType and performMode as ints), so a swapped pair compiles without warning.
     * Keep the order exact when a field is added.
     */
    public FirmwareUpdateInfo(String packageName, String version, String storePath, String digest, String signature, String decryptKey, int reset, int silentType, int performMode, String tipsTitle, String tipsText, String taskId, long startTimestamp, int upgradeTiming, String otaInfoType, String runtime) {
        this.packageName = packageName;
        this.version = version;
        this.storePath = storePath;
        this.digest = digest;
        this.signature = signature;
        this.decryptKey = decryptKey;
        this.reset = reset;
        this.silentType = silentType;
        this.performMode = performMode;
        this.tipsTitle = tipsTitle;
        this.tipsText = tipsText;
        this.taskId = taskId;
        this.startTimestamp = startTimestamp;
        this.upgradeTiming = upgradeTiming;
        this.otaInfoType = otaInfoType;
        this.runtime = runtime;
    }
}
