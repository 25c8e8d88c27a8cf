/*
 * Supplier picker popup filled at construction with the shop's supplier list.
 */
package com.ke51.pos.view.widget.dialog

import android.content.Context

import com.ke51.pos.model.bean.Supplier
import com.ke51.pos.utils.ShopConfUtils

class SupplierListPopupWindow(cnt: Context) : OptionalPopupWindow<Supplier>(cnt){

    init {
        setData(ShopConfUtils.getSupplierList())
    }
}
