// Stand-in for the UVC (USB video class) camera library, a device library: the USB device monitor; it lists the attached
// devices the filter matches and reports permission requests as cancelled, since no USB camera is
// attached here.

package com.mitator.camerauvc.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public class USBMonitor {
    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onConnect(UsbDevice device, UsbControlBlock controlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, UsbControlBlock controlBlock);

        void onDettach(UsbDevice device);

        void onCancel(UsbDevice device);
    }

    /** An opened USB device. */
    public static class UsbControlBlock {
        public final UsbDevice device;

        public UsbControlBlock(UsbDevice device) {
            this.device = device;
        }
    }

    private final Context mContext;
    private OnDeviceConnectListener mListener;
    private boolean mRegistered;

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Only sets a flag: no receiver is registered, so onAttach and onDettach are never called.
     */
    public void register() {
        mRegistered = true;
    }

    public void destroy() {
        mRegistered = false;
        mListener = null;
    }

    public static boolean isUVCDevice(UsbDevice device) {
        if (device == null) {
            return false;
        }
        if (device.getDeviceClass() == DeviceFilter.USB_CLASS_VIDEO) {
            return true;
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface intf = device.getInterface(i);
            if (intf.getInterfaceClass() == DeviceFilter.USB_CLASS_VIDEO) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ignores the filter argument and lists the devices that isUVCDevice accepts.
     */
    public List<UsbDevice> getDeviceList(DeviceFilter filter) {
        List<UsbDevice> result = new ArrayList<>();
        UsbManager manager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        if (manager == null) {
            return result;
        }
        for (UsbDevice device : manager.getDeviceList().values()) {
            if (isUVCDevice(device)) {
                result.add(device);
            }
        }
        return result;
    }

    public boolean hasPermission(UsbDevice device) {
        UsbManager manager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        return manager != null && device != null && manager.hasPermission(device);
    }

    public void requestPermission(UsbDevice device) {
        if (mListener == null || !mRegistered) {
            return;
        }
        // No permission dialog is shown: a device already granted connects at once, and any other
        // is reported cancelled.
        if (hasPermission(device)) {
            mListener.onConnect(device, new UsbControlBlock(device), true);
        } else {
            mListener.onCancel(device);
        }
    }
}
