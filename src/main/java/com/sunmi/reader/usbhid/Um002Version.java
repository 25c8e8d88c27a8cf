/*
 * Plain data holder for type, software and hardware version bytes, each with its length.
 */
package com.sunmi.reader.usbhid;

public class Um002Version {
    public byte typelen;
    public byte[] type;
    public byte svlen;
    public byte[] sv;
    public byte hvlen;
    public byte[] hv;
}
