/*
 * Supplies the options for the weighing-scale settings screen and saves the chosen port and brand
 * into WeighConfig. The config is loaded once at construction. cfg() loads it again, and savePort
 * and saveBrand each set one field on that result and then save it. getSerialPortList merges the
 * built-in port names, detected ports and USB serial devices into one list. getGuideUrl reads a
 * route from the cached router map.
 */
package com.ke51.pos.model.device

import com.google.gson.reflect.TypeToken
import com.ke51.pos.base.model.BaseModel
import com.ke51.pos.module.setting.setting.WeighConfig
import com.ke51.pos.net.http.res.RouterMap
import com.ke51.pos.utils.DeviceUtil
import com.ke51.pos.utils.JsonUtil
import com.ke51.pos.utils.SerialPortFinder

class ScaleSetModel : BaseModel() {
    lateinit var mConfig: WeighConfig
    var defPort = listOf(
            "ttyHSL0", "ttyHSL1", "ttyHSL3",
            "ttyS0", "ttyS1", "ttyS3", "ttyS4",
            "ttySAC4")

    init {
        mConfig = WeighConfig().load<WeighConfig>().load()
    }


    fun getSerialPortList(): List<String> {
        val foundPorts = SerialPortFinder.getSerialPortList()
        // Strips "/dev/" in place so detected names match the defPort form; e.g. "/dev/ttyS1"
        // becomes "ttyS1", and the distinct call below can then drop the duplicate.
        foundPorts.forEachIndexed { i, s -> foundPorts.set(i, s.replace("/dev/", "")) }
        // Built-in names come first, then detected ones.
        val serialPortList = (defPort + foundPorts).toMutableList()
        //USB设备
        DeviceUtil.getUsbSerialDeviceList().forEach { usbSer ->
            //添加到第一项
            serialPortList.add(0, usbSer.productName + "(USB)")
        }
        //识别
        serialPortList.add(0, "自动识别")
        // distinct keeps the first occurrence of each name.
        return serialPortList.distinct().toMutableList()
    }

    fun savePort(port: String) {
        cfg().apply {
            scale_serial_port = port
        }.save()
    }

    fun cfg() = mConfig.load<WeighConfig>()

    fun getBrandList(): List<String> = arrayListOf("自动识别", "大华", "佰伦斯", "中崎", "顶尖")

    fun saveBrand(brand: String) {
        cfg().apply {
            scale_brand = brand
        }.save()
    }

    fun getGuideUrl(): String {
        var url = ""
        val data = kvDao().queryById("ROUTER_MAP")
        val routerMap = data?.value?.let {
            val type = object : TypeToken<RouterMap>() {}.type
            JsonUtil.fromJson<RouterMap>(it, type)
        }
        routerMap?.map?.let {
            it["valuationScaleDevice"]?.let {
                url = it
            }
        }
        // Returns an empty string when the route is missing, unlike PrintSetModel, which returns
        // null.
        return url
    }


}
