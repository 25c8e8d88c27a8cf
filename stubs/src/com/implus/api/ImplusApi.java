/*
 * Declares device calls only; NativeLib.load here returns null, so no implementation of these
 * methods is obtained.
 */
package com.implus.api;

import android.graphics.Bitmap;

/**
 * Stand-in for the Implus system API of Gliss devices (system info, network, GPIO, serial ports,
 * watchdog, display, power); obtained from {@link NativeLib#load}.
 */
public interface ImplusApi {
    String getApiVersion();

    String getSystemVersion();

    String getKernelVersion();

    boolean getEthEnable();

    void setEthEnable(boolean enable);

    String getEthMac();

    AddrInfo getEthAddrInfo();

    void setEthIpAddress(String ipAddress, String netmask, String gateway, String dns1, String dns2);

    void setEthDhcpMode();

    AddrInfo getMobileAddrInfo();

    String getInternalStoragePath();

    String getStorageCardPath();

    String getUsbStoragePath();

    long getSystemMemory();

    void setLcdBackLight(boolean status);

    void setSystemTime(long time);

    boolean gpioEnable(int gpio);

    void setGpioInputMode(int gpio);

    void setGpioOutputMode(int gpio);

    int getGpioValue(int gpio);

    void setGpioValue(int gpio, int value);

    SerialPort openSerialPort(String device, int baudrate, int dataBits, int parity, int stopBits, int flowCtrl);

    boolean watchDogEnable();

    boolean watchDogDisable();

    boolean watchDogFeed();

    Bitmap screenCapture();

    void screenCapture(String file);

    int getDisplayDensity();

    void setDisplayDensity(int density);

    void showNavigationBar();

    void hideNavigationBar();

    void statusbarSlideShow(boolean enable);

    void statusbarMaxIdle(int maxIdle);

    void installApplication(String apk);

    void uninstallApplication(String packageName, boolean keepData);

    void updateSystem(String path);

    void hardShutdown();

    void softReboot();

    void hardReboot();

    void alarmPoweron(int time);

    void suExec(String cmd);

    int getHdmiinStatus();

    int getHdmiinResolution();
}
