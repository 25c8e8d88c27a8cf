package com.landicorp.android.eptapi.card;

/**
 * A reader of CPU (chip) cards, named by its device.
 */
public abstract class CpuCardDriver<T> {
    private final String deviceName;

    /**
     * The device name is fixed at construction and returned unchanged.
     */
    protected CpuCardDriver(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
