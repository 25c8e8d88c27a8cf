/*
 * Plain data holder: six public byte fields for ISO 15693 information, no behaviour.
 */
package com.sunmi.reader.usbhid;

public class ISO15693Info {
    public byte ic;
    public byte infoFlag;
    public byte dsfid;
    public byte afi;
    public byte blockNum;
    public byte blockSize;
}
