/*
 * Mutable holder of six public byte polling settings, with no methods or validation.
 */
package com.sunmi.reader.usbhid;

public class Acr1281UPiccPolling {
    public byte noinactiveclose;
    public byte piccpolling;
    public byte activatepicc;
    public byte piccinterval;
    public byte ISO14443a4;
    public byte nopiccclose;
}
