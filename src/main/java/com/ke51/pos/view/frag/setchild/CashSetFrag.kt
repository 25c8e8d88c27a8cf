/*
 * Checkout settings screen. It fills its switches from the observable fields in vm, attaches two
 * list adapters backed by the model m, and wires up clicks. Tapping a row only flips that row's
 * switch, and the switch's listener writes the new value to vm, so every boolean setting has a
 * single write path. The erase unit and rounding mode are set straight from their click handlers.
 */
package com.ke51.pos.view.frag.setchild

import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.databinding.FragCashSetBinding
import com.ke51.pos.model.CashSetModel
import com.ke51.pos.view.adapter.CheckItemAdapter
import com.ke51.pos.view.adapter.DefPayAdapter
import com.ke51.pos.vm.CashSetVM

class CashSetFrag : BaseFrag<FragCashSetBinding, CashSetVM, CashSetModel>(R.layout.frag_cash_set) {
    override fun initData() {
    }

    /**
     * The body runs inside b.run and ends with Unit, so afterCreate returns Unit.
     */
    override fun afterCreate() = b.run {
        // The switches are seeded before their listeners are attached further down, so these
        // initial assignments don't write back into vm.
        sbSplitPro.isChecked = vm.splitPro.get()
        sbQuickCreate.isChecked = vm.quickCreateGoods.get()
        sbEraseEnable.isChecked = vm.eraseEnable.get()
        sbEraseOnlyCash.isChecked = vm.eraseOnlyCash.get()
        sbEraseAfterDiscount.isChecked = vm.eraseOnlyDiscount.get()
        val rvDefPay = rvDefPay
        // The adapter receives the payment options and the default currently stored in the pay
        // config, and each selection is saved through m.saveDefPay.
        DefPayAdapter.attachRv(act, m.defPayList(), m.getPayCfg().def_pay, rvDefPay) {
            m.saveDefPay(it)
        }
        rvDefPay.isVerticalScrollBarEnabled = false
        val rvSetCash = rvSetCash
        // Each toggled item reports its name and new checked state, which m.switchSet stores.
        CheckItemAdapter.attachRv(act, m.getCashSetList(), rvSetCash) {
            m.switchSet(it.name, it.checked)
        }
        rvSetCash.isVerticalScrollBarEnabled = false
        // The row toggles the switch instead of vm, so the listener on the next line does the
        // actual write.
        clickDebouncing(rlSplitPro) { sbSplitPro.isChecked = !sbSplitPro.isChecked }
        sbSplitPro.setOnCheckedChangeListener { _, isChecked -> vm.splitPro.set(isChecked) }
        clickDebouncing(rlQuickCreate) { sbQuickCreate.isChecked = !sbQuickCreate.isChecked }
        sbQuickCreate.setOnCheckedChangeListener { _, isChecked -> vm.quickCreateGoods.set(isChecked) }
        // 抹零
        clickDebouncing(tvUnitFen) { vm.eraseUnit.set(0) }
        clickDebouncing(tvUnitJiao) { vm.eraseUnit.set(1) }
        clickDebouncing(tvUnitYuan) { vm.eraseUnit.set(2) }
        // llEraseRound sets eraseRound to true and llEraseDown sets it to false.
        clickDebouncing(llEraseRound) { vm.eraseRound.set(true); }
        clickDebouncing(llEraseDown) { vm.eraseRound.set(false) }
        clickDebouncing(rlEraseOnlyCash) { sbEraseOnlyCash.isChecked = !sbEraseOnlyCash.isChecked }
        sbEraseOnlyCash.setOnCheckedChangeListener { _, isChecked ->
            vm.eraseOnlyCash.set(
                isChecked
            )
        }
        clickDebouncing(rlEraseAfterDiscount) { sbEraseAfterDiscount.isChecked = !sbEraseAfterDiscount.isChecked }
        sbEraseAfterDiscount.setOnCheckedChangeListener { _, isChecked ->
            vm.eraseOnlyDiscount.set(
                isChecked
            )
        }
        clickDebouncing(rlEraseEnable) { sbEraseEnable.isChecked = !sbEraseEnable.isChecked }
        sbEraseEnable.setOnCheckedChangeListener { _, isChecked ->
            vm.eraseEnable.set(
                isChecked
            )
            // Only turning erase on scrolls, to the top of llEraseContainer, 200 ms later through
            // postDelayed; turning it off leaves the scroll position alone.
            if (isChecked) {
                scrollView.postDelayed({
                    scrollView.smoothScrollTo(0, llEraseContainer.top)
                }, 200)
            }
        }
        Unit
    }
}
