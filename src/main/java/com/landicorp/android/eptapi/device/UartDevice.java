/*
 * Offers one serial-style read/write interface over either a wired serial port or a wireless dock
 * port reached by Wi-Fi or Bluetooth. Instances are cached per package and device name, and each
 * one starts on the wired channel. Calling init swaps the private IOChannel, so every later call
 * goes to the chosen transport. UartDevice checks arguments and unpacks enum codes, then
 * delegates. WiredChannel forwards calls to SerialPort, while WirelessChannel adapts DockPort's
 * buffer-filling reads and status-code writes into byte counts.
 */
package com.landicorp.android.eptapi.device;

import android.text.TextUtils;

import com.landicorp.android.eptapi.dock.BTDocker;
import com.landicorp.android.eptapi.dock.DockPort;
import com.landicorp.android.eptapi.dock.WifiDocker;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.DeviceKeys;
import com.landicorp.android.eptapi.utils.Precondition;

import java.util.HashMap;
import java.util.Map;

/**
 * 串口(USB_CDC_ACM,Wireless)设备通用接口。
 */
public class UartDevice {
    public static final int ERROR_NONE = 0;
    public static final String DEVICE_NAME = "USB_CDC_ACM";
    /**
     * A plain HashMap; getInstance locks on it for every access.
     */
    private static final Map<String, UartDevice> INSTANCES = new HashMap<String, UartDevice>();

    private final String packageName;
    private final String deviceName;
    /**
     * Current transport, set in the constructor and replaced by each init call.
     */
    private IOChannel ioChannel;

    /**
     * Get instance of UartDevice
     *
     * @param deviceName device name
     * @return instance
     * @see UartDevice#DEVICE_NAME
     */
    public static UartDevice getInstance(String deviceName) {
        return getInstance(MasterController.getInstance().getDefaultAppName(), deviceName);
    }

    /**
     * Get instance of UartDevice
     *
     * @param packageName packageName of this application
     * @param deviceName  device name
     * @return instance
     * @see UartDevice#DEVICE_NAME
     */
    public static UartDevice getInstance(String packageName, String deviceName) {
        Precondition.checkNotEmpty(packageName);
        Precondition.checkNotEmpty(deviceName);
        // The lock keeps lookup and insert together, so each package and device pair maps to one
        // instance.
        synchronized (INSTANCES) {
            String key = DeviceKeys.createKey(packageName, deviceName);
            if (INSTANCES.containsKey(key)) {
                return INSTANCES.get(key);
            }
            UartDevice instance = new UartDevice(packageName, deviceName);
            INSTANCES.put(key, instance);
            return instance;
        }
    }

    private UartDevice(String packageName, String deviceName) {
        this.packageName = packageName;
        this.deviceName = TextUtils.isEmpty(deviceName) ? DEVICE_NAME : deviceName;

        // Every new instance starts wired; call init to switch to WIFI or BT.
        init(Channel.WIRED);
    }

    /**
     * Builds a fresh channel on each call. WIFI and BT share WirelessChannel, which picks the
     * docker from the channel, and any other value falls back to wired.
     */
    public void init(Channel channel) {
        Precondition.checkNotNull(channel);
        switch (channel) {
            case WIRED:
                ioChannel = WiredChannel.newChannel(deviceName);
                break;
            case WIFI:
            case BT:
                ioChannel = WirelessChannel.newChannel(channel, packageName, deviceName);
                break;
            default:
                ioChannel = WiredChannel.newChannel(deviceName);
                break;
        }
    }

    /**
     * 初始化串口
     *
     * @param baudRate 波特率
     * @param parity   奇偶校验位
     * @param dataBit  数据位
     * @return 错误码
     * @see #ERROR_NONE
     */
    public int open(BaudRate baudRate, Parity parity, DataBit dataBit) {
        Precondition.checkNotNull(baudRate);
        Precondition.checkNotNull(parity);
        Precondition.checkNotNull(dataBit);
        // Enums are unpacked into their codes; Parity's char widens to an int, so NONE is sent as
        // the character code of 'N'.
        return ioChannel.open(baudRate.value, parity.value, dataBit.value);
    }

    /**
     * 关闭串口
     *
     * @return 错误码
     * @see #ERROR_NONE
     */
    public int close() {
        return ioChannel.close();
    }

    /**
     * 从串口读取数据
     *
     * @param buffer  要接收数据的缓冲区
     * @param timeout 连续读取数据的超时时间，单位毫秒
     * @return 实际读到的数据长度
     */
    public int read(byte[] buffer, int timeout) {
        Precondition.checkNotNull(buffer);
        // Negative timeouts are rejected, while 0 is allowed.
        Precondition.checkArgument(timeout >= 0);
        return ioChannel.read(buffer, timeout);
    }

    /**
     * 从串口读取数据
     *
     * @param buffer    要接收数据的缓冲区
     * @param offset    在接收缓冲区中要开始存放数据的偏移量
     * @param maxLength 要读的最大数据长度
     * @param timeout   连续读取数据的超时时间，单位毫秒
     * @return 实际读到的数据长度
     */
    public int read(byte[] buffer, int offset, int maxLength, int timeout) {
        Precondition.checkNotNull(buffer);
        // Offset and length must both be non-negative.
        Precondition.checkArgument(offset >= 0 && maxLength >= 0);
        Precondition.checkArgument(timeout >= 0);
        return ioChannel.read(buffer, offset, maxLength, timeout);
    }

    /**
     * 向串口写数据
     *
     * @param bytes   要写的数据
     * @param timeout 超时时间，单位毫秒
     * @return 实际写数据的长度
     */
    public int write(byte[] bytes, int timeout) {
        Precondition.checkNotNull(bytes);
        Precondition.checkArgument(timeout >= 0);
        return ioChannel.write(bytes, timeout);
    }

    /**
     * 判断接收缓冲区是否为空
     *
     * @return true 空，false 非空
     */
    public boolean isRxEmpty() {
        return ioChannel.isRxEmpty();
    }

    /**
     * 清空串口接收缓冲区
     *
     * @return true or false
     */
    public boolean clearRxBuffer() {
        return ioChannel.clearRxBuffer();
    }

    /**
     * Values are codes, not rates, and they are not in rate order: BPS_38400 is 0x0A, after
     * BPS_115200's 0x09.
     */
    public enum BaudRate {
        // 定义为sdk定义的串口波特率参数值
        BPS_1200(0x01),
        BPS_2400(0x02),
        BPS_4800(0x03),
        BPS_9600(0x04),
        BPS_19200(0x07),
        BPS_57600(0x08),
        BPS_115200(0x09),
        BPS_38400(0x0A);

        private final int value;

        BaudRate(int value) {
            this.value = value;
        }
    }

    public enum Parity {
        EVEN('E'),
        ODD('O'),
        NONE('N');

        private final char value;

        Parity(char value) {
            this.value = value;
        }
    }

    public enum DataBit {
        DBS_7(7),
        DBS_8(8);

        private final int value;

        DataBit(int value) {
            this.value = value;
        }
    }

    /**
     * The common transport contract the wired and wireless channels implement; reads and writes
     * report byte counts.
     */
    private interface IOChannel {
        int open(int baudRate, int parity, int dataBit);

        int close();

        int read(byte[] bytes, int timeout);

        int read(byte[] bytes, int offset, int maxLength, int timeout);

        int write(byte[] bytes, int timeout);

        boolean isRxEmpty();

        boolean clearRxBuffer();
    }

    private static class WiredChannel implements IOChannel {
        private final SerialPort serialPort;

        static WiredChannel newChannel(String deviceName) {
            return new WiredChannel(deviceName);
        }

        private WiredChannel(String deviceName) {
            serialPort = new SerialPort(deviceName);
        }

        @Override
        public int open(int baudRate, int parity, int dataBit) {
            // The port is opened first; if that fails, its code is returned and init with the line
            // settings is skipped.
            int ret = serialPort.open();
            if (ret != ERROR_NONE) {
                return ret;
            }
            return serialPort.init(baudRate, parity, dataBit);
        }

        @Override
        public int close() {
            return serialPort.close();
        }

        @Override
        public int read(byte[] bytes, int timeout) {
            return serialPort.read(bytes, timeout);
        }

        @Override
        public int read(byte[] bytes, int offset, int maxLength, int timeout) {
            return serialPort.read(bytes, offset, maxLength, timeout);
        }

        @Override
        public int write(byte[] bytes, int timeoutMs) {
            return serialPort.write(bytes, timeoutMs);
        }

        @Override
        public boolean isRxEmpty() {
            return serialPort.isBufferEmpty(true);
        }

        @Override
        public boolean clearRxBuffer() {
            // SerialPort reports 0 on success, which maps to true.
            return serialPort.clearInputBuffer() == 0;
        }
    }

    private static class WirelessChannel implements IOChannel {
        private final DockPort dockPort;

        static WirelessChannel newChannel(Channel channel, String packageName, String deviceName) {

            DockPort dockPort;
            // Any channel other than WIFI uses the Bluetooth docker; init passes only WIFI or BT
            // here.
            if (channel == Channel.WIFI) {
                dockPort = WifiDocker.getInstance(packageName).getDockPort(deviceName);
            } else {
                dockPort = BTDocker.getInstance(packageName).getDockPort(deviceName);
            }
            return new WirelessChannel(dockPort);
        }

        private WirelessChannel(DockPort dockPort) {
            this.dockPort = dockPort;

        }

        @Override
        public int open(int baudRate, int parity, int dataBit) {
            return dockPort.open(baudRate, parity, dataBit);
        }

        @Override
        public int close() {
            return dockPort.close();
        }

        @Override
        public int read(byte[] bytes, int timeout) {
            if (bytes == null) {
                return -1;
            }
            int maxLength = bytes.length;
            BytesBuffer data = new BytesBuffer();
            // Requests at most the buffer's length. A non-zero status gives -1, no data gives 0,
            // and otherwise the received bytes are copied to the start; for example, a 16-byte
            // buffer with 5 bytes received returns 5.
            int ret = dockPort.read(maxLength, data, timeout);
            if (ret != ERROR_NONE) {
                return -1;
            }
            if (data.getData() == null) {
                return 0;
            }
            int length = Math.min(data.getData().length, bytes.length);
            System.arraycopy(data.getData(), 0, bytes, 0, length);
            return length;
        }

        @Override
        public int read(byte[] buffer, int offset, int maxLength, int timeoutMs) {
            if (buffer == null) {
                return -1;
            }
            // Same flow as the two-argument read, but it requests maxLength bytes and copies them
            // starting at offset.
            int expectedLength = maxLength;
            BytesBuffer data = new BytesBuffer();
            int ret = dockPort.read(expectedLength, data, timeoutMs);
            if (ret != ERROR_NONE) {
                return -1;
            }
            if (data.getData() == null) {
                return 0;
            }

            int length = Math.min(data.getData().length, expectedLength);
            System.arraycopy(data.getData(), 0, buffer, offset, length);
            return length;
        }

        @Override
        public int write(byte[] bytes, int timeoutMs) {
            int ret = dockPort.write(bytes, timeoutMs);
            // Success reports the whole array as written, so 12 bytes gives 12; any failure status
            // gives -1.
            if (ret == ERROR_NONE) {
                return bytes.length;
            }
            return -1;
        }

        @Override
        public boolean isRxEmpty() {
            return dockPort.isBufferEmpty();
        }

        @Override
        public boolean clearRxBuffer() {
            // A status of ERROR_NONE maps to true.
            int ret = dockPort.clearBuffer();
            return ret == ERROR_NONE;
        }
    }
}
