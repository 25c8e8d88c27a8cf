/*
 * Plain holder of one interface's IP settings, with a getter and setter for each field and no
 * checks; fields start as 0 and null.
 */
package com.calnetec.toolkit;

/**
 * Address of a network interface: IP mode (0 DHCP, 1 static), address, netmask, gateway, DNS.
 */
public class AddrInfo {
    private int ipMode;
    private String ipAddress;
    private String netmask;
    private String gateway;
    private String dns;

    public int getIpMode() {
        return ipMode;
    }

    /**
     * No range check: values other than 0 and 1 are kept as they are.
     */
    public void setIpMode(int ipMode) {
        this.ipMode = ipMode;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * Addresses are kept as text, and their format is not checked.
     */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getNetmask() {
        return netmask;
    }

    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }
}
