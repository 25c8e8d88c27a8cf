/*
 * Builds a quick-bookkeeping order without real products from an amount typed on the on-screen
 * keyboard. The order has one placeholder item and one payment entry using the currently selected
 * pay style. It is handed to the caller through ac, which receives null when the panel is closed.
 */
package com.ke51.pos.view.frag.cashchild

import com.ke51.base.itfc.Action2
import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.databinding.FragCashSubQuickAccountBinding
import com.ke51.pos.model.AccountQuickModel
import com.ke51.pos.module.order.model.Order
import com.ke51.pos.module.order.model.OrderPro
import com.ke51.pos.module.order.model.PayMethod
import com.ke51.pos.utils.DecimalUtil
import com.ke51.pos.vm.AccountQuickVM

/**
 * ac receives (null, 0) on close and (order, 0) on confirm.
 */
class AccountQuickFrag(val ac: Action2<Order?, Int>? = null) :
    BaseFrag<FragCashSubQuickAccountBinding, AccountQuickVM, AccountQuickModel>(R.layout.frag_cash_sub_quick_account) {

    override fun initData() {
    }

    override fun afterCreate() {
        // -1 means the group was cleared, which would not be a valid style to store.
        b.rgPayStyle.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId != -1) vm.updatePayStyle(checkedId)
        }
        // Keyboard input is written straight into tvPrice, which confirm reads back.
        b.keyboard.setTextView(b.tvPrice)
        b.ivClose.clickDebouncing {
            ac?.invoke(null, 0)
        }
        b.tvConfirm.clickDebouncing {
            val price = DecimalUtil.trim(b.tvPrice.text.toString(), 2)
            // Accepted range is above 0 up to 100000; for example "0.00" or "150000" shows the
            // prompt and builds no order.
            if (price <= 0 || price > 100000f) {
                toast("请输入记账金额")
                return@clickDebouncing
            }
            val orderPro = OrderPro()
            orderPro.proid = "0"
            orderPro.name = "快速记账商品"
            orderPro.price = price
            orderPro.num = 1f
            orderPro.unit_name = "件"
            orderPro.no = "1"

            val order = Order()
            val prolist: ArrayList<OrderPro> = ArrayList()
            prolist.add(orderPro)
            order.prolist = prolist

            val paymethodlist: ArrayList<PayMethod> = ArrayList()
            val tmpPayMethod = PayMethod()
            tmpPayMethod.name = vm.getCurrPayStyle()
            tmpPayMethod.price = price
            paymethodlist.add(tmpPayMethod)
            order.paymethod_list = paymethodlist

            // finish_time is Unix seconds, and create_time is set to the same value because the
            // order is created and finished at once.
            order.setSerialNo(0)
            order.finish_time = "${System.currentTimeMillis() / 1000L}"
            order.create_time = order.finish_time
            order.remark = "无商品快速记账"
            ac?.invoke(order, 0)
        }
    }

    /**
     * Resets the display to "0.00" and marks the next key press as a first click.
     */
    fun clearPrice(){
        b.keyboard.setFirstClick(true)
        b.tvPrice.text = "0.00"
    }
}
