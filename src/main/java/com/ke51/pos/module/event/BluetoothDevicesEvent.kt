/*
 * Carries a list of Android Bluetooth devices as its only payload.
 */
package com.ke51.pos.module.event

import android.bluetooth.BluetoothDevice

class BluetoothDevicesEvent(
val device: ArrayList<BluetoothDevice>) {
}
