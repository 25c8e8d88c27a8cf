/*
 * Plain data holder of configuration settings: public bytes, plus a char reader address.
 */
package com.sunmi.reader.usbhid;

public class Um002Config {
    public byte baudrate;
    public byte cmdMode;
    public byte workMode;
    public byte tagStatus;
    public byte beepStatus;
    public byte afi;
    public byte afiCtrl;
    public byte uidSendMode;
    public char readerAddr;
}
