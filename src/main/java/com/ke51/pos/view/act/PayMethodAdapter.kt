/*
 * Recycler adapter that lists the order's pays, one item_pay_method_pay2 row each. Each row shows
 * the pay's name, its type and its price as formatted by the pay screen.
 */
package com.ke51.pos.view.act

import android.widget.TextView

import com.ke51.pos.R
import com.ke51.pos.module.order.model.PayMethod
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter

import java.util.ArrayList

class PayMethodAdapter(private val payAct: PayAct, list: ArrayList<PayMethod>) :
    SimpleRecycleViewAdapter<PayMethod>(
        payAct, list,
        R.layout.item_pay_method_pay2
    ) {
    override fun setup(holder: SimpleRecycleViewAdapter.SimpleRecyclerHolder, position: Int, data: PayMethod) {
        holder.apply {
            val tvName: TextView = holder.findView(R.id.item_tv_name)
            val tvType: TextView = holder.findView(R.id.item_tv_type)
            val tvPrice: TextView = holder.findView(R.id.item_tv_price)
            tvName.text = data.name
            tvType.text = data.type
            // The price goes through payAct.format instead of raw float text.
            tvPrice.text = payAct.format(data.price)
        }
    }
}
