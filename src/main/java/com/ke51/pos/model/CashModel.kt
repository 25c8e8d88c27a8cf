/*
 * Wraps the shared OrderManager's current order for the cashier screen, passing quantity changes,
 * additions and deletions on to it and looking products up by code or keyword. Adding an OrderPro
 * applies promotions unless the line opts out, rejects non-positive quantities with a toast, and
 * tells the manager whether the line is tagged. The password for editing cart lines is read from
 * shop configuration once and then cached.
 */
package com.ke51.pos.model

import com.ke51.pos.base.model.BaseModel
import com.ke51.pos.base.other.Callback
import com.ke51.pos.module.order.model.Order
import com.ke51.pos.module.order.model.OrderPro
import com.ke51.pos.module.product.ProPoolSuper
import com.ke51.pos.module.product.model.SuperProduct
import com.ke51.pos.module.promotion.PromotionUtils
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.TaskResult
import com.ke51.pos.task.runnable.SearchSuperProTask
import com.ke51.pos.utils.OrderManager
import com.ke51.pos.utils.ShopConfUtils

class CashModel : BaseModel() {
    private val mMng = OrderManager.get()
    /**
     * Captured once when the model is created, so order and proList keep returning this instance,
     * while isOrderPro asks the manager each time.
     */
    private var mOrder = mMng.getOrder()

    val orderMng: OrderManager
        get() = mMng

    val order: Order
        get() = mOrder

    val proList: ArrayList<OrderPro>
        get() = mOrder.prolist

    fun minusPro(data: OrderPro,num:Float) {
        mMng.minusNum(data,num)
    }

    fun addProNum(data: OrderPro, v: Float) {
        mMng.addNum(data,v)
    }

    fun findProByCode(code: String, listener: ProPoolSuper.GetProductListener) {
        ProPoolSuper.findProByCode(code,listener)
    }

    var mPswForEditOrderPro: String? = null

    val pswForEditOrderPro: String
        get() {
            // Loaded lazily on first access; a missing config list or a null password becomes an
            // empty string, and that empty string is cached too.
            if (mPswForEditOrderPro == null) {
                mPswForEditOrderPro = ShopConfUtils.get().getConfList()?.editShoppingCartPsw() ?: ""
            }
            return mPswForEditOrderPro!!
        }

    fun searchProByKeyword(keyword: String, ac: Callback<TaskResult<List<SuperProduct>>>) {
        TaskManager.addTask(
            SearchSuperProTask(keyword),
            ac,
        )
    }

    fun addPro(product: SuperProduct) {
        addPro(OrderPro(product))
    }

    fun addPro(pro: OrderPro) {
        if(!pro.intercept_promotion) {
            PromotionUtils.setIfOnSale(pro)
        }
        if (pro.num <= 0) {
            toast("商品数量有误")
            return
        }
        // A line counts as tagged when it is sold by weight, is loose, or the shop splits
        // products; for example, a weighed item is tagged even with splitting turned off.
        var isTaged =
            pro.isUnitOfWeight() ||
                    pro.is_loose ||
                    ShopConfUtils.get().isSplitPro()
        mMng.addPro(pro, isTaged)
    }

    fun delPro(data: OrderPro) {
        mMng.delPro(data)
    }

    /**
     * A lambda, so callers must invoke it; it yields true only when the manager's order has at
     * least one product line.
     */
    val isOrderPro = {
        mMng.getOrder() != null &&
                mMng.getOrder().prolist != null &&
                mMng.getOrder().prolist.size > 0
    }
}
