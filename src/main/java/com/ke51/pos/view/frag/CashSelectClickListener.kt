/*
 * Item click handler for an optional-product popup: the clicked product is passed to the callback,
 * and then the popup is dismissed.
 */
package com.ke51.pos.view.frag

import com.ke51.pos.base.other.Callback
import com.ke51.pos.module.product.model.SuperProduct
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter
import com.ke51.pos.view.widget.dialog.OptionalProductPopupWindow

class CashSelectClickListener(
    private val callback: Callback<SuperProduct>,
    private val pop: OptionalProductPopupWindow<SuperProduct>,
) : SimpleRecycleViewAdapter.OnItemClickListener<SuperProduct> {
    override fun onItemClick(data: SuperProduct?, position: Int) {
        callback.callback(data as SuperProduct)
        pop.dismiss()
    }
}
