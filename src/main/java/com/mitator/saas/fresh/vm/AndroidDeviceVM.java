package com.mitator.saas.fresh.vm;

import lombok.Data;

/**
 * The device sent to the licence server on activation, deactivation and check.
 */
@Data
public class AndroidDeviceVM {
    private String storeNo;
    private String licenseNo;
    private String productNo;
    private String productVersion;
    private String deviceNo;
    private String info;
    private DeviceOS os;

    @Data
    public static class DeviceOS {
        /**
         * Every device fact is a string, so memory or disk size arrives as text with no fixed
         * unit.
         */
        private String bluetooth;
        private String mac;
        private String os;
        private String disk;
        private String memory;
        private String ip;
        private String processor;
    }
}
