/*
 * Keeps the filters and paging for an order statement report, turns them into a list of search
 * conditions and loads one page of orders from the server into observable lists. onCreate reads
 * the stored staff permissions, which decide whether requests are pinned to the current staff id,
 * and then sets today's range. Each time-range setter writes startTime and endTime and then calls
 * updateList, which only sends a request once both bounds are set. A response replaces the order
 * list, the pay-method map and the page count, while errors are posted as a toast event.
 */
package com.ke51.pos.vm.reportform

import androidx.lifecycle.MutableLiveData
import com.ke51.pos.R
import com.ke51.pos.base.BaseVM
import com.ke51.pos.base.ext.isNotNullOrEmpty
import com.ke51.pos.live.LiveDataInt
import com.ke51.pos.live.LiveDataString
import com.ke51.pos.model.reportform.StatementModel
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.module.event.ToastMsgEvent
import com.ke51.pos.module.report.Statement
import com.ke51.pos.module.report.StatementResult
import com.ke51.pos.net.http.eq
import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.utils.JsonUtil
import com.ke51.pos.utils.ShopConfUtils
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

class StatementVM : BaseVM<StatementModel>() {
    /**
     * When true, every request built by setOderList adds the condition staff_id = person, and the
     * staff chosen in the user filter is ignored.
     */
    var isPerson = false

    var dateState = LiveDataInt(0)  //0今天 1昨天 2本周 3本月
    var dateStateStr = LiveDataString("今日")
    var staff_inf: String? = ""
    var isFirstLoad = true

    var statementDataList = MutableLiveData<List<Statement>>()
    var payTypeList = MutableLiveData<HashMap<String, String>>()
    var staff_list = MutableLiveData<List<StatementResult.Staff>>()

    var startTime = ""
    var endTime = ""
    var orderNo = ""
    /**
     * The value "全部" in orderType, payType or user means that no condition is added for that
     * field.
     */
    var orderType = "全部"
    var payType = "全部"
    var user = "全部"
    /**
     * Pages count from 1, and totalPage is kept at 1 or more, even when the server reports 0
     * pages.
     */
    var totalPage = LiveDataInt(1)
    var currentPage = LiveDataInt(1)


    var person = ""


    override fun onCreate() {
        staff_inf = DbManager.kvDao.get("AUTH_STAFF_INFO")
        statementDataList.value = arrayListOf()
        payTypeList.value = hashMapOf()
        staff_list.value = arrayListOf()
        setTodayTimeRange()
        if (staff_inf.isNotNullOrEmpty()) {
            // Staff with permission 303 but without 304 may only see their own orders
            if (staff_inf?.contains("303") == true && staff_inf?.contains("304") == false) {
                isPerson = true
                person = ShopConfUtils.getStaffId()
            }
        }
    }

    fun setOderList() {
        // The page size is fixed at 20, and the page number comes from currentPage, so callers
        // change currentPage before calling this.
        val requestMap: HashMap<String, String> = HashMap()
        requestMap["_page"] = currentPage.value.toString()
        requestMap["_page_size"] = "20"
        val array = mutableListOf<String>()
        array.add("finish_time")
        array.add("between")
        // The first condition always bounds finish_time, so _search takes the form
        // [["finish_time","between","<start>,<end>"],["name","=","<payType>"], ...], with three
        // strings in each condition.
        val JsonTime = "$startTime,$endTime"
        array.add(JsonTime)
        val array1 = mutableListOf<Array<String>>()
        array1.add(array.toTypedArray())
        if (orderNo.isNotNullOrEmpty()) {
            // An order-number search overrides every other filter except the time range and the
            // own-staff restriction, and the number is cleared after one use, so the next request
            // falls back to the type, pay and staff filters.
            val array_no = arrayOf("no", "like", "%$orderNo%")
            array1.add(array_no)
            if (isPerson) {
                array1.add(arrayOf("staff_id", "=", person))
            }
            orderNo = ""
        } else {
            if (orderType != "全部") {
                // "销售单" becomes type "点单", "退货单" becomes "退货", and any other value except "全部"
                // becomes "收款".
                if (orderType == "销售单") {
                    val array_type = arrayOf("type", "=", "点单")
                    array1.add(array_type)
                } else if (orderType == "退货单") {
                    val array_type = arrayOf("type", "=", "退货")
                    array1.add(array_type)
                } else {
                    val array_type = arrayOf("type", "=", "收款")
                    array1.add(array_type)
                }
            }
            if (payType != "全部") {
                val array_pay_type = arrayOf("name", "=", payType)
                array1.add(array_pay_type)
            }
            if (user != "全部") {
                if (!isPerson) {
                    if (staff_list.value != null && staff_list.value!!.isNotEmpty()) {
                        // No staff condition is added if no staff entry has the selected name, for
                        // example when the list was refreshed and that name dropped out.
                        val user_id = staff_list.value!!.firstOrNull { it.name == user }?.id
                        if (user_id != null) {
                            val array_last = arrayOf("staff_id", "=", user_id)
                            array1.add(array_last)
                        }
                    }
                }
            }
            if (isPerson) {
                val array_only = arrayOf("staff_id", "=", person)
                array1.add(array_only)
            }
        }
        requestMap["_search"] = JsonUtil.toJson(array1)
        HttpApi.tp5Api.getOrderList(requestMap).eq({ bean ->
            if (bean.result != null) {
                payTypeList.value = bean.result?.pay_method_list
                // The staff list is only replaced when the response holds a staff entry that the
                // current list lacks, checked with contains. An empty response list passes all()
                // and leaves the current list as it is, while a null list makes the check non-true
                // and sets the value to null.
                if (bean.result?.staff_list?.all { staff_list.value?.contains(it) == true } != true) {
                    staff_list.value = bean.result?.staff_list
                }
                statementDataList.value = bean.result?.list?.data
                // The value is read straight from last_page. If the server sends 0, the next lines
                // raise it to 1 so the pager never shows zero pages.
                totalPage.value = bean.result?.list?.last_page
                if (totalPage.value == 0) {
                    totalPage.value = 1
                }
            }
        },
            {
                // On failure the lists keep their old values, and only the error message is shown.
                EventBus.getDefault().post(ToastMsgEvent(it.message))
            }
        )
    }

    /**
     * Maps the checked radio id to an index and a label. Any id other than the three listed gives
     * 0 and "今日". The time range is not changed here, so callers must also call the matching range
     * setter.
     */
    fun updateDateStatus(checkId: Int) {
        when (checkId) {
            R.id.rb_yesterday -> dateState.set(1)
            R.id.rb_week -> dateState.set(2)
            R.id.rb_month -> dateState.set(3)
            else -> dateState.set(0)
        }
        when (checkId) {
            R.id.rb_yesterday -> dateStateStr.set("昨日")
            R.id.rb_week -> dateStateStr.set("本周")
            R.id.rb_month -> dateStateStr.set("本月")
            else -> dateStateStr.set("今日")
        }
    }

    fun updateList() {
        // Both bounds must be non-empty before a request is sent.
        if (endTime.isNotNullOrEmpty() && startTime.isNotNullOrEmpty()) {
            setOderList()
        }
    }

    fun setTodayTimeRange() {
        val calendar = Calendar.getInstance()
        // The range starts at 00:00:00.000 and ends one day later minus 1 ms. The formatter drops
        // milliseconds, so the end prints as 23:59:59 on the same day.
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val startTime = sdf.format(calendar.time)
        calendar.add(Calendar.DATE, 1)
        calendar.add(Calendar.MILLISECOND, -1)
        val endTime = sdf.format(calendar.time)
        this.startTime = startTime
        this.endTime = endTime
        updateList()
    }


    fun setYesterdayTimeRange() {
        val calendar = Calendar.getInstance()
        // The date moves back one day before the time is cleared, so the range covers all of
        // yesterday from 00:00:00 to 23:59:59.
        calendar.add(Calendar.DATE, -1)
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val startTime = sdf.format(calendar.time)
        calendar.add(Calendar.DATE, 1)
        calendar.add(Calendar.MILLISECOND, -1)
        val endTime = sdf.format(calendar.time)
        this.startTime = startTime
        this.endTime = endTime
        updateList()
    }


    fun setThisWeekTimeRange() {
        val calendar = Calendar.getInstance()
        // With Monday as the first day of the week, setting DAY_OF_WEEK moves within the current
        // Monday-to-Sunday week. On a Sunday the start goes back six days to Monday 00:00:00, and
        // the end is that Sunday at 23:59:59.
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar[Calendar.DAY_OF_WEEK] = calendar.firstDayOfWeek
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val startTime = sdf.format(calendar.time)
        calendar.add(Calendar.WEEK_OF_YEAR, 1)
        calendar.add(Calendar.MILLISECOND, -1)
        val endTime = sdf.format(calendar.time)
        this.startTime = startTime
        this.endTime = endTime
        updateList()
    }

    fun setThisMonthTimeRange() {
        val calendar = Calendar.getInstance()
        // The range starts on day 1 of the month. Adding one month and taking off 1 ms lands on
        // the month's last day at 23:59:59, whatever the month's length: 28 or 29 for February, 30
        // or 31 for the others.
        calendar[Calendar.DAY_OF_MONTH] = 1
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val startTime = sdf.format(calendar.time)
        calendar.add(Calendar.MONTH, 1)
        calendar.add(Calendar.MILLISECOND, -1)
        val endTime = sdf.format(calendar.time)
        this.startTime = startTime
        this.endTime = endTime
        updateList()
    }

    override fun render() {

    }


}
