/*
 * Binds a list of delivery orders into item_takeaway_order rows and sends row taps back to a
 * caller-supplied Action2. The companion attachRv is the entry point: it builds the adapter from a
 * copy of the list, installs the click bridge and gives the RecyclerView a vertical layout. For
 * each row, setup fills the cells from the order. It then passes the status text to
 * setTextColorByState, which picks colors for a fixed set of status strings.
 */
package com.ke51.pos.view.adapter

import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ke51.base.itfc.Action2
import com.ke51.pos.R
import com.ke51.pos.module.order.model.OrderDelivery

class OrderDeliveryAdapter(context: Context,
                         data: List<OrderDelivery>,
                         private val ac: Action2<Int, OrderDelivery>
) : SimpleRecycleViewAdapter<OrderDelivery>(context, data.toMutableList(), R.layout.item_takeaway_order) {

    override fun setup(holder: SimpleRecyclerHolder, position: Int, data: OrderDelivery) {
        // Row backgrounds alternate by position parity: rows 0, 2 and 4 get white, and rows 1, 3
        // and 5 get the grey color resource.
        if (position%2 == 0){
            holder.findView<LinearLayout>(R.id.ll_bg).setBackgroundResource(R.color.white)
        }else{
            holder.findView<LinearLayout>(R.id.ll_bg).setBackgroundResource(R.color.color_e6e6e6)
        }
        // The index shown is one-based, so position 0 displays "1".
        holder.findView<TextView>(R.id.tv_index).text = (position + 1).toString()
        holder.findView<TextView>(R.id.tv_no).text = data.no

        /** 订单列表界面 需要隐藏姓名 ***/
        holder.findView<TextView>(R.id.tv_name).text = "####"
        holder.findView<TextView>(R.id.tv_amount).text = "¥${data.price}"

        holder.findView<TextView>(R.id.tv_tel).text = data.tel
        holder.findView<TextView>(R.id.tv_time).text = data.create_time
        val tv_from = holder.findView<TextView>(R.id.tv_from)
        // When order_type is null, the source column falls back to data.type. Otherwise an
        // order_type that contains either platform name is replaced by that platform's fixed
        // label, and any other value is shown as is.
        if (data.order_type == null){
            tv_from.text = data.type
        }else{
            if (data.order_type!!.contains("美团")) {
                tv_from.text = "美团外卖"
            } else if(data.order_type!!.contains("饿了么")){
                tv_from.text = "饿了么外卖"
            }else{
                tv_from.text = data.order_type
            }
        }

        val tv_state = holder.findView<TextView>(R.id.tv_state)
        tv_state.text = data.status
        setTextColorByState(tv_state,data.status)
    }

    /**
     * Only the five listed status strings change colors, and three of them also set a background.
     * Any other status, or null, leaves the view's current colors as they were.
     */
    private fun setTextColorByState(tv: TextView, status: String?) {
        when (status) {
            "待确认" -> {
                tv.setTextColor(Color.parseColor("#FF6633"))
                tv.setBackgroundColor(Color.parseColor("#FFF4F0"))
            }
            "待售后" -> {
                tv.setTextColor(Color.parseColor("#F76535"))
            }
            "制作中" -> {
                tv.setTextColor(Color.parseColor("#02B45E"))
                tv.setBackgroundColor(Color.parseColor("#F4FFF5"))
            }
            "配送中" -> {
                tv.setTextColor(Color.parseColor("#4B74FF"))
                tv.setBackgroundColor(Color.parseColor("#F5F7FF"))
            }
            "待提货" -> {
                tv.setTextColor(Color.parseColor("#56a36c"))
            }
        }
    }

    companion object {

        fun attachRv(context: Context,
                     rv: RecyclerView,
                     data: List<OrderDelivery>,
                     ac: Action2<Int, OrderDelivery>) {
            val adapter = OrderDeliveryAdapter(context, data, ac)
            adapter.setOnItemClickListener(object : OnItemClickListener<OrderDelivery> {
                override fun onItemClick(data: OrderDelivery?, position: Int) {
                    // Taps whose item is null are dropped, so ac only receives a non-null order
                    // together with its adapter position.
                    if (data != null)
                        ac.invoke(position, data)
                }
            })
            rv.adapter = adapter
            rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }

    }
}
