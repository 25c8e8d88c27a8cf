/*
 * Takes a 抹零 amount for PayAct's order. Values above the limit, compared after DecimalUtil.trim,
 * only show a toast and keep the dialog open. Others go to mOrder.fraction, then the screen
 * refreshes and the dialog closes.
 */
package com.ke51.pos.view.act

import com.ke51.pos.utils.DecimalUtil
import com.ke51.pos.view.dialog.InputValueDialogV2

class FractionInputDialog(private val act: PayAct, private val limit: Float):
    InputValueDialogV2(act, "抹零", "请输入抹零金额") {
    override fun ok(value: Float): Boolean {
        return when {
            DecimalUtil.trim(value) > DecimalUtil.trim(limit) -> {
                val l = DecimalUtil.trim2Str(limit)
                act.toast("最多可抹零${l}元")
                false
            }
            else -> {
                act.mOrder.fraction(value)
                act.refreshUI()
                dismiss()
                true
            }
        }
    }
}
