/*
 * Keeps the date range for the store report and fetches five report sections for it, each into its
 * own LiveData that the page observes. Each range setter (today, yesterday, this week, this month)
 * goes through setRange, which fills startTime, endTime and compare and then calls updateList.
 * updateDateStatus only records which range button is checked. onCreate starts on today's range,
 * so data loads as soon as the VM is created. A failed request is posted as a toast event and
 * leaves that section's previous value in place.
 */
package com.ke51.pos.vm.reportform

import androidx.lifecycle.MutableLiveData
import com.ke51.pos.R
import com.ke51.pos.base.BaseVM
import com.ke51.pos.base.ext.isNotNullOrEmpty
import com.ke51.pos.live.LiveDataInt
import com.ke51.pos.model.reportform.StoreInfoModel
import com.ke51.pos.module.event.ToastMsgEvent
import com.ke51.pos.module.report.BackendOrderStat
import com.ke51.pos.module.report.LineInfo
import com.ke51.pos.module.report.PieInfo
import com.ke51.pos.module.report.VipCardNum
import com.ke51.pos.module.report.VipCardWallet
import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.net.http.eq
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

/**
 * Store overview: order totals, members and cards, wallets, pay methods (pie) and sales by hour
 * (line) for the chosen range. compare is the label put before the growth rates ("" for a range
 * picked by hand, which has no period before it).
 */
class StoreInfoVM : BaseVM<StoreInfoModel>() {
    /**
     * 0 is today, 1 yesterday, 2 this week and 3 this month, as set by updateDateStatus.
     */
    var dateState = LiveDataInt(0)
    /**
     * Formatted as yyyy-MM-dd HH:mm:ss in the default locale. While either bound is empty,
     * updateList sends nothing.
     */
    var startTime: String = ""
    var endTime: String = ""
    var compare: String = ""
    val vipCardNum = MutableLiveData<VipCardNum>()
    val vipCardWallet = MutableLiveData<VipCardWallet>()
    val backendOrderStat = MutableLiveData<BackendOrderStat>()
    val pieInfo = MutableLiveData<PieInfo>()
    val linearInfo = MutableLiveData<List<LineInfo>>()

    override fun onCreate() {
        setTodayTimeRange()
    }

    override fun render() {
    }

    fun updateDateStatus(checkId: Int) {
        // The fragment's dateState observer sets the matching range.
        dateState.set(
            when (checkId) {
                R.id.rb_yesterday -> 1
                R.id.rb_week -> 2
                R.id.rb_month -> 3
                else -> 0
            }
        )
    }

    fun updateList() {
        if (startTime.isNotNullOrEmpty() && endTime.isNotNullOrEmpty()) {
            val q = HashMap<String, String>()
            q["start_date"] = startTime
            q["end_date"] = endTime
            // The five requests share one query map, and each success replaces only its own
            // LiveData.
            HttpApi.tp5Api.backendOrderStat(q).eq({ backendOrderStat.value = it.result }, ::onFail)
            HttpApi.tp5Api.vipAndCardSummary(q).eq({ vipCardNum.value = it.result }, ::onFail)
            HttpApi.tp5Api.getVipAndShopcard(q).eq({ vipCardWallet.value = it.result }, ::onFail)
            // The pie and hourly sections fall back to an empty PieInfo and an empty list when
            // result is null. The other three sections take result as it comes.
            HttpApi.tp5Api.pieStat(q).eq({ pieInfo.value = it.result ?: PieInfo() }, ::onFail)
            HttpApi.tp5Api.orderStatByHourNew(q).eq({ linearInfo.value = it.result ?: listOf() }, ::onFail)
        }
    }

    private fun onFail(e: Throwable) {
        EventBus.getDefault().post(ToastMsgEvent(e.message))
    }

    /**
     * Truncates to midnight and formats the start, then steps one field forward. For example,
     * MONTH from the 1st at 00:00:00.000 moves to the next month's 1st, and minus 1 ms is
     * 23:59:59.999 on the last day. That is printed as 23:59:59 because the format has no
     * milliseconds.
     */
    private fun setRange(calendar: Calendar, field: Int, compareLabel: String) {
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        startTime = sdf.format(calendar.time)
        // One period on, less 1 ms: the last instant of the day, week or month.
        calendar.add(field, 1)
        calendar.add(Calendar.MILLISECOND, -1)
        endTime = sdf.format(calendar.time)
        compare = compareLabel
        // Every range change refetches at once.
        updateList()
    }

    fun setTodayTimeRange() {
        setRange(Calendar.getInstance(), Calendar.DATE, "较昨日")
    }

    fun setYesterdayTimeRange() {
        val calendar = Calendar.getInstance()
        // Steps back a day before truncation; on the 1st, add also moves the month back.
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        setRange(calendar, Calendar.DATE, "较前日")
    }

    fun setThisWeekTimeRange() {
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.MONDAY
        // With Monday as the first day, setting DAY_OF_WEEK moves within the current week. On a
        // Sunday it goes back six days to that week's Monday.
        calendar[Calendar.DAY_OF_WEEK] = calendar.firstDayOfWeek
        setRange(calendar, Calendar.WEEK_OF_YEAR, "较上周")
    }

    fun setThisMonthTimeRange() {
        val calendar = Calendar.getInstance()
        calendar[Calendar.DAY_OF_MONTH] = 1
        setRange(calendar, Calendar.MONTH, "较上月")
    }
}
