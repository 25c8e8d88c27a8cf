/*
 * Turns a checked radio-button id into a barcode state and label for the new-product screen.
 * updateOrderStatus writes both LiveData fields, while getOrderStatus only returns text.
 */
package com.ke51.pos.vm

import com.ke51.pos.R
import com.ke51.pos.base.BaseVM
import com.ke51.pos.live.LiveDataInt
import com.ke51.pos.live.LiveDataString
import com.ke51.pos.model.ProNewModel

class ProNewVM : BaseVM<ProNewModel>() {



    /**
     * 选择条码状态
     */
    var selBarcodeState = LiveDataInt(0)

    /**
     * Starts as 标准条码 to match the initial state 0.
     */
    var barcodeStr = LiveDataString("标准条码")

    override fun render() {
    }

    override fun onCreate() {

    }

    /**
     * 更新条码状态
     */
    fun updateOrderStatus(checkId: Int) {
        // rb_confirm_ing gives 1 with 非标条码. rb_order_all gives 0 with 标准条码. Any other id gives 0
        // with 全部.
        selBarcodeState.set(if (checkId == R.id.rb_confirm_ing) {1} else{0})

        barcodeStr.set(
           when(checkId){
               R.id.rb_confirm_ing -> "非标条码"
               R.id.rb_order_all -> "标准条码"
               else -> "全部"
           })
    }

    /**
     * 获取状态文字
     */
    fun getOrderStatus(checkId: Int):String {
       // Reads only the id, not the stored state: rb_confirm_ing gives 待确认 and every other id
       // gives 标准条码.
       return if (checkId == R.id.rb_confirm_ing) {"待确认"} else{"标准条码"}
    }

}
