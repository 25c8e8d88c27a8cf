/*
 * Edits a product's sale price, cost price and stock count with a numeric keypad inside the
 * dialog. It then writes the values back into the same SuperProduct and passes it to
 * OnConfirmListener. Permission codes in staff_inf hide fields, type picks the field the keypad
 * edits first, and tapping a field moves the keypad to it.
 */
package com.ke51.pos.view.dialog

import android.content.Context
import android.view.View
import android.view.WindowManager
import com.ke51.pos.R
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.base.ext.isNotNullOrEmpty
import com.ke51.pos.databinding.FragEditPromanageBinding
import com.ke51.pos.module.product.model.SuperProduct

class EditProManageDialog(
    context: Context,
    private val superProduct: SuperProduct,
    private val staff_inf: String,
    private val type: String,
    private val onConfirmListener: OnConfirmListener?
) : BaseDialogK(context) {

    init {
        init()
    }

    private fun init() {
        val binding = bindContentView<FragEditPromanageBinding>(R.layout.frag_edit_promanage)
        initData(binding)
        window!!.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        )
    }

    private fun initData(binding: FragEditPromanageBinding) {
        // Each check hides one field when staff_inf holds its code. An empty staff_inf hides
        // nothing.
        if (staff_inf.isNotNullOrEmpty()) {
            if (staff_inf.contains("204")) {//204	售价权限
                binding.tvSalePrice.visibility = View.GONE
            }
        }
        if (staff_inf.isNotNullOrEmpty()) {
            if (staff_inf.contains("205")) {//205	成本价权限
                binding.tvPurchasePrice.visibility = View.GONE
            }
        }
        if (staff_inf.isNotNullOrEmpty()) {
            if (staff_inf.contains("206")) {//206	盘点,进货单件商品进货入口
                binding.tvInventoryNum.visibility = View.GONE
            }
        }


        // Any other type leaves the keypad unbound until the user taps a field.
        if (type == "sale_price") {
            binding.keyboard?.setTextView(binding.tvSalePrice)
        } else if (type == "cost_price") {
            binding.keyboard?.setTextView(binding.tvPurchasePrice)
        } else if (type == "stock_num") {
            binding.keyboard?.setTextView(binding.tvInventoryNum)
        }
        binding.tvName?.setText(superProduct.name)
        binding.tvBarcode?.setText(superProduct.bar_code)
        // An empty value shows as "0.0", so a field never starts blank. For example, a price of ""
        // shows "0.0", and confirm then stores "0.0".
        binding.tvSalePrice?.setText(if (superProduct.price.isEmpty()) "0.0" else superProduct.price)
        binding.tvPurchasePrice?.setText(if (superProduct.cost_price.isEmpty()) "0.0" else superProduct.cost_price)
        binding.tvInventoryNum?.setText(if (superProduct.stock_sum.isNotEmpty()) superProduct.stock_sum else "0.0")

        // Retargets the shared keypad so later key presses go to this field.
        binding.tvSalePrice.clickDebouncing {
            binding.keyboard?.setTextView(binding.tvSalePrice)
        }

        binding.tvPurchasePrice.clickDebouncing {
            binding.keyboard?.setTextView(binding.tvPurchasePrice)
        }

        binding.tvInventoryNum.clickDebouncing {
            binding.keyboard?.setTextView(binding.tvInventoryNum)
        }

        binding.tvCancel.clickDebouncing { dismiss() }
        // Confirm copies all three texts back, hidden fields included, and those keep the values
        // loaded above. The caller's object is therefore changed in place before onConfirm.
        binding.tvConfirm.clickDebouncing {
            superProduct.price = binding.tvSalePrice?.text as String
            superProduct.cost_price = binding.tvPurchasePrice?.text as String
            superProduct.stock_sum = binding.tvInventoryNum?.text as String
            onConfirmListener?.onConfirm(superProduct)
            dismiss()
        }
    }

    interface OnConfirmListener {
        fun onConfirm(product: SuperProduct)
    }

}
