/*
 * Lists USB printers and Bluetooth devices in one RecyclerView and lets the user pick one as the
 * saved ticket printer, choose its paper width and run a test print. mList is the shared backing
 * list: both reload methods clear it, refill it with USB entries first and then Bluetooth entries,
 * and notify the adapter, which reads mPrinter to mark the matching row. Selecting a row or width
 * writes straight into the mPrinter object loaded in initData and persists it through printerDao.
 * Bluetooth entries come either from a direct DeviceUtil query on search or from the list cached
 * from BluetoothDevicesEvent.
 */
package com.ke51.pos.view.frag.setchild.devicechild

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.usb.UsbDevice
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.reflect.TypeToken
import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.base.ext.isNullOrEmpty
import com.ke51.pos.base.ext.setItemSpec
import com.ke51.pos.base.ext.visible
import com.ke51.pos.databinding.FragTicketPrinterBinding
import com.ke51.pos.model.device.TicketPrinterSetModel
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.module.event.BluetoothDevicesEvent
import com.ke51.pos.module.hardware.printer.PrintManager
import com.ke51.pos.module.hardware.printer.Printer
import com.ke51.pos.task.TaskManager
import com.ke51.pos.utils.DeviceUtil
import com.ke51.pos.utils.JsonUtil
import com.ke51.pos.vm.device.TicketPrinterSetVM
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter
import com.xuexiang.xui.widget.button.SmoothCheckBox
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TicketPrinterFrag : BaseFrag<FragTicketPrinterBinding, TicketPrinterSetVM, TicketPrinterSetModel>(R.layout.frag_ticket_printer) {

    /**
     * Backing list given to the adapter in initRv; it is cleared and refilled in place, never
     * reassigned, so the adapter keeps the same instance.
     */
    private lateinit var mList: MutableList<PrinterResult>
    /**
     * Saved printer settings; the !! in initData throws if printerDao returns no singleton.
     */
    lateinit var mPrinter: Printer
    /**
     * Last Bluetooth device list received through BluetoothDevicesEvent; stays null until such an
     * event carries a non-null list.
     */
    private var listBluetooth: ArrayList<BluetoothDevice>? = null

    override fun initData() {
        mList = mutableListOf()
        mPrinter = DbManager.printerDao.getSingleton()!!
    }

    /**
     * The first load uses USB plus any cached Bluetooth devices, while the search button queries
     * Bluetooth afresh and the connect row opens the system Bluetooth settings.
     */
    override fun afterCreate() {
        initRv()
        reloadDeviceList()
        b.tvSearch.clickDebouncing {
            reloadDeviceList1()
        }
        getRootView().findViewById<View>(R.id.rl_conn_bt)?.clickDebouncing {
            startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
        }
    }



    /**
     * Search path that asks DeviceUtil for paired Bluetooth devices right now. Without BLUETOOTH
     * permission it only requests it, so the list shows USB entries until the permission result
     * calls reloadDeviceList.
     */
    private fun reloadDeviceList1() {
        val printerList: MutableList<UsbDevice> = DeviceUtil.getPrinterUsbDeviceList()
        mList.clear()
        // USB rows use deviceName as name, productName falling back to "print", and productId as
        // id.
        mList.addAll(printerList.map {
            PrinterResult(it.deviceName, it.productName ?: "print", it.productId)
        })
        if (ActivityCompat.checkSelfPermission(act, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(act, arrayOf(Manifest.permission.BLUETOOTH), REQUEST_PERMISSION_BLUETOOTH)
        } else {
            if (ActivityCompat.checkSelfPermission(act, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(act, arrayOf(Manifest.permission.BLUETOOTH), REQUEST_PERMISSION_BLUETOOTH)
            } else {
                DeviceUtil.getBluetoothDeviceList()?.let {
                    // Bluetooth rows take id 0 and the device name, or "print", for both name
                    // fields; the device at the fixed address gets the built-in type label and
                    // every other device gets the Bluetooth label.
                    mList.addAll(it.map {
                        PrinterResult(
                            it.name ?: "print", it.name ?: "print", 0, if (it.address == "00:11:22:33:44:55") "内置打印机" else "蓝牙打印机",it.address)
                    })
                }
            }
        }
        b.rv.adapter?.notifyDataSetChanged()
    }



    /**
     * Same rebuild as reloadDeviceList1, but Bluetooth rows come only from listBluetooth, so
     * before any event arrives the list holds USB printers alone and no permission is requested.
     */
    private fun reloadDeviceList() {
        val printerList: MutableList<UsbDevice> = DeviceUtil.getPrinterUsbDeviceList()
        mList.clear()
        mList.addAll(printerList.map {
            PrinterResult(it.deviceName, it.productName ?: "print", it.productId)
        })
        if (listBluetooth!=null && !listBluetooth.isNullOrEmpty()) {
            if (ActivityCompat.checkSelfPermission(act, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(act, arrayOf(Manifest.permission.BLUETOOTH), REQUEST_PERMISSION_BLUETOOTH)
            } else {
                if (ActivityCompat.checkSelfPermission(act, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(act, arrayOf(Manifest.permission.BLUETOOTH), REQUEST_PERMISSION_BLUETOOTH)
                } else {
                    listBluetooth?.let {
                        mList.addAll(it.map {
                            PrinterResult(
                                it.name ?: "print", it.name ?: "print", 0, if (it.address == "00:11:22:33:44:55") "内置打印机" else "蓝牙打印机",it.address)
                        })
                    }
                }
            }
        }
        b.rv.adapter?.notifyDataSetChanged()
    }

    /**
     * Any result for the Bluetooth request code reloads from the cached list, whether or not the
     * permission was granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION_BLUETOOTH) {
            reloadDeviceList()
        }
    }

    /**
     * Binds each row with a type label, a checkbox that only reflects whether the row matches
     * mPrinter, and, on the matching row, the width choices and test button.
     */
    private fun initRv() {
        b.rv.adapter = object : SimpleRecycleViewAdapter<PrinterResult>(act, mList, R.layout.item_printer) {
            override fun setup(holder: SimpleRecyclerHolder, position: Int, data: PrinterResult) {
                holder.setText(R.id.tv_name, data.productName)
                val tv58 = (holder.findView(R.id.tv_58) as TextView)
                val tv80 = (holder.findView(R.id.tv_80) as TextView)
                val tvTest = (holder.findView(R.id.tv_test) as TextView)
                val rlSpe = holder.findView<View>(R.id.rl_spe)
                val tv_type = (holder.findView(R.id.tv_type) as TextView)
                tv_type.visible()
                // Maps the stored type label to the text shown; for example "蓝牙打印机" shows "蓝牙",
                // and any unlisted label shows "未知".
                when(data.type){
                    "USB打印机"-> tv_type.text = "USB"
                    "蓝牙打印机"-> tv_type.text = "蓝牙"
                    "内置打印机"-> tv_type.text = "内置打印机"
                    else->{
                        tv_type.text = "未知"
                    }
                }
                // The checkbox is display-only and taps go through fl_select; a row counts as
                // selected when both its name and id equal the saved usb_device_name and
                // usb_device_id.
                val cb = (holder.findView(R.id.cb) as SmoothCheckBox).apply {
                    isClickable = false
                    setOnClickListener(null)
                    val printer = mPrinter
                    val isSelected = printer.usb_device_name == data.name && printer.usb_device_id == data.id
                    isChecked = isSelected
                }
                holder.findView<View>(R.id.fl_select).setOnClickListener {
                    selectPrinter(data)
                }
                // Width controls and the test button appear only on the selected row; other rows
                // hide them because holders are reused.
                if (cb.isChecked) {
                    rlSpe.visibility = View.VISIBLE
                    tv58.isSelected = false
                    tv80.isSelected = false
                    // Choosing a width stores it on the row item and reselects the row, so 58 is
                    // saved as "58mm" and the list redraws.
                    tv58.clickDebouncing {
                        data.spe = 58
                        selectPrinter(data)
                    }
                    tv80.clickDebouncing {
                        data.spe = 80
                        selectPrinter(data)
                    }
                    val printer = mPrinter
                    // Highlights the saved width: spe "58mm" selects tv58, and any other value,
                    // such as "80mm", selects tv80.
                    if (printer.usb_device_name == data.name && printer.usb_device_id == data.id) {
                        tv58.isSelected = printer.spe == "58mm"
                        tv80.isSelected = !tv58.isSelected
                    }
                    tvTest.clickDebouncing {
                        // Test-print with a copy so the saved printer settings stay untouched
                        val json = JsonUtil.toJson(mPrinter)
                        val printer1: Printer? = JsonUtil.fromJson(json, object : TypeToken<Printer>() {}.type)
                        // The copy takes this row's id, width and type plus print flags before
                        // printTest runs with the view model's test order; the callback is wrapped
                        // in TaskManager.post before a success toast or a failure toast with the
                        // message.
                        printer1?.apply {
                            deviceId = data.id.toString()
                            usb_device_id = data.id
                            isPrintOrder = true
                            auto = true
                            spe = "${data.spe}mm"
                            type = data.type
                            PrintManager.getInstance().printTest(this, m.getTestOrder(),null
                            ) { t, msg ->
                                TaskManager.post {
                                    if (t) {
                                        toast("打印成功")
                                    } else {
                                        toast("打印失败$msg")
                                    }
                                }
                            }
                        }

                    }
                } else {
                    rlSpe.visibility = View.GONE
                }
            }
        }
        b.rv.layoutManager = LinearLayoutManager(act)
        b.rv.setItemSpec(2F, 1F, 0F, 1F)
    }

    /**
     * Reloads from the cached Bluetooth list each time the fragment becomes hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            reloadDeviceList()
        }
    }

    /**
     * Overwrites the saved printer with this row's id, name, width and type, persists it, then
     * redraws so the checkbox and width controls move to this row. The width is whatever data.spe
     * holds, saved with an "mm" suffix.
     */
    fun selectPrinter(data: PrinterResult) {
        mPrinter.apply {
            deviceId = data.id.toString()
            usb_device_id = data.id
            usb_device_name = data.name
            spe = "${data.spe}mm"
            type = data.type
            DbManager.printerDao.update(this)
        }
        b.rv.adapter?.notifyDataSetChanged()
    }

    /**
     * Delivered on the main thread; a null device list is ignored so the last cached list stays in
     * use.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BluetoothDevicesEvent) {
        if (event.device!=null){
            listBluetooth = event.device
            reloadDeviceList()
        }
    }

    companion object {
        /**
         * Request code matched in onRequestPermissionsResult to tell that the Bluetooth permission
         * prompt has finished.
         */
        private const val REQUEST_PERMISSION_BLUETOOTH = 100
    }
}
