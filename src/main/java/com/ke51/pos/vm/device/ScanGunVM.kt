/*
 * Ties ScanGunModel into BaseVM; its onCreate and render hooks are both empty.
 */
package com.ke51.pos.vm.device

import com.ke51.pos.base.BaseVM
import com.ke51.pos.model.device.ScanGunModel

//region description 扫码枪设置
class ScanGunVM : BaseVM<ScanGunModel>() {

    override fun onCreate() {

    }

    override fun render() {

    }
}
//endregion
