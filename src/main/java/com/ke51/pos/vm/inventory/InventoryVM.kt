/*
 * Ties InventoryModel into BaseVM; its onCreate and render hooks are both empty.
 */
package com.ke51.pos.vm.inventory

import com.ke51.pos.base.BaseVM
import com.ke51.pos.model.InventoryModel

//region description 新商品库存上下限
class InventoryVM : BaseVM<InventoryModel>() {

    override fun onCreate() {
    }

    override fun render() {
    }
}
//endregion
