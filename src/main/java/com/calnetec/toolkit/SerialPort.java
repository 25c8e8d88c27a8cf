package com.calnetec.toolkit;

/**
 * A serial port opened through {@link Calnetec#openSerialPort}, wrapping the system API's port.
 */
public class SerialPort {
    private final com.implus.api.SerialPort port;

    /**
     * Package-private, so instances come only from code in this package.
     */
    SerialPort(com.implus.api.SerialPort port) {
        this.port = port;
    }
}
