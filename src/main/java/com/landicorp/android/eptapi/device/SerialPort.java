/*
 * A thin Java layer over the native serial-port functions. Each method passes the device name and
 * its own arguments to the matching static native function and returns the int result unchanged.
 * Java keeps nothing but the name, so two instances with the same name reach the same native
 * device.
 */
package com.landicorp.android.eptapi.device;

/**
 * A wired serial port of the terminal, driven by the native library eptand_jni. The device
 * handle is kept by the native side under the device name.
 */
public class SerialPort {
    private final String deviceName;

    static {
        // Runs once, when the class is first used. If the library is missing, this throws
        // UnsatisfiedLinkError and the class stays unusable afterwards.
        System.loadLibrary("eptand_jni");
    }

    public SerialPort(String deviceName) {
        this.deviceName = deviceName;
    }

    public int open() {
        return nativeOpen(deviceName);
    }

    public int init(int baudRate, int parity, int dataBit) {
        return nativeInit(deviceName, baudRate, parity, dataBit);
    }

    public int close() {
        return nativeClose(deviceName);
    }

    /**
     * Same as the four-argument read with offset 0 and maxLength set to the buffer's length.
     */
    public int read(byte[] buffer, int timeout) {
        return nativeRead(deviceName, buffer, 0, buffer.length, timeout);
    }

    /**
     * offset and maxLength go to the native side without checks on the Java side.
     */
    public int read(byte[] buffer, int offset, int maxLength, int timeout) {
        return nativeRead(deviceName, buffer, offset, maxLength, timeout);
    }

    public int write(byte[] data, int timeout) {
        return nativeWrite(deviceName, data, timeout);
    }

    /**
     * input chooses which buffer is queried, and any nonzero native result counts as empty.
     */
    public boolean isBufferEmpty(boolean input) {
        return nativeIsBufferEmpty(deviceName, input) != 0;
    }

    public int clearInputBuffer() {
        return nativeClearInputBuffer(deviceName);
    }

    private static native int nativeOpen(String deviceName);

    private static native int nativeInit(String deviceName, int baudRate, int parity, int dataBit);

    private static native int nativeClose(String deviceName);

    private static native int nativeRead(String deviceName, byte[] buffer, int offset, int maxLength, int timeout);

    private static native int nativeWrite(String deviceName, byte[] data, int timeout);

    private static native int nativeIsBufferEmpty(String deviceName, boolean input);

    private static native int nativeClearInputBuffer(String deviceName);
}
