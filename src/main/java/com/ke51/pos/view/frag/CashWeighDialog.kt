/*
 * Weighing dialog that, after its base onAdded handling, refreshes the cash fragment's view model.
 */
package com.ke51.pos.view.frag

import com.ke51.pos.base.BaseAct
import com.ke51.pos.view.dialog.WeighDialogV2

class CashWeighDialog(private val cashFrag: CashFrag, act: BaseAct<*, *, *>) : WeighDialogV2(act) {
    override fun onAdded() {
        super.onAdded()
        cashFrag.vm.refresh()
    }
}
