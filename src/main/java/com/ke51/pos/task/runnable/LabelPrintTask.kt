/*
 * Prints price labels for a product list on the stored label printer, over USB or Bluetooth. go()
 * loads the printer and the label settings, then picks the template whose id matches the settings'
 * template_id. For USB it finds the attached device whose productId equals the printer's
 * device_id. It then sends the generated byte chunks through sendData, or asks the user for USB
 * access first. While it waits it parks itself in the companion cacheTask, and a broadcast
 * receiver re-queues it on TaskManager once access is granted, so go() runs again from the start.
 * Bluetooth printing is passed to PrintManager, and only for HM-A300 devices.
 */
package com.ke51.pos.task.runnable

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbManager
import android.os.Build
import android.util.Log
import com.ke51.pos.App
import com.ke51.pos.model.bean.LabelPrintSettings
import com.ke51.pos.model.bean.LabelTicketTemplate
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.module.hardware.printer.LabelPrinter
import com.ke51.pos.module.hardware.printer.PrintManager
import com.ke51.pos.module.hardware.printer.printdata.LabelPrintData
import com.ke51.pos.module.product.ProductItem
import com.ke51.pos.task.TaskManager
import com.ke51.pos.utils.DeviceUtil
import com.ke51.pos.utils.JsonUtil

class LabelPrintTask(
    private var proList: List<ProductItem>?,
    private var prt: LabelPrinter? = null,
    private var config: LabelPrintSettings? = null,
    private var isPackage: Boolean? = false
) :
    VoidTask() {
    var paper: String = "0"
    override fun go() {
        // Kotlin's error() throws IllegalStateException, so each failed check below ends go() with
        // that message.
        if (proList.isNullOrEmpty()) {
            error("商品不能为空")
        }
        // Any printer passed to the constructor is always replaced by the stored one.
        prt = LabelPrinter.getPrinter()

        Log.i("打印机数据", JsonUtil.toJson(prt))
        // A device_id of 0 means no printer is set, unless the type is Bluetooth; Bluetooth
        // printers pass this check with 0.
        if (prt?.device_id == 0 && !prt?.type!!.contains("蓝牙打印机")) {
            error("请先设置标签打印机")
        }

        // Settings given by the caller win; only when they are null are they read as JSON from the
        // key-value store.
        if (config == null) {
            val kv = DbManager.kvDao.queryById("priceLabelConfig")
            config = kv?.value?.run { JsonUtil.getObj<LabelPrintSettings>(this) }
        }
        if (config == null) {
            error("请先设置价签模板")
        }

        // A missing key, an empty list or no id match all end in the same error as missing
        // settings.
        val kv = DbManager.kvDao.queryById("PRICE_TAG_TEMP_LIST")
        val list = kv?.value?.run { JsonUtil.getObj<ArrayList<LabelTicketTemplate>>(this) }
        val template = list?.firstOrNull { it.id == config?.template_id }
        if (template == null) {
            error("请先设置价签模板")
        }

        // The type is matched by substring, and USB is tested before Bluetooth.
        if (prt?.type!!.contains("USB")) {
            val printerList = DeviceUtil.getPrinterUsbDeviceList()
            var usbDevice: UsbDevice? = null
            // The first device in the list with a matching productId wins, so of two identical
            // printers only the first is used.
            for (device in printerList) {
                if (prt != null && device.productId == prt!!.device_id) {
                    usbDevice = device
                    break
                }
            }
            if (usbDevice == null) {
                error("打印机未连接")
            }

            val usbManager = App.instance.getSystemService(Context.USB_SERVICE) as UsbManager
            // The data is built before the permission check, so the no-permission path builds it
            // again when the task reruns.
            val bytesList = LabelPrintData.generateLabelPrintData(template, proList, config!!)



            if (usbManager.hasPermission(usbDevice)) {
                sendData(usbDevice!!, bytesList, usbManager)
            } else {


                // From Android 12 (API 31) on, a PendingIntent must declare its mutability, so
                // FLAG_MUTABLE is added there to let the system attach the grant result.
                val flag =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
                val intent = Intent("com.example.USB_PERMISSION").setPackage(App.instance.packageName)
                // With request code 0 and FLAG_UPDATE_CURRENT, repeated requests reuse one
                // PendingIntent and update its extras.
                val cachePendingIntent = PendingIntent.getBroadcast(
                    App.instance,
                    0,
                    intent,
                    flag or PendingIntent.FLAG_UPDATE_CURRENT
                )
                // A later request overwrites an earlier cached task, so only the latest one is
                // resumed.
                cacheTask = this

                // Re-queues the cached task once the user grants USB access
                val usbReceiver: BroadcastReceiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        if ("com.example.USB_PERMISSION" == intent.action) {
                            if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                                if (cacheTask != null) {
                                    // Clearing the field after queuing stops a second grant
                                    // broadcast from queuing the same task twice.
                                    TaskManager.addTask(cacheTask!!)
                                    cacheTask = null
                                }
                            } else {
                                Log.e("USB", "Permission denied for device $usbDevice")
                            }
                        }
                    }
                }

                val filter = IntentFilter("com.example.USB_PERMISSION")
                App.instance.registerReceiver(usbReceiver, filter)
                // 请求权限
                usbManager.requestPermission(usbDevice, cachePendingIntent)
            }
        }else if (prt?.type!!.contains("蓝牙打印机")){

            // The device name is matched by substring; any other Bluetooth model is rejected.
            if (prt?.device_name!!.contains("HM-A300")) {
                PrintManager.getInstance().printBtData(proList, config , template)
            }else {
                error("暂不支持该打印机")
            }
        }
    }

    override fun onLoginSucceed() {}


    override fun onOffline() {}



    @Throws(Exception::class)
    private fun sendData(usbDevice: UsbDevice, dataList: List<ByteArray>, usbManager: UsbManager) {
        val usbDeviceConnection = usbManager.openDevice(usbDevice)
        val usbInterface = usbDevice.getInterface(0)

        var endpoint: UsbEndpoint? = null
        for (j in 0 until usbInterface.endpointCount) {
            val item = usbInterface.getEndpoint(j)
            if (item.direction == UsbConstants.USB_DIR_OUT && item.type == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                endpoint = item
                break
            }
        }
        if (endpoint == null) {
            error("未找到输出端点")
        }

        // The true argument forces the claim even if a kernel driver holds the interface.
        usbDeviceConnection.claimInterface(usbInterface, true)
        val maxPacketSize = endpoint?.maxPacketSize!!

        val length = 8192

        dataList.forEach { data ->
            var offset = 0
            while (offset < data.size) {
                // For example, a 20000-byte array is sent as 8192, then 8192, then 3616 bytes.
                val currentLength = minOf(length, data.size - offset)
                usbDeviceConnection.bulkTransfer(endpoint, data.copyOfRange(offset, offset+currentLength), currentLength, 5000)
                offset += currentLength
            }
        }

        usbDeviceConnection.releaseInterface(usbInterface)
        usbDeviceConnection.close()
    }



    companion object{
        /**
         * Holds the one task that is waiting for USB permission, shared between go() and the
         * receiver.
         */
        var cacheTask : LabelPrintTask? = null
    }
}
