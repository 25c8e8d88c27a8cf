/*
 * Extends the quick product creation dialog for a given barcode. A created product is wrapped as
 * an order line flagged quick_create_flag with a 新建商品 tip and handed to the cash fragment's cart,
 * and then a product data-change event is posted.
 */
package com.ke51.pos.view.frag

import com.ke51.pos.base.BaseAct
import com.ke51.pos.module.event.DataChangeEvent
import com.ke51.pos.module.order.model.OrderPro
import com.ke51.pos.module.product.model.SuperProduct
import com.ke51.pos.view.dialog.QuickCreateProDialog
import org.greenrobot.eventbus.EventBus

class CashQuickCreateDialog(barcode: String, private val cashFrag: CashFrag, act: BaseAct<*, *, *>) :
    QuickCreateProDialog(act, barcode) {

    override fun ok(pro: SuperProduct?) {
        val orderPro = OrderPro(pro)
        orderPro.quick_create_flag = true
        orderPro.putAttachValue("tip", "新建商品")
        cashFrag.preAdd2ShoppingCart(
            orderPro
        )
        EventBus.getDefault().post(DataChangeEvent(DataChangeEvent.TYPE_PRO))
    }
}
