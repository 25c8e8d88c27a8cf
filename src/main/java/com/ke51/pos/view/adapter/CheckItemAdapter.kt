/*
 * Shows named toggle items as rows, each with a switch that mirrors the item's checked flag. The
 * switch itself cannot be operated, so the only way to change state is the row click that attachRv
 * installs. That click flips the item's flag in place, rebinds the row, and then reports the item
 * to the callback.
 */
package com.ke51.pos.view.adapter

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ke51.base.itfc.Action
import com.ke51.pos.R
import com.ke51.pos.base.ext.setItemSpec
import com.ke51.pos.model.bean.CheckSetItem
import com.xuexiang.xui.widget.button.switchbutton.SwitchButton

class CheckItemAdapter(context: Context, data: MutableList<CheckSetItem>) :
    SimpleRecycleViewAdapter<CheckSetItem>(context, data, R.layout.item_check_set) {

    override fun setup(holder: SimpleRecyclerHolder, position: Int, data: CheckSetItem) {
        val tv: TextView = holder.findView(R.id.tv)
        val sb: SwitchButton = holder.findView(R.id.sb)
        sb.isChecked = data.checked
        // Clearing the listener and clickability stops the switch from toggling itself, so it
        // cannot drift from data.checked.
        sb.setOnClickListener(null)
        sb.isClickable = false
        tv.text = data.name
    }


    companion object {
        fun attachRv(context: Context, data: MutableList<CheckSetItem>, rv: RecyclerView, ac: Action<CheckSetItem>) {
            val adapter = CheckItemAdapter(context, data)
            adapter.setOnItemClickListener(object : OnItemClickListener<CheckSetItem> {
                override fun onItemClick(data: CheckSetItem?, position: Int) {
                    if (data != null) {
                        data.checked = !data.checked
                        // Rebinding makes setup copy the new flag into the switch before the
                        // callback sees the item.
                        adapter.notifyItemChanged(position)
                        ac.invoke(data)
                    }
                }
            })
            rv.adapter = adapter
            rv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // The spacing values give a 2-unit gap on one side of each row.
            rv.setItemSpec(0f, 2f, 0f, 0f)
        }
    }
}
