/*
 * Ties TicketPrinterSetModel into BaseVM; its onCreate and render hooks are both left empty.
 */
package com.ke51.pos.vm.device

import com.ke51.pos.base.BaseVM
import com.ke51.pos.model.device.TicketPrinterSetModel

//region description 小票打印机设置
class TicketPrinterSetVM : BaseVM<TicketPrinterSetModel>() {

    override fun onCreate() {

    }

    override fun render() {

    }
}
//endregion
