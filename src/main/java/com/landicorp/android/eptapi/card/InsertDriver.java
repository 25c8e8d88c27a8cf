package com.landicorp.android.eptapi.card;

/**
 * The contact (insert) chip card reader.
 */
public class InsertDriver extends CpuCardDriver<InsertDriver> {
    /**
     * Takes the device name of the contact reader to drive.
     */
    public InsertDriver(String deviceName) {
        super(deviceName);
    }
}
