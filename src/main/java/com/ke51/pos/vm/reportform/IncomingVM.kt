/*
 * Holds a report screen's date-range selection and loads the store pay summary for that range.
 * onCreate seeds an empty list and today's range. Each set...TimeRange method works out the start
 * and end strings, stores them in startTime and endTime, and then calls updateList. updateList
 * sends the request only when both strings are non-empty. A response replaces incomingDataList,
 * and a failure posts a toast event. updateDateStatus only sets the state code and label, so
 * callers must also call the matching range setter.
 */
package com.ke51.pos.vm.reportform

import androidx.lifecycle.MutableLiveData
import com.ke51.pos.R
import com.ke51.pos.base.BaseVM
import com.ke51.pos.base.ext.isNotNullOrEmpty
import com.ke51.pos.live.LiveDataInt
import com.ke51.pos.live.LiveDataString
import com.ke51.pos.model.reportform.IncomingModel
import com.ke51.pos.module.event.ToastMsgEvent
import com.ke51.pos.module.report.Incoming
import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.net.http.eq
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

class IncomingVM : BaseVM<IncomingModel>() {
    /**
     * Codes set by updateDateStatus are 0 for today, 1 for yesterday, 2 for this week and 3 for
     * this month.
     */
    var dateState = LiveDataInt(0)
    var dateStateStr = LiveDataString("今日")
    var incomingDataList: MutableLiveData<List<Incoming>> = MutableLiveData<List<Incoming>>()
    /**
     * Uses the "yyyy-MM-dd HH:mm:ss" format in the device's default locale. It stays empty until a
     * range setter runs, and while it is empty updateList does nothing.
     */
    var startTime: String = ""
    var endTime: String = ""

    override fun onCreate() {
        // Observers get a non-null empty list before the first response arrives.
        incomingDataList.value = mutableListOf<Incoming>()
        setTodayTimeRange()
    }

    override fun render() {

    }

    fun setStorePaySummary(start_date: String, end_date: String) {
        val q = HashMap<String, String>()
        q["start_date"] = start_date
        q["end_date"] = end_date
        HttpApi.tp5Api.getStorePaySummary(q).eq(
            {
                if (it.result.isNullOrEmpty()) {
                    // A null or empty result publishes null, not an empty list, so observers must
                    // handle null.
                    incomingDataList.value = null
                } else incomingDataList.value = it.result
            },
            {
                // On failure the current list is left as it is and only a toast message is posted.
                EventBus.getDefault().post(ToastMsgEvent(it.message))
            })
    }

    fun updateDateStatus(checkId: Int) {
        dateState.set(
            when (checkId) {
                R.id.rb_yesterday -> 1
                R.id.rb_week -> 2
                R.id.rb_month -> 3
                else -> 0
            }
        )
        dateStateStr.set(
            when (checkId) {
                R.id.rb_yesterday -> "昨日"
                R.id.rb_week -> "本周"
                R.id.rb_month -> "本月"
                else -> "今日"
            }
        )
    }

    fun updateList() {
        if (endTime.isNotNullOrEmpty() && startTime.isNotNullOrEmpty())
            setStorePaySummary(startTime, endTime)
    }

    fun setTodayTimeRange() {
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 0 //时
        calendar[Calendar.MINUTE] = 0 //分
        calendar[Calendar.SECOND] = 0 //秒
        calendar[Calendar.MILLISECOND] = 0
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val start = sdf.format(calendar.time)
        // The end is the next midnight minus 1 ms. Because the format has no milliseconds, a start
        // of 00:00:00 gives an end of 23:59:59 on the same day.
        calendar.add(Calendar.DATE, 1)
        calendar.add(Calendar.MILLISECOND, -1)
        val end = sdf.format(calendar.time)
        startTime = start
        endTime = end
        updateList()
    }

    fun setYesterdayTimeRange() {
        val calendar = Calendar.getInstance()
        // Stepping back a day before zeroing the time lets Calendar roll the date back across
        // month and year boundaries.
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        calendar[Calendar.HOUR_OF_DAY] = 0 //时
        calendar[Calendar.MINUTE] = 0 //分
        calendar[Calendar.SECOND] = 0 //秒
        calendar[Calendar.MILLISECOND] = 0
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val start = sdf.format(calendar.time)
        calendar.add(Calendar.DATE, 1)
        calendar.add(Calendar.MILLISECOND, -1)
        val end = sdf.format(calendar.time)
        startTime = start
        endTime = end
        updateList()
    }

    fun setThisWeekTimeRange() {
        val calendar = Calendar.getInstance()
        // With Monday as the first day, setting DAY_OF_WEEK resolves within a Monday-to-Sunday
        // week, so on a Sunday the start is the Monday six days earlier.
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar[Calendar.DAY_OF_WEEK] = calendar.firstDayOfWeek
        calendar[Calendar.HOUR_OF_DAY] = 0 //时
        calendar[Calendar.MINUTE] = 0 //分
        calendar[Calendar.SECOND] = 0 //秒
        calendar[Calendar.MILLISECOND] = 0
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val start = sdf.format(calendar.time)
        // Next Monday at 00:00 minus 1 ms gives Sunday at 23:59:59.
        calendar.add(Calendar.WEEK_OF_YEAR, 1)
        calendar.add(Calendar.MILLISECOND, -1)
        val end = sdf.format(calendar.time)
        startTime = start
        endTime = end
        updateList()
    }

    fun setThisMonthTimeRange() {
        val calendar = Calendar.getInstance()
        calendar[Calendar.DAY_OF_MONTH] = 1
        calendar[Calendar.HOUR_OF_DAY] = 0 //时
        calendar[Calendar.MINUTE] = 0 //分
        calendar[Calendar.SECOND] = 0 //秒
        calendar[Calendar.MILLISECOND] = 0

        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val start = sdf.format(calendar.time)
        // Day 1 plus one month, minus 1 ms, lands on the last day of the month at 23:59:59, for
        // example day 30 in a 30-day month.
        calendar.add(Calendar.MONTH, 1)
        calendar.add(Calendar.MILLISECOND, -1)
        val end = sdf.format(calendar.time)
        startTime = start
        endTime = end
        updateList()
    }

}
