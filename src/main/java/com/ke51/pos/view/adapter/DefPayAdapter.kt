/*
 * Shows a horizontal picker of payment items in which one position is highlighted. mSelectIndex is
 * the shared state. setup marks a row's root view and name as selected when its position equals
 * that index. The click listener installed by attachRv updates the index, redraws every row and
 * then reports the new position.
 */
package com.ke51.pos.view.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ke51.base.itfc.Action
import com.ke51.pos.R
import com.ke51.pos.base.ext.setItemSpec
import com.ke51.pos.model.bean.PayItem

class DefPayAdapter(context: Context, data: MutableList<PayItem> ) :
    SimpleRecycleViewAdapter<PayItem>(context, data, R.layout.item_def_pay) {

    /**
     * Position of the highlighted row; it is not range-checked, so an out-of-range value
     * highlights nothing.
     */
    var mSelectIndex = 0


    override fun setup(holder: SimpleRecyclerHolder, position: Int, data: PayItem) {
        val isSelect = mSelectIndex == position
        holder.findView<View>(R.id.root).isSelected = isSelect
        val tv: TextView = holder.findView(R.id.tv_name)
        val iv: ImageView = holder.findView(R.id.iv)
        iv.setImageResource(data.icon)
        tv.text = data.name
        tv.isSelected = isSelect
    }


    companion object {

        fun attachRv(
            context: Context,
            data: MutableList<PayItem>,
            def: Int = 0,
            rv: RecyclerView,
            ac: Action<Int>,
        ) {
            val adapter = DefPayAdapter(context, data)
            adapter.setOnItemClickListener(object : OnItemClickListener<PayItem> {
                override fun onItemClick(data: PayItem?, position: Int) {
                    adapter.mSelectIndex=position
                    // A full refresh is used because the previously highlighted position is not
                    // kept, and that row also has to be redrawn.
                    adapter.notifyDataSetChanged()
                    ac.invoke(position)
                }
            })
            // def is set before the adapter is attached, so the first bind already shows it; with
            // the default 0, the first item starts selected.
            adapter.mSelectIndex=def
            rv.adapter = adapter
            rv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            rv.setItemSpec(0f, 0f, 6f, 6f)
        }
    }
}
