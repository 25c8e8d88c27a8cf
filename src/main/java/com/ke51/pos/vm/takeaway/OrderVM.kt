package com.ke51.pos.vm.takeaway

import com.ke51.pos.R
import com.ke51.pos.base.BaseVM
import com.ke51.pos.live.LiveDataInt
import com.ke51.pos.model.takeaway.OrderModel

/**
 * Takeaway order list: which state tab is checked (0 all, 1 to confirm, 2 in production,
 * 3 delivering; the layout colours its buttons from it) and the status sent with the list request.
 */
class OrderVM : BaseVM<OrderModel>() {
    val orderState = LiveDataInt(0)

    // Status of the checked tab; null lists every status.
    var orderCurrState: String? = null

    override fun onCreate() {
    }

    override fun render() {
    }

    fun updateOrderStatus(checkedId: Int) {
        // The tab number drives the button colours. The status set below is what the list request
        // filters on.
        orderState.value = when (checkedId) {
            R.id.rb_confirm_ing -> 1
            R.id.rb_product_ing -> 2
            R.id.rb_delivery_ing -> 3
            else -> 0
        }
        // Kept in step with orderState, since both come from the same checkedId.
        orderCurrState = getOrderStatus(checkedId)
    }

    /**
     * Returns null for the all tab and for any id not listed here.
     */
    fun getOrderStatus(checkedId: Int): String? {
        return when (checkedId) {
            R.id.rb_confirm_ing -> "待确认"
            R.id.rb_product_ing -> "制作中"
            R.id.rb_delivery_ing -> "配送中"
            else -> null
        }
    }
}
