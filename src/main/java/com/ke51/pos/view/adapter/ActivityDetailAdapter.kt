/*
 * Binds activity detail records into list rows that show a date, an amount, a settlement label and
 * a weekday, and attaches that list to a vertical RecyclerView. attachRv builds the adapter,
 * forwards each row click with its position and record to the caller's callback, and installs the
 * layout manager. setup fills one row from one record and hands the state and weekday text to two
 * private helpers.
 */
package com.ke51.pos.view.adapter

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ke51.base.itfc.Action2
import com.ke51.pos.R
import com.ke51.pos.net.http.res.ActivityDetail

class ActivityDetailAdapter(context: Context, data: MutableList<ActivityDetail>, private val ac: Action2<Int, ActivityDetail>) : SimpleRecycleViewAdapter<ActivityDetail>(context, data, R.layout.item_activity_detail) {

    override fun setup(holder: SimpleRecyclerHolder, position: Int, data: ActivityDetail) {
        // Keeps only the text before the first space, so a value "D T" shows as "D"; create_time
        // must be non-null, or the !! throws while the row is bound.
        holder.findView<TextView>(R.id.tv_time).text = (data.create_time!!).split(" ").get(0)
        // The amount is shown as stored, with only the currency sign prepended and no number
        // formatting.
        holder.findView<TextView>(R.id.tv_amount).text = "￥" + data.complete_number_valid_strokes
        setTextColorByState(holder.findView<TextView>(R.id.tv_state), data.settlement_status)
        setTextByWeek(holder.findView<TextView>(R.id.tv_week), data.day_of_week)
    }

    private fun setTextColorByState(tv: TextView, status: String?) {
        // Only the exact string "-1" gets the pending label and colour; null and every other value
        // get the settled label.
        if (status == "-1") {
            tv.setTextColor(Color.parseColor("#FF6633"))
            tv.text = "待结算"
        } else {
            tv.setTextColor(Color.parseColor("#23d29a"))
            tv.text = "已结算"
        }
    }

    // day_of_week starts with Sunday as "1"
    private fun setTextByWeek(tv: TextView, status: String?) {
        // Null or any value outside "1".."7" falls through to the placeholder text.
        when (status) {
            "1" -> tv.text = "星期日"
            "2" -> tv.text = "星期一"
            "3" -> tv.text = "星期二"
            "4" -> tv.text = "星期三"
            "5" -> tv.text = "星期四"
            "6" -> tv.text = "星期五"
            "7" -> tv.text = "星期六"
            else -> tv.text = "无"
        }
    }

    companion object {
        fun attachRv(
            context: Context,
            rv: RecyclerView,
            data: MutableList<ActivityDetail>,
            ac: Action2<Int, ActivityDetail>
        ) {
            val adapter = ActivityDetailAdapter(context, data, ac)
            adapter.setOnItemClickListener(object : OnItemClickListener<ActivityDetail> {
                override fun onItemClick(data: ActivityDetail?, position: Int) {
                    // A null item is dropped here and never reaches the callback.
                    data?.let { ac.invoke(position, it) }
                }
            })
            rv.adapter = adapter
            rv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
    }
}
