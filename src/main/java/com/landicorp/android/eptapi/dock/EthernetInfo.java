/*
 * Holds one Ethernet setting as fixed-size fields for its CStruct base: an int mode, then seven
 * 40-byte text buffers. Setters turn a String into bytes and store them through the base's
 * setBytes. Getters strip unprintable bytes, such as zero padding, from both ends of a buffer
 * before turning it back into a String. getDeclaredMemberNames gives the base the field names in
 * declaration order.
 */
package com.landicorp.android.eptapi.dock;

import com.landicorp.android.eptapi.utils.BytesUtil;
import com.landicorp.android.eptapi.utils.CStruct;

import java.util.Arrays;

public class EthernetInfo extends CStruct {

    /**
     * Fixed size of every text buffer below; the buffers are allocated at construction.
     */
    private final static int LEN = 40;

    /**
     * Stored and returned as a plain int, with no byte conversion.
     */
    int mode;

    /**
     * ip字符
     */
    byte[] ip = new byte[LEN];

    /**
     * netmask字符
     */
    byte[] netmask = new byte[LEN];
    /**
     * gateway字符
     */
    byte[] gateway = new byte[LEN];

    byte[] dns1 = new byte[LEN];

    byte[] dns2 = new byte[LEN];

    byte[] dns3 = new byte[LEN];

    byte[] innerIp = new byte[LEN];

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getIp() {
        return BytesUtil.fromBytes(trimData(ip));
    }

    public void setIp(String ip) {
        setBytes(this.ip, BytesUtil.toBytes(ip));
    }

    public String getNetmask() {
        return BytesUtil.fromBytes(trimData(netmask));
    }

    public void setNetmask(String netmask) {
        setBytes(this.netmask, BytesUtil.toBytes(netmask));
    }

    public String getGateway() {
        return BytesUtil.fromBytes(trimData(gateway));
    }

    public void setGateway(String gateway) {
        setBytes(this.gateway, BytesUtil.toBytes(gateway));
    }

    public String getDns1() {
        return BytesUtil.fromBytes(trimData(dns1));
    }

    public void setDns1(String dns1) {
        setBytes(this.dns1, BytesUtil.toBytes(dns1));
    }

    public String getDns2() {
        return BytesUtil.fromBytes(trimData(dns2));
    }

    public void setDns2(String dns2) {
        setBytes(this.dns2, BytesUtil.toBytes(dns2));
    }

    public String getDns3() {
        return BytesUtil.fromBytes(trimData(dns3));
    }

    public void setDns3(String dns3) {
        setBytes(this.dns3, BytesUtil.toBytes(dns3));
    }

    public String getInnerIp() {
        return BytesUtil.fromBytes(trimData(innerIp));
    }

    public void setInnerIp(String innerIp) {
        setBytes(this.innerIp, BytesUtil.toBytes(innerIp));
    }

    // Strips non-printable bytes from both ends
    private static byte[] trimData(byte[] data) {
        // Null or empty input is returned as the same reference.
        if (data == null || data.length == 0) {
            return data;
        } else {
            int start = -1;
            for (int i = 0; i < data.length; i++) {
                if (isVisibleCharacter(data[i])) {
                    start = i;
                    break;
                }
            }
            // No printable byte at all, such as a buffer of 40 zero bytes, gives an empty array,
            // and so an empty String.
            if (start == -1) {
                return new byte[0];
            }
            int end = 0;
            for (int i = data.length - 1; i >= 0; i--) {
                if (isVisibleCharacter(data[i])) {
                    end = i;
                    break;
                }
            }
            end += 1;
            return Arrays.copyOfRange(data, start, end);
        }
    }

    private static boolean isVisibleCharacter(byte data) {
        // Printable ASCII from space to tilde. Java bytes are signed, so every byte of 0x80 or
        // above is negative and counts as unprintable.
        return data >= 0x20 && data <= 0x7E;
    }

    @Override
    protected String[] getDeclaredMemberNames() {
        // mode comes first, then the seven buffers in the order they are declared above.
        return new String[] { "mode", "ip", "netmask", "gateway", "dns1",
                "dns2", "dns3", "innerIp" };
    }

}
