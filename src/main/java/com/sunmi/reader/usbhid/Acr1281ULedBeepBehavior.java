/*
 * Mutable holder of seven public byte settings for LEDs and beeps, with no methods or checks.
 */
package com.sunmi.reader.usbhid;

public class Acr1281ULedBeepBehavior {
    public byte cardbeep;
    public byte piccbeep;
    public byte iccpiccbeep;
    public byte iccled;
    public byte piccled;
    public byte cardled;
    public byte rc531beep;
}
