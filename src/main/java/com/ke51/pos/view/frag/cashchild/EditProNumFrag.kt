/*
 * Lets the user change an order line's quantity, typed on a numeric keypad or filled from weights
 * arriving through vm.eventWeight. Tapping the number sets the enableFetchWeight flag on VM, and
 * pressing a keypad key clears it. setPro must load an item before confirm acts. Confirm writes
 * the number through OrderManager, clears the model and reports the item with code 1, while close
 * reports null with code 0.
 */
package com.ke51.pos.view.frag.cashchild

import android.view.View
import com.ke51.base.itfc.Action2
import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.databinding.FragCashSubEditProNumBinding
import com.ke51.pos.model.EditProModel
import com.ke51.pos.module.order.model.OrderPro
import com.ke51.pos.utils.DecimalUtil
import com.ke51.pos.utils.OrderManager
import com.ke51.pos.view.widget.KeyboardViewForNum
import com.ke51.pos.vm.EditProVM

/**
 * 调整单品重量
 */

class EditProNumFrag(private val ac: Action2<OrderPro?, Int>? = null) :
    BaseFrag<FragCashSubEditProNumBinding, EditProVM, EditProModel>(R.layout.frag_cash_sub_edit_pro_num) {

    override fun initData() {
        vm.eventWeight.observe(this) {
            // Weights only overwrite the text while this fragment is shown and the number field is
            // selected.
            if (isVisible && b.tvNum.isSelected)
                b.tvNum.text = it.toString()
        }
    }

    override fun afterCreate() {
        b.tvNum.clickDebouncing {
            VM.enableFetchWeight.set(true)
        }
        b.keyboard.apply {
            textView = b.tvNum
            setKeyboardOnClickListener(object : KeyboardViewForNum.KeyboardOnClickListener {
                override fun onClickConfirm() {
                }

                override fun onClickDelete() {
                }

                override fun onClickView(view: View) {
                    if (textView == b.tvNum)
                        VM.enableFetchWeight.set(false)
                }
            })
        }

        b.tvConfirm.clickDebouncing {
            vm.pro.value?.also {
                val num = DecimalUtil.trim(b.tvNum.text.toString(), 5)
                // Zero also falls here, so an entry of 0 shows the "less than 0" message.
                if (num > 0) {
                    if (num > 10000) {
                        toast("数量不能大于10000")
                    } else {
                        OrderManager.get().setNum(it, num)
                        // Clearing pro makes a repeated confirm do nothing until setPro loads
                        // another item.
                        vm.pro.value = null
                        vm.num.set("")
                        ac?.invoke(it, 1)
                    }
                } else {
                    toast("数量不能小于0")
                }
            }
        }

        b.ivClose.clickDebouncing {
            ac?.invoke(null, 0)
        }
    }

    fun setPro(pro: OrderPro?) {
        // A null item is ignored, so the previously loaded item stays in place.
        if (pro == null) return
        b.keyboard.setFirstClick(true)
        vm.setPro(pro)
    }
}
