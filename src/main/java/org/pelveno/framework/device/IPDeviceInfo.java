package org.pelveno.framework.device;

/**
 * A device found on the LAN: its ip and the name it answered with.
 */
public class IPDeviceInfo {
    /**
     * Set once in the constructor; there are no setters.
     */
    private String ip;
    private String name;

    public IPDeviceInfo(String ip, String name) {
        this.ip = ip;
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public String getName() {
        return name;
    }
}
