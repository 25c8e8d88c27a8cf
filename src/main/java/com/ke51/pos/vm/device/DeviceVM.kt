/*
 * Ties DeviceModel into BaseVM; its onCreate and render hooks are both empty.
 */
package com.ke51.pos.vm.device

import com.ke51.pos.base.BaseVM
import com.ke51.pos.model.device.DeviceModel

//region description 设备列表
class DeviceVM : BaseVM<DeviceModel>() {

    override fun onCreate() {

    }

    override fun render() {

    }
}
//endregion
