/*
 * Holds the edit panel state for one order product. setPro copies the product's fields into
 * formatted LiveData strings, and getCopyPro lazily makes one copy for editing, while
 * updateProGift changes the real product. The scale is opened 400 ms after creation, and this VM
 * is registered as a scale watcher on resume and removed on pause and destroy. While it is
 * registered and visible, readings are converted to the product's unit and sent through
 * eventWeight.
 */
package com.ke51.pos.vm

import androidx.lifecycle.MutableLiveData
import com.ke51.pos.base.BaseVM
import com.ke51.pos.base.ext.format
import com.ke51.pos.base.ext.trim
import com.ke51.pos.live.LiveDataBoolean
import com.ke51.pos.live.LiveDataFloat
import com.ke51.pos.live.LiveDataInt
import com.ke51.pos.live.LiveDataString
import com.ke51.pos.model.EditProModel
import com.ke51.pos.module.hardware.scales.ScalesManager
import com.ke51.pos.module.hardware.scales.interfaces.WeightParsedListener
import com.ke51.pos.module.order.model.OrderPro
import com.ke51.pos.task.TaskManager
import com.ke51.pos.utils.ProductUtils

class EditProVM : BaseVM<EditProModel>(), WeightParsedListener {


    override fun render() {

    }

    override fun onCreate() {
        // The scale is opened after a 400 ms delay through TaskManager rather than directly in
        // onCreate.
        TaskManager.delay({ ScalesManager.get().open() }, 400L)
    }

    override fun onResume() {
        super.onResume()
        ScalesManager.get().addWatcher(this)
    }

    override fun onPause() {
        super.onPause()
        ScalesManager.get().removeWatcher(this)
    }

    var mCopy: OrderPro? = null

    val pro: MutableLiveData<OrderPro> = MutableLiveData<OrderPro>()

    val num = LiveDataString()

    var mIsStable: Boolean = true // 重量是否稳定

    fun setPro(pro: OrderPro?) {
        pro ?: return
        this.pro.setValue(pro)
        originalPrice.set(pro.original_price.format())
        totalPrice.set(pro.getRealPrice().format())
        singlePrice.set(pro.price.format())
        num.set(pro.num.trim(4).toString())
        // The rate is multiplied by 10 before formatting, e.g. 0.85 becomes 8.5.
        discountRate.set((pro.getDiscountRate() * 10).format())
        unitName.set("数/重(${pro.getUnitName()})")
        // Dropping the old copy makes the next getCopyPro copy this product rather than the
        // previous one.
        mCopy = null
    }


    /* 获得拷贝对象 */
    fun getCopyPro(): OrderPro? {
        // The copy is made once and reused until setPro or clear resets mCopy; while pro is null
        // it stays null and is retried on the next call.
        if (mCopy == null) {
            mCopy = pro.value?.copy()
        }
        return mCopy
    }

    // 更新真实商品的赠品信息
    fun updateProGift(isGift: Boolean) {
        val real = pro.value ?: return
        real.setGift(isGift)
        if (!isGift) {
            // Removing the gift flag also cancels the real product's discount.
            real.cancelDiscount()
        }
    }


    fun clear() {
        mCopy = null
        pro.setValue(null)
        num.set("")
        originalPrice.set("")
        totalPrice.set("")
        singlePrice.set("")
        discountRate.set("")
        unitName.set("")
        // Clearing restores weight fetching, which may have been switched off for the previous
        // product.
        enableFetchWeight.set(true)
    }

    // 监听电子秤数据变化
    override fun onWeightParsed(weight: Float) {
        // Readings are ignored unless mIsVisual is true.
        if (!mIsVisual) return
        val pro = pro.value ?: return
        if (!pro.isUnitOfWeight() && mType.get() != 3) {
            return
        }

        // Because && binds tighter than ||, mType 3 forwards the weight even when
        // enableFetchWeight is false.
        if (enableFetchWeight.get() && pro.isUnitOfWeight() || mType.get() == 3) {
            val weight = ProductUtils.getWeightByUnit(weight, pro.getUnitName())
            eventWeight.postValue(weight)
        }
    }

    /**
     * onWeightKeep marks the reading as stable and onFloating marks it as unstable.
     */
    override fun onWeightKeep(weight: Float) {
        mIsStable = true
    }

    override fun onFloating() {
        mIsStable = false
    }

    override fun onDestroy() {
        super.onDestroy()
        ScalesManager.get().removeWatcher(this)
    }


    val originalPrice = LiveDataString()// 原价
    val totalPrice = LiveDataString() // 合计
    val singlePrice = LiveDataString() // 单价
    val discountRate = LiveDataString() // 折扣
    val unitName = LiveDataString() // 单位 数/重
    val eventWeight = LiveDataFloat() // 重量

    // 是否允许抓取电子秤重量
    val enableFetchWeight = LiveDataBoolean(true)
    /* 是否显示单位切换 */
    val showUnitSwitch = LiveDataBoolean(false)
    val mType = LiveDataInt(0)

}
