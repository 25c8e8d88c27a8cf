/*
 * Category picker popup filled at construction with the shop's category list, passing "0" as the
 * second setData argument.
 */
package com.ke51.pos.view.widget.dialog

import android.content.Context

import com.ke51.pos.model.bean.Cate
import com.ke51.pos.utils.ShopConfUtils

class CateListPopupWindow(cnt: Context) : OptionalSecondPopupWindow<Cate?>(cnt) {

    init {
        setData(ShopConfUtils.getCateList(), "0")
    }
}
