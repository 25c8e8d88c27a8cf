// Stand-in for felhr's usbserial UsbSerialDevice (com.felhr.usbserial), which no registry serves.
// Tells whether a USB device is a serial adapter by its interfaces: a CDC/vendor-specific class
// with bulk endpoints in and out.
package com.felhr.usbserial;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

public abstract class UsbSerialDevice {

    /**
     * The library checks known chip vendor and product ids; this stub checks only interfaces.
     */
    public static boolean isSupported(UsbDevice device) {
        if (device == null) {
            return false;
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface intf = device.getInterface(i);
            int cls = intf.getInterfaceClass();
            if (cls != UsbConstants.USB_CLASS_CDC_DATA && cls != UsbConstants.USB_CLASS_VENDOR_SPEC
                    && cls != UsbConstants.USB_CLASS_COMM) {
                continue;
            }
            boolean in = false, out = false;
            for (int e = 0; e < intf.getEndpointCount(); e++) {
                UsbEndpoint ep = intf.getEndpoint(e);
                if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    continue;
                }
                if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                    in = true;
                } else {
                    out = true;
                }
            }
            if (in && out) {
                return true;
            }
        }
        return false;
    }
}
