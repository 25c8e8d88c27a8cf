/*
 * Getters only; fields stay 0 or null here.
 */
package com.implus.api;

/**
 * Stand-in for the Implus system API's network address record.
 */
public class AddrInfo {
    private int ipMode;
    private String ipAddress;
    private String netmask;
    private String gateway;
    private String dns1;

    public int getIpMode() {
        return ipMode;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getNetmask() {
        return netmask;
    }

    public String getGateway() {
        return gateway;
    }

    public String getDns1() {
        return dns1;
    }
}
