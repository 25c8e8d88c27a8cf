/*
 * Wraps the ImplusApi object that NativeLib.load returns for a Context, and exposes device
 * functions as instance methods. These cover version queries, Ethernet and mobile address
 * settings, storage paths, backlight, clock, GPIO, serial ports, watchdog, screen capture and
 * density, bars, package install and removal, system update, power control, root commands and
 * HDMI-in status. Almost every method forwards its arguments straight to the matching ImplusApi
 * call and returns its result unchanged. The address-info getters and openSerialPort instead
 * convert the returned library objects into this package's AddrInfo and SerialPort types, giving
 * null where the library returned null.
 */
package com.calnetec.toolkit;

import android.content.Context;
import android.graphics.Bitmap;

import com.implus.api.ImplusApi;
import com.implus.api.NativeLib;

import java.util.Date;
import java.util.Objects;

public final class Calnetec {
    /**
     * The single handle every method calls through; it is set once in the constructor and never
     * reassigned.
     */
    private final ImplusApi mImplusApi;

    /**
     * Package-private, so outside code obtains instances through create; the second argument to
     * NativeLib.load is always null here.
     */
    Calnetec(Context ctx) {
        mImplusApi = NativeLib.load(ctx, null);
        // If NativeLib.load yields null, construction fails at once with a NullPointerException
        // carrying this message, so later methods use mImplusApi without a null check.
        Objects.requireNonNull(mImplusApi, "Cannot load manager");
    }

    // 打开某个模块的API接口
    public static Calnetec create(Context ctx) {
        return new Calnetec(ctx);
    }

    // 获取API接口版本
    public String getApiVersion() {
        return mImplusApi.getApiVersion();
    }

    // 获取系统版本
    public String getSystemVersion() {
        return mImplusApi.getSystemVersion();
    }

    // 获取内核版本号
    public String getKernelVersion() {
        return mImplusApi.getKernelVersion();
    }

    // 是否启用以太网接口
    public boolean getEthEnable() {
        return mImplusApi.getEthEnable();
    }

    // 启用或禁用以太网接口
    public void setEthEnable(boolean enable) {
        mImplusApi.setEthEnable(enable);
    }

    // 获取以太网接口MAC地址
    public String getEthMac() {
        return mImplusApi.getEthMac();
    }

    // 获取以太网接口的地址信息
    public AddrInfo getEthAddrInfo() {
        return convertAddrInfo(mImplusApi.getEthAddrInfo());
    }

    // 设置以太网接口的地址信息（静态IP）
    public void setEthIpAddress(String ipAddress, String netmask,
                                String gateway, String dns1) {
        // The library call takes a fifth argument that is always passed as null; only the four
        // given values come from the caller.
        mImplusApi.setEthIpAddress(ipAddress, netmask, gateway, dns1, null);
    }

    // 设置以太网接口为动态分配IP（DHCP）
    public void setEthDhcpMode() {
        mImplusApi.setEthDhcpMode();
    }


    // 获取手机服务的地址信息
    public AddrInfo getMobileAddrInfo() {
        return convertAddrInfo(mImplusApi.getMobileAddrInfo());
    }

    /**
     * Copies the library address record field by field into a new toolkit AddrInfo; a null record
     * gives null, so callers of getEthAddrInfo and getMobileAddrInfo must handle null.
     */
    private static AddrInfo convertAddrInfo(
            com.implus.api.AddrInfo result) {
        if (result == null) return null;

        AddrInfo addrInfo = new AddrInfo();

        int ipMode = result.getIpMode();
        // For 0, 1 and any other value the conditional yields ipMode itself, so the mode is copied
        // unchanged, e.g. 1 stays 1 and 5 stays 5.
        addrInfo.setIpMode((ipMode == 0) ? 0 : (ipMode == 1) ? 1 : ipMode);
        addrInfo.setIpAddress(result.getIpAddress());
        addrInfo.setNetmask(result.getNetmask());
        addrInfo.setGateway(result.getGateway());
        // Only getDns1 is read from the library record, and it becomes the single DNS value of the
        // result.
        addrInfo.setDns(result.getDns1());

        return addrInfo;
    }

    // 获取机内存储路径
    public String getInternalStoragePath() {
        return mImplusApi.getInternalStoragePath();
    }

    // 获取T卡路径
    public String getStorageCardPath() {
        return mImplusApi.getStorageCardPath();
    }

    // 获取U盘路径
    public String getUsbStoragePath() {
        return mImplusApi.getUsbStoragePath();
    }

    // 获取系统内存大小
    public long getSystemMemory() {
        return mImplusApi.getSystemMemory();
    }

    // 设置背光开关
    public void setLcdBackLight(boolean status) {
        mImplusApi.setLcdBackLight(status);
    }

    // 使用Unix时间戳设置系统时间
    public void setSystemTime(long time) {
        mImplusApi.setSystemTime(time);
    }

    // 使用date对象设置系统时间
    public void setSystemTime(Date time) {
        // Date.getTime() gives milliseconds since the epoch and goes to the same library call as
        // the long overload; a null Date throws NullPointerException before that call.
        mImplusApi.setSystemTime(time.getTime());
    }

    // 启用GPIO引脚
    public boolean gpioEnable(int gpio) {
        return mImplusApi.gpioEnable(gpio);
    }

    // 在输入模式下设置GPIO
    public void setGpioInputMode(int gpio) {
        mImplusApi.setGpioInputMode(gpio);
    }

    // 在输出模式下设置GPIO
    public void setGpioOutputMode(int gpio) {
        mImplusApi.setGpioOutputMode(gpio);
    }

    // 获取输入引脚电平 0，为低电平。1为高
    public int getGpioValue(int gpio) {
        return mImplusApi.getGpioValue(gpio);
    }

    // 设置输出引脚的值 0，为低电平，1为高电平
    public void setGpioValue(int gpio, int value) {
        mImplusApi.setGpioValue(gpio, value);
    }

    // 打开串口
    public SerialPort openSerialPort(String device, int baudrate,
                                     int dataBits, int parity, int stopBits, int flowCtrl) {
        com.implus.api.SerialPort sp =
                mImplusApi.openSerialPort(device, baudrate, dataBits, parity, stopBits, flowCtrl);

        // A null port from the library is returned as null; otherwise it is wrapped in this
        // package's SerialPort.
        return (sp == null) ? null : new SerialPort(sp);
    }

    /**
     * Delegates to the six-argument overload, so a port the library cannot open comes back as null
     * in the same way.
     */
    public SerialPort openSerialPort(String device, int baudrate) {
        // 相关默认参数为8个数据位 无校验 1停止位 无流控
        return openSerialPort(device, baudrate, 8, 0, 1, 0);
    }

    // 开启看门狗
    public boolean watchDogEnable() {
        return mImplusApi.watchDogEnable();
    }

    // 关闭看门狗
    public boolean watchDogDisable() {
        return mImplusApi.watchDogDisable();
    }

    // 喂看门狗
    public boolean watchDogFeed() {
        return mImplusApi.watchDogFeed();
    }

    // 屏幕截图
    public Bitmap screenCapture() {
        return mImplusApi.screenCapture();
    }

    // 屏幕快照，保存到文件
    public void screenCapture(String file) {
        mImplusApi.screenCapture(file);
    }

    // 取得屏幕显示的像素密度
    public int getDisplayDensity() {
        return mImplusApi.getDisplayDensity();
    }

    // 设置显示的像素密度
    public void setDisplayDensity(int density) {
        mImplusApi.setDisplayDensity(density);
    }

    // 在系统界面上显示导航栏
    public void showNavigationBar() {
        mImplusApi.showNavigationBar();
    }

    // 隐藏导航栏
    public void hideNavigationBar() {
        mImplusApi.hideNavigationBar();
    }

    // 设置(启用)状态栏的空闲滑动效果
    public void navigationBarSlideShow(boolean enable) {
        // Forwards to the library's statusbarSlideShow call; no navigation-bar call is made here.
        mImplusApi.statusbarSlideShow(enable);
    }

    // 设置状态栏最大的空闲时间
    public void navigationBarMaxIdle(int maxIdle) {
        mImplusApi.statusbarMaxIdle(maxIdle);
    }

    // 安装应用
    public void installApplication(String apk) {
        mImplusApi.installApplication(apk);
    }

    // 卸载应用
    public void uninstallApplication(String packageName) {
        // The second argument of the library call is always false; callers cannot choose it.
        mImplusApi.uninstallApplication(packageName, false);
    }

    // 升级系统
    public void updateSystem(String path) {
        mImplusApi.updateSystem(path);
    }

    // 关机
    public void hardShutdown() {
        mImplusApi.hardShutdown();
    }

    // 软重启
    public void softReboot() {
        mImplusApi.softReboot();
    }

    // 硬件重启
    public void hardReboot() {
        mImplusApi.hardReboot();
    }

    // 定时开机
    public void alarmPoweron(int time) {
        mImplusApi.alarmPoweron(time);
    }

    // 执行root权限命令
    public void suExec(String cmd) {
        mImplusApi.suExec(cmd);
    }

    // 获取HDMI-in外接设备的连接状态
    public int getHdmiinStatus() {
        return mImplusApi.getHdmiinStatus();
    }

    // 获取HDMI-in外接设备的分辨率
    public int getHdmiinResolution() {
        return mImplusApi.getHdmiinResolution();
    }
}
