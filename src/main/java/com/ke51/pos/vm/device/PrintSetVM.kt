/*
 * Ties PrintSetModel into BaseVM; its onCreate and render hooks are both empty.
 */
package com.ke51.pos.vm.device

import com.ke51.pos.base.BaseVM
import com.ke51.pos.model.device.PrintSetModel

//region description 标签设置
class PrintSetVM : BaseVM<PrintSetModel>() {

    override fun onCreate() {

    }

    override fun render() {

    }
}
//endregion
