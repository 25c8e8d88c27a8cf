/*
 * Shows a three-way choice between stock-in, adjust and count for one product, and marks the
 * chosen option by restyling its button. The constructor's type sets the first highlight, and each
 * button tap calls chooseOne again. The choice lives only in the button styles, not in a field.
 * Cancel closes the dialog.
 */
package com.ke51.pos.view.dialog

import android.content.Context
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.ke51.pos.R
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.databinding.DialogEditInventoryBinding
import com.ke51.pos.module.product.model.SuperProduct

/**
 * type is expected to be 0, 1 or 2, matching the options handled in chooseOne.
 */
class EditInventoryDialog(
    context: Context,
    private val superProduct: SuperProduct,
    private val staff_inf: String,
    private val type: Int,
    private val onConfirmListener: OnConfirmListener?
) : BaseDialogK(context) {

    init {
        init()
    }

    private fun init() {
        val binding = bindContentView<DialogEditInventoryBinding>(R.layout.dialog_edit_inventory)
        initData(binding)
        // Keeps the system keyboard hidden when the dialog opens.
        window!!.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        )
    }

    /**
     * 初始化单品盘点 调整
     */
    private fun initData(b: DialogEditInventoryBinding) {
        //初始化单选
        chooseOne(type, b)

        // Each tap restyles all three buttons, so exactly one stays highlighted after any tap.
        b.rbStorage.clickDebouncing {
            chooseOne(0, b)
        }
        b.rbAdjust.clickDebouncing {
            chooseOne(1, b)
        }
        b.rbCount.clickDebouncing {
            chooseOne(2, b)
        }
        // Cancel only dismisses the dialog. Nothing is reported to the listener.
        b.tvCancel.clickDebouncing { dismiss() }
    }

    /**
     * 单选 0进货入库 1调整 2盘点
     */
    private fun chooseOne(choose: Int, b: DialogEditInventoryBinding) {
        // Every branch sets all three buttons: one orange with white text and two gray-bordered
        // with gray text. For example, choose = 1 makes rbAdjust orange and rbStorage and rbCount
        // gray. Any value outside 0..2 matches no branch and leaves the current styles as they
        // are.
        if (choose == 0) {//进货入库
            b.rbStorage.setBackgroundResource(R.drawable.selector_btn_orange)
            b.rbStorage.setTextColor(ContextCompat.getColor(context,R.color.white))
            b.rbAdjust.setBackgroundResource(R.drawable.border_background_deep_gray)
            b.rbAdjust.setTextColor(ContextCompat.getColor(context,R.color.text_gray))
            b.rbCount.setBackgroundResource(R.drawable.border_background_deep_gray)
            b.rbCount.setTextColor(ContextCompat.getColor(context,R.color.text_gray))
        } else if (choose == 1) {//调整
            b.rbStorage.setBackgroundResource(R.drawable.border_background_deep_gray)
            b.rbStorage.setTextColor(ContextCompat.getColor(context,R.color.text_gray))
            b.rbAdjust.setBackgroundResource(R.drawable.selector_btn_orange)
            b.rbAdjust.setTextColor(ContextCompat.getColor(context,R.color.white))
            b.rbCount.setBackgroundResource(R.drawable.border_background_deep_gray)
            b.rbCount.setTextColor(ContextCompat.getColor(context,R.color.text_gray))
        } else if (choose == 2) {//盘点
            b.rbStorage.setBackgroundResource(R.drawable.border_background_deep_gray)
            b.rbStorage.setTextColor(ContextCompat.getColor(context,R.color.text_gray))
            b.rbAdjust.setBackgroundResource(R.drawable.border_background_deep_gray)
            b.rbAdjust.setTextColor(ContextCompat.getColor(context,R.color.text_gray))
            b.rbCount.setBackgroundResource(R.drawable.selector_btn_orange)
            b.rbCount.setTextColor(ContextCompat.getColor(context,R.color.white))

        }
    }




    /**
     * 弹窗回调
     */
    interface OnConfirmListener {
        fun onConfirm()
    }
}
