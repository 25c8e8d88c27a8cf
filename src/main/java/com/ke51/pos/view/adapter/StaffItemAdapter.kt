/*
 * Binds staff records into rows of a vertical list with alternating white and grey backgrounds and
 * a 1-based index column. Each row's three action views report through one callback, which
 * receives an action code, the row position and the record. attachRv creates the adapter and sets
 * a vertical LinearLayoutManager on a RecyclerView in one call.
 */
package com.ke51.pos.view.adapter

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ke51.base.itfc.Action3
import com.ke51.pos.R
import com.ke51.pos.module.staff.StaffInfo

class StaffItemAdapter(context: Context, data: MutableList<StaffInfo>, private val ac: Action3<Int, Int, StaffInfo>) : SimpleRecycleViewAdapter<StaffInfo>(context, data, R.layout.item_staff_info) {
    override fun setup(holder: SimpleRecyclerHolder, position: Int, data: StaffInfo) {
        // Even positions are white and odd ones grey, so the first row, position 0, is white and
        // shows index 1.
        if (position % 2 == 0) {
            holder.findView<LinearLayout>(R.id.ll_bg).setBackgroundResource(R.color.white)
        } else {
            holder.findView<LinearLayout>(R.id.ll_bg).setBackgroundResource(R.color.color_e6e6e6)
        }
        holder.findView<TextView>(R.id.tv_index).text = (position + 1).toString()
        holder.findView<TextView>(R.id.tv_no).text = data.no
        holder.findView<TextView>(R.id.tv_name).text = data.name
        holder.findView<TextView>(R.id.tv_tel).text = data.tel
        // The codes are 0 for the permission view, 1 for password update and 2 for delete.
        // Position and data are captured at bind time, so a row that moves without being rebound
        // reports its old position.
        holder.findView<TextView>(R.id.tv_permission).setOnClickListener { ac.invoke(0, position, data) }
        holder.findView<TextView>(R.id.tv_pwd_update).setOnClickListener { ac.invoke(1, position, data) }
        holder.findView<TextView>(R.id.tv_del).setOnClickListener { ac.invoke(2, position, data) }
    }

    companion object {
        fun attachRv(context: Context, rv: RecyclerView, data: MutableList<StaffInfo>, ac: Action3<Int, Int, StaffInfo>) {
            rv.adapter = StaffItemAdapter(context, data, ac)
            rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
    }
}
