/*
 * Handles USB broadcasts that carry a device, and drops those without one before anything else
 * runs. Any action other than the three permission actions and detach records the device's product
 * name and id as the IC reader in ExternalDeviceConfig. Every handled broadcast is then posted to
 * EventBus as a UsbDeviceEvent. Afterwards, the two printer-permission actions open the USB print
 * service once permission is granted, and detach sets that service's state to 0. The
 * label-permission branch does nothing beyond the post.
 */
package com.ke51.pos.module.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.be.printer.connectserver.usb.USBConnectService;
import com.be.printer.connectserver.usb.USBPrintQueue;
import com.ke51.pos.module.event.UsbDeviceEvent;
import com.ke51.pos.module.setting.setting.ExternalDeviceConfig;

import org.greenrobot.eventbus.EventBus;

public class UsbEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Without EXTRA_DEVICE there is no product id to key the print queue on, so the broadcast
        // is ignored and subscribers never see it.
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (device == null)
            return;

        // 记录为IC读卡器
        if (!"com.android.example.LABEL_USB_PERMISSION".equals(action)
                && !"com.android.example.USB_PERMISSION".equals(action)
                && !"com.be.print.USB_PERMISSION".equals(action)
                && !UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            // Built from constructor defaults rather than load(), so saving writes those defaults
            // for every other field and also updates Config.EXTERNAL_IC_READER_DEVICE_ID through
            // ExternalDeviceConfig.save.
            ExternalDeviceConfig config = new ExternalDeviceConfig();
            config.ic_reader_device_name = device.getProductName();
            config.ic_reader_device_pid = device.getProductId();
            config.save();
        }
        // Posted before any action-specific handling, so subscribers also receive detach and
        // denied-permission events.
        EventBus.getDefault().post(new UsbDeviceEvent(action, device));

        if ("com.android.example.LABEL_USB_PERMISSION".equals(action)) { // 标签打印机

        } else if ("com.android.example.USB_PERMISSION".equals(action)) {
            synchronized (this) {
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    if (device != null) {
                        // Queues are looked up by the product id as a string, for example pid 1234
                        // becomes "1234", so permission, open and detach all reach the same queue.
                        USBConnectService usbService = USBPrintQueue.getQueue(context, device.getProductId() + "").getUsbService();
                        if (usbService != null) {
                            usbService.open();
                        }
                    }
                }
            }
        } else if ("com.be.print.USB_PERMISSION".equals(action)){
            if (device == null)
                return;
            synchronized (this) {
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    USBConnectService usbService = USBPrintQueue.getQueue(context, device.getProductId() + "").getUsbService();
                    if (usbService != null) {
                        usbService.open();
                    }
                }
            }
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            if (device == null) {
                return;
            }
            synchronized (this) {
                // Detach broadcasts carry no permission extra, so the state is changed without
                // checking one.
                USBConnectService usbService = USBPrintQueue.getQueue(context, device.getProductId() + "").getUsbService();
                if (usbService != null) {
                    usbService.setState(0);
                }
            }
        }
    }
}
