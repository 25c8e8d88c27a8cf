/*
 * Keeps the chosen payment style for quick accounting as a number, plus the order item being
 * accounted. A radio button id from the view maps to a style code, and getCurrPayStyle turns that
 * code back into a label.
 */
package com.ke51.pos.vm

import androidx.lifecycle.MutableLiveData
import com.ke51.pos.R
import com.ke51.pos.base.BaseVM
import com.ke51.pos.live.LiveDataInt
import com.ke51.pos.model.AccountQuickModel
import com.ke51.pos.module.order.model.OrderPro

class AccountQuickVM: BaseVM<AccountQuickModel>() {
    var payStyle = LiveDataInt(0)
    val pro = MutableLiveData<OrderPro?>()

    override fun onCreate() {
    }

    override fun render() {
    }

    fun updatePayStyle(checkId: Int) {
        // Any id other than the two known radio buttons falls back to style 0, which shows the
        // third, default label.
        payStyle.postValue(when(checkId) {
            R.id.rb_pay_weixin -> 1
            R.id.rb_pay_zhifubao -> 2
            else -> 0
        })
    }

    fun getCurrPayStyle(): String {
        return when(payStyle.get()) {
            1 -> "微信收款码记账"
            2 -> "支付宝收款码记账"
            else -> "现金支付"
        }
    }

    fun setPro(pro: OrderPro?) {
        // A null item is ignored, so the item posted last stays in place.
        if (pro == null) return
        this.pro.postValue(pro)
    }
}
