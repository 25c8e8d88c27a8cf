package com.sunmi.reader.usbhid;

/**
 * The value read from a MIFARE Classic value block.
 */
public class M1ReadValue {
    /**
     * Built high byte first from four bytes, so a set top bit gives a negative value.
     */
    public int value;
}
