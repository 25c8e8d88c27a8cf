/*
 * Reads the Bluetooth device list and posts it as a BluetoothDevicesEvent through EventBus on the
 * main thread.
 */
package com.ke51.pos.task.runnable

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.ke51.pos.module.event.BluetoothDevicesEvent
import com.ke51.pos.utils.DeviceUtil
import org.greenrobot.eventbus.EventBus

/**
 * 获取蓝牙设备列表
 */
open class GetBlueToothDevices(val context: Activity) : VoidTask() {
    override fun go() {
        // Without the permission, the task asks the user and ends; it does not wait for the
        // answer, so it has to be started again to get the list.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.BLUETOOTH), REQUEST_PERMISSION_BLUETOOTH)
            return
        } else {
            // A null list posts nothing; inside apply, this is the device list passed to the
            // event.
            DeviceUtil.getBluetoothDeviceList()?.apply {
                runOnMainThread {
                    EventBus.getDefault().post(BluetoothDevicesEvent(this))
                }
            }
        }
    }

    override fun onLoginSucceed() {
    }

    override fun onOffline() {
    }

    companion object {
        /**
         * Request code sent with the permission request, so the activity's result handler can tell
         * this request apart.
         */
        private const val REQUEST_PERMISSION_BLUETOOTH = 100
    }
}
