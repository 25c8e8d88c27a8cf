/*
 * Shows a paged, filterable list of order statements. Filter state (date range, order type, pay
 * method, user, order number, page) lives in StatementVM, and this fragment changes it from
 * spinners, preset date buttons, date pickers, the search bar, scan-gun input and the paging
 * controls, then calls vm.updateList() to reload. LiveData observers push results back:
 * statementDataList rebuilds the RecyclerView and the pay-method and staff spinners, and totalPage
 * and currentPage update the page labels. Almost every filter change sets currentPage to 1 before
 * updateList, so a new query starts from the first page. Tapping a row opens StatementDialog,
 * which can open StatementRefundDialog for the chosen order.
 */
package com.ke51.pos.view.frag.reportchild

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.base.ext.isNotNullOrEmpty
import com.ke51.pos.databinding.FragReportformStatementBinding
import com.ke51.pos.model.reportform.StatementModel
import com.ke51.pos.module.event.RefreshReportEvent
import com.ke51.pos.module.order.model.OrderDetail
import com.ke51.pos.module.report.Statement
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter
import com.ke51.pos.view.dialog.CheckPageDialog
import com.ke51.pos.view.dialog.StatementDialog
import com.ke51.pos.view.dialog.StatementRefundDialog
import com.ke51.pos.vm.reportform.StatementVM
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StatementFrag :
    BaseFrag<FragReportformStatementBinding, StatementVM, StatementModel>(R.layout.frag_reportform_statement) {
    companion object {
        val TAG = "StatementFrag"
    }
    /**
     * Replaced by a new adapter on every statementDataList change in setAdapter; it stays null
     * until the first non-null list arrives.
     */
    private var mAdapterStatement: SimpleRecycleViewAdapter<Statement>? = null
    override fun initData() {
        // Scanned codes go through onScanCode, so a scan acts like an order-number search; null
        // scans are dropped.
        registerScanGunEvent {
            if (it != null) {
                onScanCode(it)
            }
        }
    }

    override fun afterCreate() {
        // The user filter row is hidden only when staff_inf is non-empty, contains "303" and does
        // not contain "304"; in every other case it stays visible.
        if (vm.staff_inf.isNotNullOrEmpty()) {
            if (vm.staff_inf?.contains("303") == true) {
                if (vm.staff_inf?.contains("304") == false) {
                    b.llUser.visibility = View.GONE
                }
            }
        }
        val (startTime, endTime) = vm.startTime to vm.endTime
        // The times hold a date, then a space, then more text, so split(" ")[0] keeps just the
        // date part; a value with no space is shown whole.
        val (start, finish) = startTime.split(" ")[0] to endTime.split(" ")[0]
        b.tvDateStart.text = start
        b.tvDateFinish.text = finish
        b.tvTotalPage.text = vm.totalPage.toString()
        // Each new list rebuilds the rows and both filter spinners, so the screen always reflects
        // the last loaded page.
        vm.statementDataList.observe(this) {
            setAdapter()
        }
        vm.totalPage.observe(this) {
            b.tvTotalPage.text = it.toString()
        }
        vm.currentPage.observe(this) {
            b.tvCurPage.text = it.toString()
        }
        b.spType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                //获取选中的数据
                val selectData = parent?.getItemAtPosition(position).toString()
                // The guard stops a reload when the spinner reports the value already stored, for
                // example when setAdapter re-selects the saved entry after swapping adapters, so
                // one reload does not start another.
                if(vm.orderType != selectData){
                    vm.orderType = selectData
                    vm.currentPage.value = 1
                    vm.updateList()
                }
            }

            // Only resets the field; no reload happens here.
            override fun onNothingSelected(parent: AdapterView<*>?) {
                vm.orderType = "全部"
            }
        }
        // Same pattern as the order-type spinner but for payType; its entries are rebuilt in
        // setAdapter from payTypeList.
        b.spPaymethod.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                //获取选中的数据
                val selectData = parent?.getItemAtPosition(position).toString()
                if(vm.payType != selectData){
                    vm.payType = selectData
                    vm.currentPage.value = 1
                    vm.updateList()
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
                vm.payType = "全部"
            }
        }
        // Same pattern for vm.user; the entries are "全部" followed by the staff names from
        // staff_list, built in setAdapter.
        b.spUser.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                //获取选中的数据
                val selectData = parent?.getItemAtPosition(position).toString()
                if(vm.user != selectData){
                    vm.user = selectData
                    vm.currentPage.value = 1
                    vm.updateList()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                vm.user = "全部"
            }
        }
        // Maps dateState 0 to 3 onto the today, yesterday, this-week and this-month range setters;
        // any other value leaves the range unchanged.
        vm.dateState.observe(this){
            when (it) {
                0 -> vm.setTodayTimeRange()
                1 -> vm.setYesterdayTimeRange()
                2 -> vm.setThisWeekTimeRange()
                3 -> vm.setThisMonthTimeRange()
            }
        }
        //今天
        b.rbToday.clickDebouncing {
            // A preset range resets the pay-method and user filters to "全部" and the page to 1, but
            // keeps orderType and orderNo. The labels are read from vm after updateDateStatus, so
            // they show whatever range that call leaves in place.
            vm.payType = "全部"
            vm.user = "全部"
            vm.currentPage.value = 1
            vm.updateDateStatus(R.id.rb_today)
            val (startTime, endTime) = vm.startTime to vm.endTime
            val (start, finish) = startTime.split(" ")[0] to endTime.split(" ")[0]
            b.tvDateStart.text = start
            b.tvDateFinish.text = finish
        }
        //昨天
        b.rbYesterday.clickDebouncing {
            // Same reset and label refresh as the today button, passing rb_yesterday.
            vm.payType = "全部"
            vm.user = "全部"
            vm.currentPage.value = 1
            vm.updateDateStatus(R.id.rb_yesterday)
            val (startTime, endTime) = vm.startTime to vm.endTime
            val (start, finish) = startTime.split(" ")[0] to endTime.split(" ")[0]
            b.tvDateStart.text = start
            b.tvDateFinish.text = finish
        }
        //本周
        b.rbWeek.clickDebouncing {
            // Same reset and label refresh, passing rb_week.
            vm.payType = "全部"
            vm.user = "全部"
            vm.currentPage.value = 1
            vm.updateDateStatus(R.id.rb_week)
            val (startTime, endTime) = vm.startTime to vm.endTime
            val (start, finish) = startTime.split(" ")[0] to endTime.split(" ")[0]
            b.tvDateStart.text = start
            b.tvDateFinish.text = finish

        }
        //本月
        b.rbMonth.clickDebouncing {
            // Same reset and label refresh, passing rb_month.
            vm.payType = "全部"
            vm.user = "全部"
            vm.currentPage.value = 1
            vm.updateDateStatus(R.id.rb_month)
            val (startTime, endTime) = vm.startTime to vm.endTime
            val (start, finish) = startTime.split(" ")[0] to endTime.split(" ")[0]
            b.tvDateStart.text = start
            b.tvDateFinish.text = finish
        }
        //搜索
        b.btSearch.clickDebouncing {
            // The button does not read the text itself; it delegates to the search bar.
            b.searchBar.searchClick()
        }
        b.searchBar.setSearchAction(::query)
        b.searchBar.setSearchAction {
            query(it)
        }
        b.searchBar.searchEditText.hint = "请输入订单号"
        //选择日期
        b.layoutShowDateStart.clickDebouncing {
            // The "start" or "finish" tag tells showDatePickDlg which label and which vm time to
            // update.
            showDatePickDlg("start")
        }
        b.layoutShowDateFinish.clickDebouncing {
            showDatePickDlg("finish")

        }
        //下一页、上一页、刷新
        b.tvRefresh.clickDebouncing {
            // Refresh always returns to page 1 instead of reloading the current page.
            vm.currentPage.value = 1
            vm.updateList()
        }
        b.tvPrev.clickDebouncing {
            // Both buttons unwrap the page LiveData with !!, so currentPage (and, for next,
            // totalPage) must hold a value. Prev stops at 1 and next stops at totalPage, so on
            // page 3 of 3 next does nothing.
            if (vm.currentPage.value!! > 1) {
                vm.currentPage.value = vm.currentPage.value!! - 1
                vm.updateList()
            }
        }
        b.tvNext.clickDebouncing {
            if (vm.currentPage.value!! < vm.totalPage.value!!) {
                vm.currentPage.value = vm.currentPage.value!! + 1
                vm.updateList()
            }
        }
        b.tvCurPage.clickDebouncing {
            val listener = object : CheckPageDialog.OnConfirmListener {
                override fun onConfirm() {
                    // On confirm the page is parsed from tvCurPage's text. Non-numeric text
                    // becomes 1 and values below 1 are raised to 1, so "abc" gives 1, "0" gives 1,
                    // and "9" with 5 pages is then lowered to 5.
                    vm.currentPage.value = (b.tvCurPage.text.toString().toIntOrNull() ?: 1).coerceAtLeast(1)
                    if (vm.currentPage.value!! > vm.totalPage.value!!) { //避免超出总页码
                        vm.currentPage.value = vm.totalPage.value
                    }
                    vm.updateList()
                }
            }
            val dialog = CheckPageDialog(requireContext(), b.tvCurPage, listener)

            // 获取点击控件的屏幕坐标
            val location = IntArray(2)
            // The label's screen coordinates are the anchor used to place the dialog.
            b.tvCurPage.getLocationOnScreen(location)

            val x = location[0]
            val y = location[1]

            // 获取窗口和输入框的宽高
            val window = dialog.window
            if (window != null) {
                val editBoxWidth = b.tvCurPage.width
                val editBoxHeight = b.tvCurPage.height
                val dialogWidth = window.decorView.width
                val dialogHeight = window.decorView.height

                // 计算对话框位置（水平居中，位于控件上方）
                val xOffset = (editBoxWidth - dialogWidth) / 2
                val yOffset = -(editBoxHeight + dialogHeight)

                // 设置对话框的显示位置为绝对值布局
                val params = window.attributes
                params.gravity = Gravity.START or Gravity.TOP // 绝对位置布局
                params.width = WindowManager.LayoutParams.WRAP_CONTENT
                params.height = WindowManager.LayoutParams.WRAP_CONTENT
                // With START|TOP gravity, x and y are absolute offsets from the screen's top-left
                // corner; dp_70 and dp_140 shift the dialog further left and up beyond the
                // centred-above position.
                params.x = x + xOffset - context!!.resources.getDimensionPixelOffset(R.dimen.dp_70)
                params.y = y + yOffset - context!!.resources.getDimensionPixelOffset(R.dimen.dp_140)
                window.attributes = params
                // 设置背景为透明
                window.setBackgroundDrawableResource(android.R.color.transparent)
            }
            dialog.hideSoftInput(b.tvCurPage)
            dialog.show()
        }
    }

    /**
     * Stores the order number, returns to page 1 and reloads, then moves the order-type spinner to
     * its first entry. If that entry differs from vm.orderType, the spinner listener can set
     * orderType and trigger a second reload.
     */
    fun query(order_no: String) {
        this.vm.orderNo = order_no
        vm.currentPage.value = 1
        vm.updateList()
        b.spType.setSelection(0)
    }

    @SuppressLint("SetTextI18n")
    fun setAdapter() {
        // A null list only clears the rows; both spinners keep their previous entries.
        if (vm.statementDataList.value == null) {
            b.rv.adapter = null
            return
        } else {
            // The old adapter is detached first, and the new one is built from a copy made by
            // toMutableList, so later changes to the LiveData's list do not change the displayed
            // rows.
            b.rv.adapter = null
            val context = requireContext()
            val list = vm.statementDataList.value!!
            mAdapterStatement =
                object : SimpleRecycleViewAdapter<Statement>(
                    context,
                    list.toMutableList(),
                    R.layout.item_report_statement_list
                ) {
                    // Binds one Statement row by copying its fields straight into the text views,
                    // with no formatting or null handling of its own.
                    override fun setup(holder: SimpleRecyclerHolder, pos: Int, item: Statement) {
                        val tv_time = holder.findView<TextView>(R.id.tv_time)
                        val tv_orderNo = holder.findView<TextView>(R.id.tv_orderNo)
                        val tv_order_type = holder.findView<TextView>(R.id.tv_order_type)
                        val tv_price = holder.findView<TextView>(R.id.tv_price)
                        val tv_pay_price = holder.findView<TextView>(R.id.tv_pay_price)
                        val tv_pay_type = holder.findView<TextView>(R.id.tv_pay_type)
                        val tv_vipNo = holder.findView<TextView>(R.id.tv_vipNo)
                        val tv_user = holder.findView<TextView>(R.id.tv_user)
                        tv_time.text = item.create_time
                        tv_orderNo.text = item.no
                        tv_order_type.text = item.type
                        tv_price.text = item.original_price
                        tv_pay_price.text = item.price
                        tv_pay_type.text = item.pay_method
                        tv_vipNo.text = item.vip_no
                        tv_user.text = item.staff_name
                        // A row tap opens StatementDialog for that item. Its confirm callback
                        // receives an OrderDetail and opens StatementRefundDialog for it, and the
                        // refund dialog's own confirm does nothing here.
                        holder.itemView.setOnClickListener {
                            val listener = object : StatementDialog.OnConfirmListener {
                                override fun onConfirm(order: OrderDetail) {
                                    val listener = object : StatementRefundDialog.OnConfirmListener {
                                        override fun onConfirm() {
                                        }
                                    }
                                    val dialog = StatementRefundDialog(requireContext(), order, listener)
                                    dialog.window?.let { window ->
                                        val paramsDialog = window.attributes
                                        paramsDialog.x =
                                            resources.displayMetrics.widthPixels - resources.getDimensionPixelSize(
                                                R.dimen.dp_320
                                            )
                                    }
                                    dialog.show()
                                }
                            }
                            val dialog = StatementDialog(requireContext(), item, listener)
                            dialog.window?.let { window ->
                                val paramsDialog = window.attributes
                                paramsDialog.x =
                                    resources.displayMetrics.widthPixels - resources.getDimensionPixelSize(
                                        R.dimen.dp_320
                                    )
                            }
                            dialog.show()
                        }
                    }
                }
            // Only the first decoration is removed before a divider is added, so repeated reloads
            // keep one divider instead of stacking them.
            if (b.rv.itemDecorationCount > 0) {
                b.rv.removeItemDecorationAt(0)
            }
            b.rv.adapter = mAdapterStatement
            b.rv.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            b.rv.layoutManager = LinearLayoutManager(context)

            // 支付类型列表
            val payTypeList = vm.payTypeList.value
            // Both spinners are rebuilt only when payTypeList has entries; otherwise they keep
            // their old adapters. When they are rebuilt, staff_list must be non-null because of
            // the !!.
            if (!payTypeList.isNullOrEmpty()) {
                val payTypeNames = mutableListOf<String>()
                payTypeNames.add("全部")
                // Only the map's values are listed, after a leading "全部", so position 0 always
                // means no pay-method filter.
                for ((key, value) in payTypeList) {
                    payTypeNames.add(value)
                }
                //创建适配器，simple....为每个item的布局格式
                val adapterType : ArrayAdapter<String> = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, payTypeNames)
                adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                b.spPaymethod.adapter = adapterType
                adapterType.notifyDataSetChanged()
                // Re-selects the stored payType so that swapping adapters does not lose the
                // filter; getPosition returns -1 when payType is not in the list.
                val i = adapterType.getPosition(vm.payType)
                b.spPaymethod.setSelection(i)
                adapterType.notifyDataSetChanged()
                val staffList = mutableListOf<String>()
                staffList.add("全部")
                for (staff in vm.staff_list.value!!) {
                    staffList.add(staff.name)
                }
                //创建适配器，simple....为每个item的布局格式
                val adapterStaff : ArrayAdapter<String> = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, staffList)
                adapterStaff.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                b.spUser.adapter = adapterStaff
                adapterStaff.notifyDataSetChanged()
                // Same restore for the staff spinner, using vm.user.
                val index = adapterStaff.getPosition(vm.user)
                b.spUser.setSelection(index)
                adapterStaff.notifyDataSetChanged()
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun showDatePickDlg(type: String) {
        // The picker always opens on the current date, not on the date already shown.
        val c: Calendar = Calendar.getInstance()
        val today = DatePickerDialog(
            requireContext(), R.style.dialog_date,
            { view, year, month, dayOfMonth ->
                val finaldate = "${year}-${month + 1}-${dayOfMonth}"
                if (type == "start") {
                    // Compares the shown finish date with the picked start. A start later than the
                    // finish is rejected with a toast and nothing changes; equal dates are
                    // accepted.
                    val starttime1 = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(b.tvDateFinish.text.toString())
                    val endtime1 = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(finaldate)
                    if (starttime1.compareTo(endtime1) < 0) {
                        toast("开始时间不能大于结束时间！",false)
                        return@DatePickerDialog
                    }
                    b.tvDateStart.text = finaldate
                    // vm.startTime receives only the picked date string, and the list reloads from
                    // page 1.
                    vm.startTime = finaldate
                    vm.currentPage.value = 1
                    vm.updateList()
                } else if (type == "finish") {
                    val starttime1 = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(b.tvDateStart.text.toString())
                    val endtime1 = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(finaldate)
                    // Rejects a picked finish earlier than the shown start; equal dates pass.
                    if (starttime1.compareTo(endtime1) > 0) {
                        toast("结束时间不能小于开始时间！",false)
                        return@DatePickerDialog
                    }
                    b.tvDateFinish.text = finaldate
                    vm.endTime = finaldate
                    vm.currentPage.value = 1
                    vm.updateList()
                }
            },
            c.get(Calendar.YEAR),
            c.get(Calendar.MONTH),
            c.get(Calendar.DAY_OF_MONTH)
        )
        today.show()
    }

    private fun onScanCode(code: String) {
        query(code)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // While the search field has focus, the base class's key handling is bypassed and false is
        // returned, marking the event as not handled here.
        if (b.searchBar.searchEditText.hasFocus()) {
            return false
        }
        return super.dispatchKeyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshReportEvent) { //接收到消息处理
        Log.i(TAG, "onEvent: ")
        // Only events named "statement" reload the list, and they keep the current filters and
        // page.
        if(event.name == "statement"){
            vm.updateList()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
