/*
 * Mutable holder of two public byte values, one green and one red.
 */
package com.sunmi.reader.usbhid;

public class Acr1281ULedStatus {
     public byte green;
     public byte red;
}
