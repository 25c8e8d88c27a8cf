/*
 * Shows an income report grouped by payment type for a date range held by the view model, and lets
 * the user change that range with preset buttons or date pickers. afterCreate fills the two date
 * labels from the view model's range and starts observing its LiveData. Each new list value
 * rebuilds the RecyclerView adapter, and each date-state value applies a preset range. Picking a
 * date writes it to the view model and calls updateList, and the fresh list comes back through the
 * observed LiveData. Showing the fragment again after it was hidden also reloads the list.
 */
package com.ke51.pos.view.frag.reportchild

import android.app.DatePickerDialog
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.databinding.FragReportformIncomingBinding
import com.ke51.pos.model.reportform.IncomingModel
import com.ke51.pos.module.report.Incoming
import com.ke51.pos.utils.DecimalUtil
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter
import com.ke51.pos.vm.reportform.IncomingVM
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 功能：选择日期对应的统计表单。
 *
 */

class IncomingFrag : BaseFrag<FragReportformIncomingBinding, IncomingVM, IncomingModel>(R.layout.frag_reportform_incoming) {
    companion object {
        val TAG = "IncomingFrag"
    }

    override fun initData() {
    }


    override fun afterCreate() {
        // Splitting on a space and keeping index 0 shows only the date part of a value that has a
        // time after it; a value with no space is shown whole.
        var startTime = vm.startTime
        var endTime = vm.endTime
        val s1 = startTime.split(" ")
        val s2 = endTime.split(" ")
        b.tvDateStart.text = s1[0]
        b.tvDateFinish.text = s2[0]

        // Any new list value replaces the whole adapter rather than updating rows in place.
        vm.incomingDataList.observe(this) { setAdapter() }

        // Codes 0 to 3 select today, yesterday, this week and this month; any other value leaves
        // the range unchanged.
        vm.dateState.observe(this) {
            when (it) {
                0 -> {
                    vm.setTodayTimeRange()
                }
                1 -> {
                    vm.setYesterdayTimeRange()
                }
                2 -> {
                    vm.setThisWeekTimeRange()
                }
                3 -> {
                    vm.setThisMonthTimeRange()
                }
            }
        }

        // The labels are read back right after updateDateStatus, so they show whatever range the
        // view model holds once that call returns.
        b.rbToday.clickDebouncing {
            vm.updateDateStatus(R.id.rb_today)
            startTime = vm.startTime
            endTime = vm.endTime
            val s1 = startTime.split(" ")
            val s2 = endTime.split(" ")
            val firstStartTime = s1[0]
            val firstEndTime = s2[0]
            b.tvDateStart.text = firstStartTime
            b.tvDateFinish.text = firstEndTime
        }

        b.rbYesterday.clickDebouncing {
            vm.updateDateStatus(R.id.rb_yesterday)
            startTime = vm.startTime
            endTime = vm.endTime
            val s1 = startTime.split(" ")
            val s2 = endTime.split(" ")
            val firstStartTime = s1[0]
            val firstEndTime = s2[0]
            b.tvDateStart.text = firstStartTime
            b.tvDateFinish.text = firstEndTime
        }

        b.rbWeek.clickDebouncing {
            vm.updateDateStatus(R.id.rb_week)
            startTime = vm.startTime
            endTime = vm.endTime
            val s1 = startTime.split(" ")
            val s2 = endTime.split(" ")
            val firstStartTime = s1[0]
            val firstEndTime = s2[0]
            b.tvDateStart.text = firstStartTime
            b.tvDateFinish.text = firstEndTime
        }

        b.rbMonth.clickDebouncing {
            vm.updateDateStatus(R.id.rb_month)
            startTime = vm.startTime
            endTime = vm.endTime
            val s1 = startTime.split(" ")
            val s2 = endTime.split(" ")
            val firstStartTime = s1[0]
            val firstEndTime = s2[0]
            b.tvDateStart.text = firstStartTime
            b.tvDateFinish.text = firstEndTime
        }

        // "start" and "finish" are the only type values that showDatePickDlg acts on.
        b.layoutShowDateStart.clickDebouncing {
            showDatePickDlg("start")
        }
        b.layoutShowDateFinish.clickDebouncing {
            showDatePickDlg("finish")
        }
    }


    /**
     * Holds only the most recently built adapter, since a new one is created on every list change.
     */
    private var mAdapterIncoming: SimpleRecycleViewAdapter<Incoming>? = null
    fun setAdapter() {
        // A null list detaches the adapter, while an empty list still gets an adapter with no
        // rows.
        if (vm.incomingDataList.value == null) {
            b.rvIncoming.adapter = null
        } else {
            // toMutableList gives the adapter its own list instead of the LiveData's instance.
            val list = vm.incomingDataList.value!!
            mAdapterIncoming =
                object : SimpleRecycleViewAdapter<Incoming>(requireContext(), list.toMutableList(), R.layout.item_report_incoming_list) {
                    override fun setup(holder: SimpleRecyclerHolder, position: Int, data: Incoming) {
                        val payType = holder.findView<TextView>(R.id.tv_pay_type)
                        val payPrice = holder.findView<TextView>(R.id.tv_pay_price)
                        val payFee = holder.findView<TextView>(R.id.tv_fee)
                        val refundPrice = holder.findView<TextView>(R.id.tv_refund_price)
                        val incomePrice = holder.findView<TextView>(R.id.tv_incoming_price)
                        val image = holder.findView<ImageView>(R.id.image)
                        // The icon is chosen by an exact match on four fixed pay-type names, and
                        // every other name gets the generic icon.
                        if (data.name == "微信支付") {
                            image.setImageResource(R.mipmap.ic_pay_weixin)
                        } else if (data.name == "支付宝支付") {
                            image.setImageResource(R.mipmap.ic_pay_zhifubao)
                        } else if (data.name == "余额支付") {
                            image.setImageResource(R.mipmap.ic_pay_wallet)
                        } else if (data.name == "现金支付") {
                            image.setImageResource(R.mipmap.ic_xianjin)
                        } else {
                            image.setImageResource(R.mipmap.ic_pay_other)
                        }
                        payType.text = data.name
                        payPrice.text = data.sale_price
                        payFee.text = data.fee
                        refundPrice.text = data.refund_price
                        // The income column shows real_get minus fee, not real_get alone.
                        incomePrice.text = getProfitRatio(data.real_get, data.fee)
                    }
                }
            // Removes the divider from the previous build so that dividers don't stack up. Only
            // index 0 is removed, so this assumes at most one decoration is present.
            if (b.rvIncoming.itemDecorationCount > 0) {
                b.rvIncoming.removeItemDecorationAt(0)
            }
            b.rvIncoming.adapter = mAdapterIncoming
            b.rvIncoming.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            b.rvIncoming.layoutManager = LinearLayoutManager(context)
        }
    }



    /**
     * The dialog always opens on today's date, whatever the labels currently show.
     */
    fun showDatePickDlg(type: String) {
        val calendar = Calendar.getInstance()
        val datePickDlg = DatePickerDialog(
            requireContext(), R.style.dialog_date,
            { _, year, month, dayOfMonth ->
                val day = "$year-${month + 1}-$dayOfMonth"
                if (type == "start") {
                    val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    // The new start date is rejected with a toast if it is later than the finish
                    // label, and nothing changes; equal dates are accepted. parse throws
                    // ParseException if the label doesn't begin with a yyyy-MM-dd date.
                    if (format.parse(b.tvDateFinish.text.toString()).compareTo(format.parse(day)) < 0) {
                        //结束时间小于开始时间
                        toast("开始时间不能大于结束时间！", false)
                        return@DatePickerDialog
                    }
                    b.tvDateStart.text = day
                    // Only the bare date, with no time part, is stored, and afterCreate's split
                    // keeps such a value whole.
                    vm.startTime = day
                    vm.updateList()
                } else if (type == "finish") {
                    val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    // The same rule applied to the finish date: it is rejected if it is earlier
                    // than the start label.
                    if (format.parse(b.tvDateStart.text.toString()).compareTo(format.parse(day)) > 0) {
                        //结束时间小于开始时间
                        toast("结束时间不能小于开始时间！", false)
                        return@DatePickerDialog
                    }
                    b.tvDateFinish.text = day
                    vm.endTime = day
                    vm.updateList()
                }
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
        )
        datePickDlg.show()
    }

    /**
     * Returns "0", with no decimals, when either input is null or empty. Otherwise it returns
     * price minus coast rounded half-up to two places, so a difference that prints as 99.9 becomes
     * "99.90".
     */
    fun getProfitRatio(price: String?, coast: String?): String {
        if (price.isNullOrEmpty() || coast.isNullOrEmpty()) {
            return "0"
        } else {
            val priceVal = DecimalUtil.trim(price)
            val coastVal = DecimalUtil.trim(coast)
            // The difference goes through toString into BigDecimal, so the rounding works on its
            // printed form.
            val bd = BigDecimal((priceVal - coastVal).toString())
            return bd.setScale(2, RoundingMode.HALF_UP).toString()
        }
    }

    /**
     * Reloads the list each time the fragment becomes visible again; hiding it triggers nothing.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            vm.updateList()
        }
    }
}
