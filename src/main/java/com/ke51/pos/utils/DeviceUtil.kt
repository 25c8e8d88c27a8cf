/*
 * Identifies the running device and classifies its input and peripheral hardware. The serial
 * number is looked up once and cached in sn, and the model string has its whitespace removed; the
 * three family checks at the end match prefixes of these two values. Key events are judged to be
 * barcode-scanner input from their source device, a product-id allow list and, when a window is
 * given, the focused view. USB devices are narrowed to printers or serial-capable devices, and
 * bonded Bluetooth devices are listed after a permission check.
 */
package com.ke51.pos.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.InputDevice
import android.view.KeyEvent
import android.view.Window
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.felhr.usbserial.UsbSerialDevice
import com.ke51.pos.App
import com.ke51.pos.AppUtil

/**
 * 设备相关
 */
object DeviceUtil {
    // 扫描枪设备
    private val mListScanGunPid = listOf(
        3847,
        65,
        32771,
        23207,
        8833,
        3075,
        30264,
        5831
    )

    /**
     * Cached serial; while it is null or empty, every getSn call repeats the whole lookup.
     */
    private var sn: String? = null

    /**
     * 序列号
     */
    fun getSn(): String{
        if (TextUtils.isEmpty(sn)) {
            // API 30 and up reads system properties by reflection, API 26 to 29 calls
            // Build.getSerial, and older releases read Build.SERIAL; an empty result from any
            // branch falls back to ANDROID_ID below.
            if (Build.VERSION.SDK_INT >= 30) {
                try {
                    // SystemProperties is a hidden class, so get is found by reflection; passing
                    // the class as receiver works because the method is static. Any failure is
                    // caught and printed, leaving sn for the fallback.
                    val c = Class.forName("android.os.SystemProperties")
                    val get = c.getMethod("get", String::class.java)
                    sn = get.invoke(c, "ro.sunmi.serial") as String
                    if (TextUtils.isEmpty(sn)){
                        sn = get.invoke(c, "ro.serialno") as String
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (Build.VERSION.SDK_INT >= 26) {
                try {
                    // Throws SecurityException when the app lacks the needed phone-state
                    // permission; sn then stays unset and the ANDROID_ID fallback applies.
                    sn = Build.getSerial()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                sn = Build.SERIAL
            }
            if (sn.isNullOrEmpty()){
                sn = getAndroidID()
            }
        }
        return sn?:""
    }

    /**
     * 安卓id，获取不到序列号时用它充当序列号
     */
    fun getAndroidID(): String? {
        // Settings.Secure.getString can return null, hence the nullable result; getSn turns a null
        // into an empty string.
        return Settings.Secure.getString(App.instance.contentResolver,  Settings.Secure.ANDROID_ID)
    }

    /**
     * 型号（去掉空白字符）
     */
    fun getModel(): String{
        // trim drops leading and trailing characters up to the space code, then every whitespace
        // run is removed, so " HD11 Pro " becomes "HD11Pro"; a null MODEL gives an empty string.
        return Build.MODEL?.trim { it <= ' ' }?.replace(Regex("\\s*"), "") ?: ""
    }

    // 白名单内的扫描枪
    fun inWhiteList(device: InputDevice): Boolean {
        // Only the USB product id is compared; the vendor id is not checked.
        return device.productId in DeviceUtil.mListScanGunPid
    }

    /**
     * 是否扫码枪
     */
    fun isScanGun(event: KeyEvent): Boolean {
        // No window is consulted here: a null device (an injected event) and allow-listed devices
        // return true, a device named "Virtual" returns false, and any other device also returns
        // true.
        val device = event.device
        if (device == null) {
            return true
        } else if (DeviceUtil.inWhiteList(device)) {
            return true
        } else if (device.name == "Virtual") {
            // 模拟键盘
            return false
        } else {
            return true
        }
    }

    /**
     * 是否扫码枪
     */
    fun isScanGun(window: Window?, event: KeyEvent): Boolean {
        when (event.keyCode) {
            KeyEvent.KEYCODE_VOLUME_DOWN,
            KeyEvent.KEYCODE_VOLUME_UP,
            KeyEvent.KEYCODE_POWER,
            KeyEvent.KEYCODE_HOME-> {
                // 特殊键不算
                return false
            }
            else -> {
                // 按下按键才算
                if (event.action != KeyEvent.ACTION_DOWN) {
                    return false
                }
                // Without a window, every key-down of a non-special key counts as scanner input.
                val viewReceiver = window
                if (viewReceiver != null) {
                    val device = event.device
                    if (device == null) {
                        // 模拟的
                        return true
                    } else if (DeviceUtil.inWhiteList(device)) {
                        return true
                    } else if (device.name == "Virtual") {
                        // 模拟键盘
                        return false
                    }
                    // A physical device not on the allow list counts as a scanner only while a
                    // SearchView's text field holds focus, so the same keystroke returns true in a
                    // SearchView and false in a plain EditText.
                    val focusedView = viewReceiver.currentFocus
                    if (focusedView == null) {
                        // 窗口上没有获得焦点的控件
                        return false
                    }
                    return focusedView is SearchView.SearchAutoComplete
                }
                return true
            }
        }

    }

    /**
     * 是否扫码枪
     */
    fun isScanGun(fragment: Fragment, event: KeyEvent): Boolean {
        // A fragment not attached to an activity passes a null window, which makes the check
        // return true for any key-down of a non-special key.
        return isScanGun(
            window = if (fragment.activity != null) fragment.requireActivity().window else null,
            event = event
        )
    }

    /**
     * 是否扫码枪
     */
    fun isScanGun(activity: Activity, event: KeyEvent): Boolean {
        return isScanGun(window = activity.window, event = event)
    }
    /**
     * 是否扫码枪
     */
    fun isScanGun(dialog: Dialog, event: KeyEvent): Boolean {
        return isScanGun(window = dialog.window, event = event)
    }

    /**
     * 获取所USB设备列表
     */
    fun getUsbDeviceList(): ArrayList<UsbDevice> {
        val usbManager = AppUtil.getContext().getSystemService(Context.USB_SERVICE) as UsbManager
        // deviceList maps device names to the devices attached right now; its values are copied
        // into a new list.
        val deviceList = usbManager.deviceList
        return ArrayList(deviceList.values)
    }

    /**
     * 获取USB设备列表 打印机
     */
    fun getPrinterUsbDeviceList(): ArrayList<UsbDevice> {
        val usbDevices = getUsbDeviceList()
        val ret = arrayListOf<UsbDevice>()
        for (item in usbDevices) {
            if (isPrinter(item)) ret.add(item)
        }
        return ArrayList(ret)
    }

    /**
     * 支持串口的Usb设备列表
     */
    fun getUsbSerialDeviceList(): List<UsbDevice> {
        val usbDevices = getUsbDeviceList()
        return usbDevices.filter {
            UsbSerialDevice.isSupported(it)
        }
    }

    /**
     * 获取所配对的蓝牙设备列表
     */
    @SuppressLint("MissingPermission")
    fun getBluetoothDeviceList(): ArrayList<BluetoothDevice>? {
        val bluetoothPermission = "android.permission.BLUETOOTH"
        // A denied BLUETOOTH permission returns null, as does a device with no adapter; otherwise
        // the bonded set is copied into a list.
        if (ActivityCompat.checkSelfPermission(App.instance, bluetoothPermission) != PackageManager.PERMISSION_GRANTED) {
            Log.e("Device", "没有蓝牙权限")
            return null
        }
        return BluetoothAdapter.getDefaultAdapter()?.bondedDevices?.let { ArrayList(it) }
    }

    /**
     * 判断usb设备是否是打印机
     */
    fun isPrinter(device: UsbDevice?): Boolean {
        if (device == null) {
            return false
        }

        // 7 为打印机类
        if(device.deviceClass == 7) {
            return true
        }

        // When the device-level class is not the printer class, each interface is checked, because
        // composite devices declare their class per interface.
        for (i in 0 until device.interfaceCount) {
            val ui = device.getInterface(i)
            if (ui.interfaceClass == 7) {
                return true
            }
        }

        return false
    }

    //是否单屏
    fun isSingleScreen(): Boolean{
        // Prefixes are matched case-sensitively against the cached serial and the whitespace-free
        // model, so a model "HD11 Pro" matches as "HD11Pro".
        return getSn().isNotEmpty() && (getSn().startsWith("D1") || getModel().startsWith("DB") || getModel().startsWith("HD11") || getModel().startsWith("KY11"))
    }
    //是否无AI cpu
    fun isGoneAI(): Boolean{
        // startsWith is case-sensitive, which is why both D1s and D1S are listed.
        return getModel().isNotEmpty() && (getModel().startsWith("D2") || getModel().startsWith("D1s") || getModel().startsWith("D1S") || getModel().startsWith("HD11") || getModel().startsWith("HD21") || getModel().startsWith("KY11") || getModel().startsWith("KY21"))
    }
    //是否小机型
    fun isMiniDevice(): Boolean{
        return getSn().isNotEmpty() && (getSn().startsWith("TM") || getSn().startsWith("TN"))
    }
}
