/*
 * Plain data holder for a reset reply: type, UID and RATS bytes with their lengths.
 */
package com.sunmi.reader.usbhid;

public class T10ISO14443ResetInfo {
    public byte type;
    public byte uidlen;
    public byte[] uid;
    public byte ratslen;
    public byte[] rats;
}
