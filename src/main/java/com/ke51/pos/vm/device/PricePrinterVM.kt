/*
 * Ties PricePrinterModel into BaseVM; its onCreate and render hooks are both left empty.
 */
package com.ke51.pos.vm.device

import com.ke51.pos.base.BaseVM
import com.ke51.pos.model.PricePrinterModel

//region description 新标签打印机设置
class PricePrinterVM : BaseVM<PricePrinterModel>() {

    override fun onCreate() {
    }

    override fun render() {
    }
}
//endregion
