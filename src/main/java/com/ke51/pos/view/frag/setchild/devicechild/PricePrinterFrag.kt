/*
 * Lists USB and Bluetooth label printers on a settings screen, lets the user pick one, and offers
 * a test print on the picked row. Rows are kept in mList, which the RecyclerView adapter reads.
 * Both reload methods rebuild it with USB devices first and Bluetooth devices after, then redraw
 * the list. reloadUsbList1 asks DeviceUtil for Bluetooth devices when the search button is tapped,
 * while reloadUsbList uses the devices from the last BluetoothDevicesEvent. The current choice
 * lives in mPrinter: selectPrinter overwrites and saves it, and every bound row compares itself
 * with it to decide its check mark.
 */
package com.ke51.pos.view.frag.setchild.devicechild

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.base.ext.setItemSpec
import com.ke51.pos.base.ext.visible
import com.ke51.pos.databinding.FragPricePrinterBinding
import com.ke51.pos.model.PricePrinterModel
import com.ke51.pos.module.event.BluetoothDevicesEvent
import com.ke51.pos.module.hardware.printer.LabelPrinter
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.runnable.LabelPrintTask
import com.ke51.pos.utils.DeviceUtil
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter
import com.ke51.pos.vm.device.PricePrinterVM
import com.xuexiang.xui.widget.button.SmoothCheckBox
import cpcl.PrinterHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PricePrinterFrag : BaseFrag<FragPricePrinterBinding, PricePrinterVM, PricePrinterModel>(R.layout.frag_price_printer) {

    /**
     * Shared row data for the adapter. Both reload methods clear and refill it, so its order is
     * USB entries followed by Bluetooth entries.
     */
    private lateinit var mList: MutableList<PrinterResult>
    /**
     * The saved printer choice. Row binding reads it, and selectPrinter overwrites it.
     */
    lateinit var mPrinter: LabelPrinter

    companion object {
        /**
         * Request code sent with the Bluetooth permission request.
         */
        private const val REQUEST_PERMISSION_BLUETOOTH = 100
    }

    override fun initData() {
        mList = mutableListOf()
        mPrinter = m.getLabelPrinter()
    }

    override fun afterCreate() {
        // initRv reads mList and mPrinter, so initData must already have set them. The first
        // reload runs while listBluetooth is still null, so only USB printers appear until an
        // event arrives.
        initRv()
        reloadUsbList()

        b.tvSearch.clickDebouncing {
            reloadUsbList1()
        }

        // The Bluetooth settings entry may be absent from this layout, so the lookup is
        // null-checked.
        getRootView().findViewById<View>(R.id.rl_conn_bt)?.let {
            it.clickDebouncing {
                startActivity(Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS))
            }
        }
    }

    /**
     * Search-button reload. Unlike reloadUsbList, it fetches Bluetooth devices directly instead of
     * waiting for an event.
     */
    private fun reloadUsbList1() {
        val printerUsbDeviceList = DeviceUtil.getPrinterUsbDeviceList()
        mList.clear()
        mList += printerUsbDeviceList.map {
            // A USB device without a product name gets an empty productName.
            PrinterResult(
                it.deviceName,
                it.productName ?: "",
                it.productId
            )
        }
        // Without the Bluetooth permission, the code requests it and skips the Bluetooth devices,
        // so this pass shows only USB rows.
        if (ActivityCompat.checkSelfPermission(
                act,
                Manifest.permission.BLUETOOTH
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                act,
                arrayOf(Manifest.permission.BLUETOOTH),
                REQUEST_PERMISSION_BLUETOOTH
            )
        } else {
            // A null device list adds nothing beyond the USB rows.
            DeviceUtil.getBluetoothDeviceList()?.let {
                mList += it.map {
                    // This fixed address identifies the built-in printer
                    val printerType = if (it.address == "00:11:22:33:44:55") {
                        "内置打印机"
                    } else {
                        "蓝牙打印机"
                    }
                    // Every Bluetooth row gets id 0, so selection for these rows comes down to the
                    // name alone. A device with no name becomes "print" in both name fields.
                    PrinterResult(
                        if (it.name == null) {
                            "print"
                        } else {
                            it.name
                        }, if (it.name == null) {
                            "print"
                        } else {
                            "${it.name}"
                        }, 0, type = printerType, address = it.address
                    )
                }
            }
        }
        // Redraws every row so the adapter shows the rebuilt list.
        b.rv.adapter?.notifyDataSetChanged()
    }



    /**
     * Devices from the most recent non-null BluetoothDevicesEvent. The value stays null until the
     * first such event.
     */
    private var listBluetooth: ArrayList<BluetoothDevice>? = null
    /**
     * Event-driven reload. The Bluetooth part runs, including the permission check, only once
     * listBluetooth has been set.
     */
    private fun reloadUsbList() {
        val printerUsbDeviceList = DeviceUtil.getPrinterUsbDeviceList()
        mList.clear()
        mList += printerUsbDeviceList.map {
            PrinterResult(
                it.deviceName,
                it.productName ?: "",
                it.productId
            )
        }
        if (listBluetooth != null) {
            if (ActivityCompat.checkSelfPermission(
                    act,
                    Manifest.permission.BLUETOOTH
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    act,
                    arrayOf(Manifest.permission.BLUETOOTH),
                    REQUEST_PERMISSION_BLUETOOTH
                )
            } else {
               listBluetooth?.let {
                   mList += it.map {
                       val printerType = if (it.address == "00:11:22:33:44:55") {
                           "内置打印机"
                       } else {
                           "蓝牙打印机"
                       }
                       PrinterResult(
                           if (it.name == null) {
                               "print"
                           } else {
                               it.name
                           }, if (it.name == null) {
                               "print"
                           } else {
                               "${it.name}"
                           }, 0, type = printerType, address = it.address
                       )
                   }
               }
            }
        }
        b.rv.adapter?.notifyDataSetChanged()
    }

    /**
     * Builds the adapter over mList. Each bind shows the name and type label, wires selection,
     * and, for the chosen row only, shows the test button.
     */
    private fun initRv() {
        b.rv.run {
            adapter = object :
                SimpleRecycleViewAdapter<PrinterResult>(act, mList, R.layout.item_printer) {
                override fun setup(
                    holder: SimpleRecyclerHolder,
                    position: Int,
                    data: PrinterResult
                ) {
                    holder.setText(R.id.tv_name, data.productName)
                    val cb = holder.findView<SmoothCheckBox>(R.id.cb)
                    // The rl_spe part of the row layout is always hidden on this screen.
                    holder.findView<View>(R.id.rl_spe).visibility = View.GONE
                    holder.findView<TextView>(R.id.tv_type).run {
                        visible()
                        // Maps the stored type to a short display label. Any other value,
                        // including an unset one, shows the fallback label.
                        text = when (data.type) {
                            "内置打印机" -> {
                                "内置打印机"
                            }
                            "蓝牙打印机" -> {
                                "蓝牙"
                            }
                            "USB打印机" -> {
                                "USB"
                            }
                            else -> {
                                "未知"
                            }
                        }
                    }

                    // The checkbox only shows state. Taps go to fl_select instead, so every
                    // selection passes through selectPrinter.
                    cb.isClickable = false
                    cb.setOnClickListener(null)
                    holder.findView<View>(R.id.fl_select).clickDebouncing {
                        selectPrinter(data)
                    }
                    // A row counts as chosen when both name and id match. For example, two
                    // Bluetooth printers that share a name both have id 0, so both would show as
                    // checked.
                    val isSelected = mPrinter.device_name == data.name && mPrinter.device_id == data.id
                    cb.isChecked = isSelected
                    val tvTest = holder.findView<TextView>(R.id.tv_test2)
                    tvTest.visibility = if (isSelected) View.VISIBLE else View.GONE


                    // Runs on each bind of the chosen row, so every redraw that includes it starts
                    // another connection attempt.
                    if (isSelected && data.productName!!.contains("HM-A300")) {
                        object : Thread() {
                            override fun run() {
                                super.run()
                                try {
                                    // The port is opened off the main thread. The result toast is
                                    // posted back to the UI thread.
                                    val i = PrinterHelper.portOpenBT(this@run.context, data.address)
                                    // A nonzero return from portOpenBT counts as failure. An
                                    // exception shows the same failure message.
                                    if (i != 0) {
                                        runOnUiThread {
                                            toast("HM蓝牙设备连接失败，请重新配对选择！")
                                        }
                                        return
                                    } else {
                                        runOnUiThread {
                                            toast("HM蓝牙设备连接成功")
                                        }
                                    }
                                } catch (e: Exception) {
                                    runOnUiThread {
                                        toast("HM蓝牙设备连接失败，请重新配对选择！")
                                    }
                                }
                            }
                        }.start()
                    }

                    if (isSelected) {
                        tvTest.clickDebouncing {
                            TaskManager.addTask(
                                LabelPrintTask(
                                    m.testProList,
                                    LabelPrinter().also {
                                        it.device_id = data.id
                                    })
                            ) {
                                // The callback reports success, or failure with the task's error
                                // message.
                                if (it.isSucceed) {
                                    toast("打印成功")
                                } else {
                                    toast("打印失败:${it.errMsg}")
                                }
                            }
                        }
                    }
                }
            }
            layoutManager = LinearLayoutManager(act)
            setItemSpec(2f, 1f, 0f, 1f)
        }
    }

    /**
     * Copies every field of the tapped row into mPrinter, saves it, and redraws the list so the
     * check mark and test button move to the new row.
     */
    private fun selectPrinter(data: PrinterResult) {
        mPrinter.run {
            device_id = data.id
            name = data.productName
            device_name = data.name
            type = data.type
            address = data.address

            // Saves the choice. Without this call the selection would exist only in memory.
            LabelPrinter.update(this)

            b.rv.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Handled on the main thread, because this updates the list and redraws the RecyclerView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BluetoothDevicesEvent) {
        Log.i("有返回蓝牙设备", "onEvent: ");
        // Null device lists are ignored, so the previous listBluetooth and rows stay as they were.
        if (event.device != null) {
            listBluetooth = event.device
            reloadUsbList()
        }
    }
}
