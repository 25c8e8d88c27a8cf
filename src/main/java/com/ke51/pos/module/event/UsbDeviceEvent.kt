/*
 * Carries an action string together with a nullable Android UsbDevice.
 */
package com.ke51.pos.module.event

import android.hardware.usb.UsbDevice

class UsbDeviceEvent(val action: String, val device: UsbDevice?) {

}
