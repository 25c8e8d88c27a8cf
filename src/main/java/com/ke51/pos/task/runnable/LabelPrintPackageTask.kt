/*
 * Prints pre-pack price labels for a list of package products on a USB label printer. go() checks
 * its inputs, loading the printer, the settings stored under "priceLabelConfig" and the template
 * list stored under "PRICE_TAG_TEMP_LIST" when they are not given, then finds the attached USB
 * device whose product id equals the printer's device_id. With USB permission it calls sendData at
 * once. Without it, the task stores itself in cacheTask, registers a broadcast receiver and asks
 * for permission; when permission is granted the stored task is queued again through TaskManager,
 * so go() runs a second time. sendData writes each label buffer in chunks to the first bulk OUT
 * endpoint of interface 0.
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
import com.google.gson.reflect.TypeToken
import com.ke51.pos.App
import com.ke51.pos.model.bean.LabelPrintSettings
import com.ke51.pos.model.bean.LabelTicketTemplate
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.module.hardware.printer.LabelPrinter
import com.ke51.pos.module.hardware.printer.printdata.PrePackLabelPrintData
import com.ke51.pos.module.product.model.PackageProduct
import com.ke51.pos.task.TaskManager
import com.ke51.pos.utils.DeviceUtil
import com.ke51.pos.utils.JsonUtil

class LabelPrintPackageTask(
    private var proList: List<PackageProduct>?,
    private var prt: LabelPrinter? = null,
    private var config: LabelPrintSettings? = null
) : VoidTask() {
    companion object {
        /**
         * Holds the task that is waiting for a USB permission answer; a newer request replaces it,
         * so only one task can wait at a time.
         */
        var cacheTask: LabelPrintPackageTask? = null
    }

    override fun onLoginSucceed() {
    }

    override fun onOffline() {
    }

    override fun go() {
        // error() throws IllegalStateException, so each failed check ends go() with that message.
        if (proList.isNullOrEmpty()) error("商品不能为空")
        if (prt == null) prt = LabelPrinter.getPrinter()
        // A device_id of 0 means no printer has been set; if prt is still null this check passes,
        // and the USB lookup below then fails with "printer not connected".
        if (prt?.device_id == 0) error("请先设置标签打印机")
        if (config == null) config =
            DbManager.getKvDao().queryById("priceLabelConfig")?.run {
                value?.let { JsonUtil.fromJson(value!!, object : TypeToken<LabelPrintSettings>() {}.type) }
            }
        if (config == null) error("请先设置价签模板")

        var template: LabelTicketTemplate? = null
        val templateList = DbManager.getKvDao().queryById("PRICE_TAG_TEMP_LIST")?.run {
            value?.let { JsonUtil.fromJson<ArrayList<LabelTicketTemplate>>(value!!, object : TypeToken<ArrayList<LabelTicketTemplate>>() {}.type) }
        }
        if (templateList != null) {
            for (item in templateList) {
                // Uses the first template whose id equals the settings' template_id; a missing
                // list or no match leaves template null.
                if (item.id == config?.template_id) {
                    template = item
                    break
                }
            }
        }
        if (template == null) error("请先设置价签模板")
        var printerDevice: UsbDevice? = null
        val printerDeviceList = DeviceUtil.getPrinterUsbDeviceList()
        for (device in printerDeviceList) {
            // Matching uses only the product id, so a device_id of 1234 selects the first attached
            // printer whose productId is 1234.
            if (device.productId == prt?.device_id) {
                printerDevice = device
                break
            }
        }
        if (printerDevice == null) error("打印机未连接")

        // 获取USB管理器
        val usbManager = App.instance.getSystemService(Context.USB_SERVICE) as UsbManager

        // Gives one ByteArray per label, and sendData sends them in list order.
        val printDataList =
            PrePackLabelPrintData.generateLabelPrintData(template, proList, config!!)
        // 检查权限
        if (usbManager.hasPermission(printerDevice)) {
            sendData(printerDevice!!, printDataList, usbManager)
        } else {
            // On Android S and later every PendingIntent must state whether it is mutable; this one
            // is mutable so the system can add the permission result to it.
            val flagUpdateCurrent = PendingIntent.FLAG_UPDATE_CURRENT
            val pendingIntentFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flagUpdateCurrent or PendingIntent.FLAG_MUTABLE
            } else {
                flagUpdateCurrent
            }
            // 请求权限
            cacheTask = this
            val permissionIntent = PendingIntent.getBroadcast(App.instance, 0, Intent("com.example.USB_PERMISSION").setPackage(App.instance.packageName), pendingIntentFlags)
            val usbReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    if ("com.example.USB_PERMISSION" == intent.action) {
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            // Queues the same task again so that go() finds permission already
                            // granted; clearing cacheTask keeps a repeated broadcast from queueing
                            // it twice.
                            cacheTask?.run { TaskManager.addTask(this); cacheTask = null; }
                        } else {
                            // When permission is denied nothing is printed, and cacheTask keeps
                            // the task.
                            Log.e("USB", "Permission denied for device $printerDevice")
                        }
                    }
                }
            }
            App.instance.registerReceiver(usbReceiver, IntentFilter("com.example.USB_PERMISSION"))
            usbManager.requestPermission(printerDevice, permissionIntent)
        }

    }

    private fun sendData(
        usbDevice: UsbDevice,
        dataList: List<ByteArray>,
        usbManager: UsbManager
    ) {
        val usbConnection = usbManager.openDevice(usbDevice)
        // Only interface 0 is searched for an endpoint.
        val usbInterface = usbDevice.getInterface(0)
        var usbEndpoint: UsbEndpoint? = null

        // 寻找输出端点
        for (i in 0 until usbInterface.endpointCount) {
            val endpoint = usbInterface.getEndpoint(i)
            // Takes the first endpoint that is both host-to-device and bulk.
            if (endpoint.direction == UsbConstants.USB_DIR_OUT && endpoint.type == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                usbEndpoint = endpoint
                break
            }
        }

        if (usbEndpoint == null) {
            error("未找到输出端点")
        }

        // 连接接口
        usbConnection.claimInterface(usbInterface, true)

        // 将数据按每块最多8192字节分块发送
        val maxPacketSize = usbEndpoint?.maxPacketSize!!
        for (printData in dataList) {
            var offset = 0
            while (offset < printData.size) {
                // For example, a 20000-byte buffer goes out as 8192, 8192 and 3616 bytes.
                val length = minOf(8192, printData.size - offset)
                val data = printData.copyOfRange(offset, offset + length)
                // Each transfer waits at most 5000 ms.
                usbConnection.bulkTransfer(usbEndpoint, data, data.size, 5000) // 5秒超时
                offset += length
            }
        }

        // 释放接口并关闭连接
        usbConnection.releaseInterface(usbInterface)
        // Closing the connection after releasing the interface frees the device for the next print
        // task.
        usbConnection.close()
    }
}
