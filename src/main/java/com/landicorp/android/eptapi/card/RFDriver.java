package com.landicorp.android.eptapi.card;

/**
 * The contactless (RF) chip card reader.
 */
public class RFDriver extends CpuCardDriver<RFDriver> {
    /**
     * Takes the device name of the contactless reader to drive.
     */
    public RFDriver(String deviceName) {
        super(deviceName);
    }
}
