package com.example.io;

import android.hardware.usb.UsbDevice;

/**
 * A USB device whose bulk transfers UsbPortConfig sizes.
 */
final class USBPort {
    final UsbDevice device;

    /**
     * The device is fixed at construction; the field is never reassigned.
     */
    USBPort(UsbDevice device) {
        this.device = device;
    }
}
