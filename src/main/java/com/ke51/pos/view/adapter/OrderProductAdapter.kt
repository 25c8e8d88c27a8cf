/*
 * Shows the product lines of a suspended order in item_takeaway_product rows and computes each
 * line's amount from its price and quantity. attachRv creates the adapter over the caller's list
 * and forwards non-null row taps to ac with their position. It also gives the RecyclerView a
 * vertical layout.
 */
package com.ke51.pos.view.adapter

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ke51.base.itfc.Action2
import com.ke51.pos.R
import com.ke51.pos.model.bean.SuspenseOrderDetail

class OrderProductAdapter(
    context: Context,
    data: MutableList<SuspenseOrderDetail.Order.ProductList>,
    private val ac: Action2<Int, SuspenseOrderDetail.Order.ProductList>
) : SimpleRecycleViewAdapter<SuspenseOrderDetail.Order.ProductList>(
    context,
    data,
    R.layout.item_takeaway_product
) {

    override fun setup(
        holder: SimpleRecyclerHolder,
        position: Int,
        data: SuspenseOrderDetail.Order.ProductList
    ) {
        holder.findView<TextView>(R.id.tv_name).text = data.product_name
        holder.findView<TextView>(R.id.tv_no).text = data.product_id

        // Both values are converted to Double for display, so a quantity of 2 shows as "2.0". The
        // line amount is price times quantity formatted to two decimals: a price of 3.5 and a
        // quantity of 2 give "¥7.00".
        val productNum = data.num.toDouble()
        val productPrice = data.price.toDouble()
        holder.findView<TextView>(R.id.tv_price).text = productPrice.toString()
        holder.findView<TextView>(R.id.tv_num).text = productNum.toString()
        holder.findView<TextView>(R.id.tv_amount).text =
            "¥" + String.format("%.2f", productPrice * productNum)
    }

    companion object {

        fun attachRv(
            context: Context,
            rv: RecyclerView,
            data: MutableList<SuspenseOrderDetail.Order.ProductList>,
            ac: Action2<Int, SuspenseOrderDetail.Order.ProductList>
        ) {
            val adapter = OrderProductAdapter(context, data, ac)
            adapter.setOnItemClickListener(object :
                OnItemClickListener<SuspenseOrderDetail.Order.ProductList> {
                override fun onItemClick(data: SuspenseOrderDetail.Order.ProductList?, position: Int) {
                    // Null items are ignored rather than passed to ac.
                    if (data != null)
                        ac.invoke(position, data)
                }
            })
            rv.adapter = adapter
            rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }

    }
}
