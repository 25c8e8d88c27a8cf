/*
 * Lists payment methods in item_pay_style rows, each showing the method's name and its amount
 * formatted through DecimalUtil. attachRv binds the adapter to the caller's list and sets a
 * vertical LinearLayoutManager. Unlike the other adapters, it takes no callback from the caller.
 */
package com.ke51.pos.view.adapter

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ke51.pos.R
import com.ke51.pos.module.order.model.PayMethod
import com.ke51.pos.utils.DecimalUtil

class PayStyleAdapter(
    context: Context,
    data: MutableList<PayMethod>
) : SimpleRecycleViewAdapter<PayMethod>(context, data, R.layout.item_pay_style) {


    override fun setup(
        holder: SimpleRecyclerHolder,
        position: Int,
        data:PayMethod
    ) {
        holder.findView<TextView>(R.id.tv_pay_name).text = data.name
        holder.findView<TextView>(R.id.tv_pay_price).text = DecimalUtil.format(data.price)
    }

    companion object {

        fun attachRv(
            context: Context, data:MutableList<PayMethod>, rv:RecyclerView) {
            val adapter = PayStyleAdapter(context, data)
            adapter.setOnItemClickListener(object : SimpleRecycleViewAdapter.OnItemClickListener<PayMethod> {
                override fun onItemClick(data: PayMethod?, position: Int) {

                }
            })
            rv.adapter = adapter
            rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
    }
}
