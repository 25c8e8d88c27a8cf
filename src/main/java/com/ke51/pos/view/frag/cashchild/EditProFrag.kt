/*
 * Edits one order line's quantity, unit price, discount rate, gift flag and, in type 3, its unit.
 * Every edit of the three number fields is written onto a copy of the product so the displayed
 * total stays current. Confirm checks the fields and, by type, either changes the product in place
 * and tells OrderManager (type 1) or writes the values onto a copy handed to the callback (types 2
 * and 3). Scale readings fill the quantity when the unit is a weight unit. setPro must run first,
 * and confirm resets the type to 0.
 */
package com.ke51.pos.view.frag.cashchild

import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.TextView
import com.ke51.base.itfc.Action2
import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.base.ext.format
import com.ke51.pos.base.other.SimpleTextChangedListener
import com.ke51.pos.databinding.FragCashSubEditProBinding
import com.ke51.pos.model.EditProModel
import com.ke51.pos.module.order.model.OrderPro
import com.ke51.pos.module.tts.SpeechUtils
import com.ke51.pos.utils.DecimalUtil
import com.ke51.pos.utils.OrderManager
import com.ke51.pos.utils.ProductUtils
import com.ke51.pos.view.widget.KeyboardViewForNum
import com.ke51.pos.vm.EditProVM

/**
 * 商品编辑
 */
class EditProFrag(private val ac: Action2<OrderPro?, Int>? = null) :
    BaseFrag<FragCashSubEditProBinding, EditProVM, EditProModel>(R.layout.frag_cash_sub_edit_pro) {
    /**
     * Makes the automatic switch to a weight unit happen only once. switchUnit sets it, and
     * setPro, onResume and onHiddenChanged clear it.
     */
    private var mHasSwitchUnit = false
    /**
     * Gift flag captured in setPro, which confirm compares against to detect a gift change.
     */
    private var mIsGiftChange = false

    override fun initData() {
        vm.eventWeight.observe(this) { weight ->
            val unitKe = ProductUtils.isUnitOfWeight(vm.pro.value?.unit_name)
            // 未按重量计的商品称重超过 15 时自动切换到重量单位
            if (!mHasSwitchUnit && type == 3 && !unitKe && (weight ?: 0f) > 15) {
                // switchUnit overwrites m.lastUnit, so it is saved here and restored after, so the
                // automatic switch does not change the remembered unit.
                val lastUnit = m.lastUnit
                // getTvByUnit maps unknown units to 件, so 件 is swapped for 斤 to make sure a weight
                // unit is chosen.
                switchUnit(getTvByUnit(m.lastWeightUnit).run { if (this == b.tvUnitJian) b.tvUnitJin else this });
                m.lastUnit = lastUnit
                SpeechUtils.get().beep()
                // This reading is dropped, and the quantity is filled from the next one.
                return@observe
            }
            Log.i("EditProFrag", "weight = $weight")
            // Readings only show when the fragment is visible and the unit is counted by weight.
            if (isVisible && unitKe) {
                Log.i("EditProFrag", "weight text = $weight")
                b.tvNum.text = weight.toString()
            }
        }
    }

    private val type: Int
        get() = vm.mType.get()

    private fun onClickConfirm() {

    }

    override fun afterCreate() {
        val b = this.b
        b.tvConfirm.clickDebouncing { onClickConfirm() }
        b.tvCancel.clickDebouncing { ac?.invoke(null, 0) }
        b.ivClose.clickDebouncing { ac?.invoke(null, 0) }
        // Picking the quantity field turns scale input back on.
        b.tvNum.clickDebouncing {
            b.keyboard.setTextView(b.tvNum, 4)
            VM.enableFetchWeight.set(true)
        }
        b.tvUnitJian.clickDebouncing { switchUnit(b.tvUnitJian) }
        b.tvUnitJin.clickDebouncing { switchUnit(b.tvUnitJin) }
        b.tvUnitKg.clickDebouncing { switchUnit(b.tvUnitKg) }
        b.tvSinglePrice.clickDebouncing { b.keyboard.setTextView(b.tvSinglePrice, 2) }
        b.tvDiscountRate.clickDebouncing { b.keyboard.setTextView(b.tvDiscountRate, 2) }
        b.rlGift.clickDebouncing { b.sbGift.isChecked = !b.sbGift.isChecked }

        b.sbGift.setOnCheckedChangeListener { _, isChecked -> VM.updateProGift(isChecked) }
        b.keyboard.setKeyboardOnClickListener(object : KeyboardViewForNum.KeyboardOnClickListener {
            override fun onClickConfirm() {}
            override fun onClickView(v: View?) {
                // Typing a key while the quantity field is the target stops the scale, so typed
                // digits are not replaced by readings.
                if (b.keyboard.textView == b.tvNum)
                    VM.enableFetchWeight.set(false)
            }

            override fun onClickDelete() {

            }
        })
        val watcher: TextWatcher = object : SimpleTextChangedListener() {
            // Guards against this listener re-entering while the total is being set.
            var hold = false
            override fun onTextChanged(s: String?) {
                val pro = VM.getCopyPro() ?: return
                if (hold) return
                val num = DecimalUtil.trim(b.tvNum.text.toString(), 5)
                if (pro.num != num) pro.num = num

                // The field is out of 10; "85" gives 8.5 and "100" gives 10.
                val discountRate: Float =
                    DecimalUtil.trim(DecimalUtil.trim(b.tvDiscountRate.text.toString(), 2).div(10), 2)
                pro.setDiscountRate(discountRate)

                val price = DecimalUtil.trim(b.tvSinglePrice.text.toString(), 2)
                pro.price = price

                hold = true

                VM.totalPrice.set(pro.getRealPrice().format())
                hold = false
            }
        }
        b.tvNum.addTextChangedListener(watcher)
        b.tvSinglePrice.addTextChangedListener(watcher)
        b.tvDiscountRate.addTextChangedListener(watcher)
        // The unit price field is the keyboard's starting target.
        b.keyboard.setTextView(b.tvSinglePrice, 2)

        b.tvConfirm.clickDebouncing {
            val pro = VM.pro.value ?: return@clickDebouncing

            val num = DecimalUtil.trim(b.tvNum.text.toString(), 5)
            // Quantity must be in (0, 10000].
            if (num <= 0 || num > 10000) {
                toast("错误的商品数量")
                return@clickDebouncing
            }
            val discountRate: Float =
                DecimalUtil.trim(DecimalUtil.trim(b.tvDiscountRate.text.toString(), 2).div(10), 2)
            // Only rates in (0, 10] pass; "120" becomes 12 and is rejected.
            if (discountRate <= 0 || discountRate > 10) {
                toast("错误的折扣率")
                return@clickDebouncing
            }
            val price = DecimalUtil.trim(b.tvSinglePrice.text.toString(), 2)
            // Unit price must be in (0, 100000].
            if (price <= 0 || price > 100000) {
                toast("错误的单价")
                return@clickDebouncing
            }
            // Weight units need a stable reading before saving.
            if (ProductUtils.isUnitOfWeight(pro.unit_name) && !VM.mIsStable) {
                toast("重量不稳定")
                return@clickDebouncing
            }

            val num2 = DecimalUtil.trim(b.tvNum.text.toString(), 5)

            val type = this.type
            when (type) {
                1 -> {
                    // 只操作 pro 本身
                    pro.price = price
                    pro.setDiscountRate(discountRate)
                    if (pro.num != num2) {
                        pro.num = num2
                    }
                    // True when the gift switch now differs from the state captured in setPro.
                    val isGiftChange = mIsGiftChange != pro.isGift
                    OrderManager.get().onEdit(pro, isGiftChange)
                    ac?.invoke(pro, type)
                }
                2, 3 -> {
                    // 修改副本后交给回调处理
                    val copyPro = VM.getCopyPro()
                    if (copyPro != null) {
                        copyPro.price = price
                        copyPro.setDiscountRate(discountRate)
                        copyPro.num = num2
                        copyPro.setGift(pro.isGift)
                        ac?.invoke(copyPro, type)
                    }
                }
                else -> {}
            }
            // Clearing and setting type 0 leaves the editor empty until the next setPro.
            VM.clear()
            setType(0)
        }
    }

    private fun setType(type: Int) {
        vm.mType.set(type)
    }

    private fun switchUnit(tv: TextView) {
        // Set before the null check, so it is set even when there is no product.
        mHasSwitchUnit = true
        val pro = vm.pro.value ?: return
        pro.unit_name = tv.text.toString()
        b.tvUnitJian.isSelected = false
        b.tvUnitJin.isSelected = false
        b.tvUnitKg.isSelected = false
        tv.isSelected = true
        val unitName = tv.text.toString()
        // Weight units turn on scale input and record the weight unit; count units stop it and
        // reset the quantity to 1.
        if (ProductUtils.isUnitOfWeight(unitName)) {
            vm.enableFetchWeight.set(true)
            m.setLastWeight(unitName)
        } else {
            vm.enableFetchWeight.set(false)
            b.tvNum.text = "1"
        }

        m.lastUnit = unitName

        vm.unitName.set("数/重($unitName)")
    }

    fun setPro(pro: OrderPro?, type: Int = 1) {
        // A null product is ignored, and type and state stay as they were.
        pro ?: return
        setType(type)
        b.keyboard.setFirstClick(true)
        b.keyboard.setTextView(b.tvSinglePrice, 2)
        // Must come before switchUnit, which reads vm.pro.
        vm.setPro(pro)

        if (type == 3) {
            vm.showUnitSwitch.set(true)
            // Restores the last chosen unit. That sets mHasSwitchUnit, so it is cleared after to
            // allow the automatic switch.
            switchUnit(getTvByUnit(m.lastUnit))
            mHasSwitchUnit = false
            // Scale input stays on in type 3 even when the restored unit is a count unit.
            vm.enableFetchWeight.set(true)
        } else {
            vm.enableFetchWeight.set(ProductUtils.isUnitOfWeight(pro.unitName))
            vm.showUnitSwitch.set(false)
        }

        b.sbGift.isChecked = pro.isGift
        mIsGiftChange = pro.isGift
    }

    private fun getTvByUnit(unit: String?): TextView {
        val tv: TextView = when (unit) {
            "件" -> {
                b.tvUnitJian
            }
            "斤" -> {
                b.tvUnitJin
            }
            "公斤" -> {
                b.tvUnitKg
            }
            else -> b.tvUnitJian
        }
        return tv
    }

    /**
     * Showing the fragment again allows the automatic unit switch again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) return
        mHasSwitchUnit = false;
    }

    override fun onResume() {
        super.onResume()
        mHasSwitchUnit = false;
    }
}
