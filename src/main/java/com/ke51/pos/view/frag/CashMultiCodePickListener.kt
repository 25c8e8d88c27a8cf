/*
 * Confirms a pick from a list picker: a non-null product goes to the cash fragment's preAddPro,
 * and a null pick shows a toast asking for a selection.
 */
package com.ke51.pos.view.frag

import com.ke51.pos.module.product.model.SuperProduct
import com.ke51.pos.view.dialog.OnListPickerConfirmListener

class CashMultiCodePickListener(private val cashFrag: CashFrag) : OnListPickerConfirmListener<SuperProduct> {
    override fun onConfirm(data: SuperProduct?): Boolean {
        if (data != null) {
            cashFrag.preAddPro(data)
        } else {
            cashFrag.toast("请选择商品")
        }
        return data != null
    }
}
