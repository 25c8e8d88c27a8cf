package org.pelveno.base;

/**
 * Error from a barcode scale operation: 10000 no or bad reply, 10002 invalid data.
 */
public class DeviceOpException extends Exception {
    private final int code;

    public DeviceOpException(int code) {
        // The code also goes in the message, e.g. "device operation failed: 10002".
        super("device operation failed: " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
