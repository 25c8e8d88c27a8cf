/*
 * Shows a store report screen: member and card counts, wallet totals, order statistics, a
 * payment-method pie chart with a list beside it, and a line chart over time. The view model (vm)
 * publishes each data block through an observable, and afterCreate attaches a render method to
 * each one. Every text render also stamps the refresh time. The preset buttons and the date
 * pickers change vm.startTime and vm.endTime, which the view model uses when updateList reloads
 * the data. initData only sets up the charts. The data methods later refill the charts and
 * mListPayStat, the list that both the pie legend list and the chart depend on.
 */
package com.ke51.pos.view.frag.reportchild

import android.app.DatePickerDialog
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mikephil.charting.components.IMarker
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ColorTemplate
import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.base.ext.format
import com.ke51.pos.databinding.FragReportformStoreInifoBinding
import com.ke51.pos.model.bean.PieChartItem
import com.ke51.pos.model.reportform.StoreInfoModel
import com.ke51.pos.module.report.PieInfo
import com.ke51.pos.module.report.LineInfo
import com.ke51.pos.utils.DensityUtils
import com.ke51.pos.view.adapter.RecyclerViewSpacesItemDecoration
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter
import com.ke51.pos.view.widget.CustomBulletSpan
import com.ke51.pos.view.widget.dialog.LinearMarkView
import com.ke51.pos.vm.reportform.StoreInfoVM
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class StoreInfoFrag:
    BaseFrag<FragReportformStoreInifoBinding, StoreInfoVM, StoreInfoModel>(R.layout.frag_reportform_store_inifo) {
    /**
     * Backing list for the rvStat adapter. updatePieChart clears and refills it, in the same order
     * as the pie slices.
     */
    private val mListPayStat by lazy { mutableListOf<PieChartItem>() }
    /**
     * Thirteen colours: one blue, then a four-colour cycle repeated three times. The list also
     * caps how many pie slices are drawn, and legend rows pick colours by position modulo its
     * size.
     */
    private val mListColors by lazy {
        listOf(
            Color.parseColor("#4F98FF"), Color.parseColor("#FF6633"), Color.parseColor("#F9A826"), Color.parseColor("#FF9D68"), Color.parseColor("#27AE60"),
            Color.parseColor("#FF6633"), Color.parseColor("#F9A826"), Color.parseColor("#FF9D68"), Color.parseColor("#27AE60"),
            Color.parseColor("#FF6633"), Color.parseColor("#F9A826"), Color.parseColor("#FF9D68"), Color.parseColor("#27AE60"),
        )
    }

    override fun initData() {
        initLineChart()
        initPieChart()
    }

    override fun afterCreate() {
        var start = vm.startTime
        var end = vm.endTime
        // Keeps only the text before the first space, so a value holding both a day and a time
        // shows just the day. With no space the whole string stays.
        start = start.split(" ")[0]
        end = end.split(" ")[0]
        b.tvDateStart.text = start
        b.tvDateFinish.text = end
        vm.vipCardNum.observe(this){
            setVipCardNum()
        }
        vm.vipCardWallet.observe(this){
            setVipCardWallet()
        }
        vm.backendOrderStat.observe(this){
            setOrderStat()
        }
        vm.pieInfo.observe(this){
            // The placeholder shows only when count and original_price are both zero and both
            // lists are null or empty. Any non-empty part shows the chart and the list.
            if (it.count == 0f && it.original_price == 0f && it.proInfo.isNullOrEmpty() && it.payInfo.isNullOrEmpty()){
                b.chartNone.visibility = View.VISIBLE
                b.chart.visibility = View.GONE
                b.rvStat.visibility = View.GONE
            }else{
                b.chartNone.visibility = View.GONE
                b.chart.visibility = View.VISIBLE
                b.rvStat.visibility = View.VISIBLE
            }
            // Runs in both branches. It returns early by itself when payInfo is null.
            updatePieChart(it)
        }
        vm.linearInfo.observe(this){
            // isNullOrEmpty already covers the size check. Either way the list is still passed on
            // to updateLineChart, which returns only on null.
            if (it.isNullOrEmpty() || it.size == 0){
                b.lineNone.visibility = View.VISIBLE
                b.lineChart.visibility = View.GONE
            }else{
                b.lineNone.visibility = View.GONE
                b.lineChart.visibility = View.VISIBLE
            }
            updateLineChart(it)
        }
        // Maps the state codes 0 to 3 onto the view model's range setters. Any other value changes
        // nothing.
        vm.dateState.observe(this){
            when(it){
                0 -> vm.setTodayTimeRange()
                1 -> vm.setYesterdayTimeRange()
                2 -> vm.setThisWeekTimeRange()
                3 -> vm.setThisMonthTimeRange()
            }
        }
        // The labels show whatever vm.startTime and vm.endTime hold right after updateDateStatus
        // returns. The same pattern repeats for the other three presets.
        b.rbToday.clickDebouncing {
                vm.updateDateStatus(R.id.rb_today)
                var start = vm.startTime
                var end = vm.endTime
                start = start.split(" ")[0]
                end = end.split(" ")[0]
                b.tvDateStart.text = start
                b.tvDateFinish.text = end

        }
        b.rbYesterday.clickDebouncing {
                vm.updateDateStatus(R.id.rb_yesterday)
                var start = vm.startTime
                var end = vm.endTime
                start = start.split(" ")[0]
                end = end.split(" ")[0]
                b.tvDateStart.text = start
                b.tvDateFinish.text = end

        }
        b.rbWeek.clickDebouncing {
                vm.updateDateStatus(R.id.rb_week)
                var start = vm.startTime
                var end = vm.endTime
                start = start.split(" ")[0]
                end = end.split(" ")[0]
                b.tvDateStart.text = start
                b.tvDateFinish.text = end

        }
        b.rbMonth.clickDebouncing {
                vm.updateDateStatus(R.id.rb_month)
                var start = vm.startTime
                var end = vm.endTime
                start = start.split(" ")[0]
                end = end.split(" ")[0]
                b.tvDateStart.text = start
                b.tvDateFinish.text = end
        }
        // The strings "start" and "finish" must match the checks inside showDatePickDlg. Any other
        // value makes the dialog do nothing.
        b.layoutShowDateStart.clickDebouncing {
            showDatePickDlg("start")
        }
        b.layoutShowDateFinish.clickDebouncing {
            showDatePickDlg("finish")
        }
    }
    /**
     * Reads the current value rather than the observer argument. If it is null, the plain fields
     * get null text and the count fields read "+null" through string concatenation.
     */
    fun setVipCardNum() {
        setRefreshTime()
        val value = vm.vipCardNum.value
        b.vipSum.text = value?.total_member_count
        b.vipAdd.text = "+" + value?.new_member_count
        b.vipCharge.text = value?.vip_recharge_amount
        b.cardSum.text = value?.total_shoppingcard_count
        b.cardAdd.text = "+" + value?.new_card_count
        b.tvCardCharge.text = value?.shoppingcard_recharge_amount
    }
    fun setVipCardWallet() {
        setRefreshTime()
        val value = vm.vipCardWallet.value
        b.vipChargeSum.text = value?.vip_recharge_amount
        b.vipWalletPay.text = value?.vip_consume_amount
        b.vipWalletSum.text = value?.vip_wallet
        b.cardChargeSum.text = value?.shopping_card_recharge_amount
        b.cardWalletPay.text = value?.shopping_card_consume_amount
        b.cardWalletSum.text = value?.shopping_card_wallet
    }
    fun setOrderStat() {
        setRefreshTime()
        val value = vm.backendOrderStat.value
        b.tvTurnover.text = value?.original_price
        b.tvNum.text = value?.count
        b.tvPersonPay.text = value?.per_price
        b.tvRate.text = value?.product_profit_rate
        // An empty vm.compare blanks all three comparison texts. Otherwise each one is the compare
        // prefix joined directly to the rate field, so a prefix "P" and a rate "5%" give "P5%".
        if (vm.compare.isEmpty() || vm.compare == ""){
            b.tvCompareTurnover.text = ""
        }else{
            b.tvCompareTurnover.text = "${vm.compare}${value?.original_price_inc_rate}"
        }
        if (vm.compare.isEmpty() || vm.compare == ""){
            b.tvCompareNum.text = ""
        }else{
            b.tvCompareNum.text = "${vm.compare}${value?.count_inc_rate}"
        }
        if (vm.compare.isEmpty() || vm.compare == ""){
            b.tvComparePersonPay.text = ""
        }else{
            b.tvComparePersonPay.text = "${vm.compare}${value?.per_price_inc_rate}"
        }
        // Always set. A null product_profit leaves just the label.
        b.tvCompareRate.text = "毛利：" + ((value?.product_profit) ?: "")
    }
    /**
     * Uses the device clock at render time, so whichever of the three data blocks arrives last
     * sets the shown time.
     */
    fun setRefreshTime() {
        val currentTime = Calendar.getInstance().time
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val dateString = df.format(currentTime)
        b.tvRefreshTime.text = dateString
    }

    /**
     * Reloads every time the fragment becomes visible again. Hiding it does nothing.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden){
            vm.updateList()
        }
    }

    /**
     * The dialog opens on today's date. The picked date is built without zero padding: month index
     * 2 and day 5 become "-3-5", which the lenient "yyyy-MM-dd" parse still reads.
     */
    fun showDatePickDlg(type:String){
        val calendar: Calendar = Calendar.getInstance()
        val datePickerDialog = DatePickerDialog(requireContext(),
            R.style.dialog_date,
            { _, year, month, dayOfMonth ->
                val date = year.toString() + "-" + (month + 1) + "-" + dayOfMonth
                // A start date after the shown finish date is rejected with a toast and nothing
                // changes. An equal date is accepted. On success, clearing vm.compare blanks the
                // comparison texts on the next setOrderStat.
                if (type == "start"){//判断开始时间
                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    val date1: Date = sdf.parse(b.tvDateFinish.text.toString())
                    val date2 = sdf.parse(date)
                    if (date1.compareTo(date2) < 0) {
                        toast("开始时间不能大于结束时间！", false)
                        return@DatePickerDialog
                    }else{
                        b.tvDateStart.text = date
                        vm.startTime = date
                        vm.compare = ""
                        vm.updateList()
                    }
                } else if (type == "finish"){//判断结束时间
                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    val date1 = sdf.parse(b.tvDateStart.text.toString())
                    val date2 = sdf.parse(date)
                    // The same check mirrored: a finish date before the shown start date is
                    // rejected. Equal dates pass, and a success reloads the data.
                    if (date1.compareTo(date2) > 0) {
                        toast("结束时间不能小于开始时间！", false)
                        return@DatePickerDialog
                    }else{
                        b.tvDateFinish.text = date
                        vm.endTime = date
                        vm.compare = ""
                        vm.updateList()
                    }
                }
            },
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
        )
        datePickerDialog.show()
    }
    /**
     * Settings here stay fixed. updateLineChart later changes only the axis range, the labels and
     * the data. The value-selected listener is empty.
     */
    private fun initLineChart(){
        b.lineChart.description.isEnabled = false
        b.lineChart.setNoDataText("暂无信息")
        // enable touch gestures 是否可以触摸
        b.lineChart.setTouchEnabled(true)
        b.lineChart.setOnChartValueSelectedListener(object :OnChartValueSelectedListener{
            override fun onValueSelected(e: Entry?, h: Highlight?) {
            }

            override fun onNothingSelected() {
            }
        })
        //是否能够横向拉伸
        b.lineChart.setHorizontalScrollBarEnabled(true)
        // Only horizontal scaling is allowed, and double-tap zoom is off.
        b.lineChart.setScaleYEnabled(false)
        b.lineChart.setDoubleTapToZoomEnabled(false)
        //绘制标记视图
        val mv: IMarker = LinearMarkView(act, R.layout.dialog_markview)
        b.lineChart.marker = mv
        //设置折线图标签
        val l: Legend = b.lineChart.legend
        l.isEnabled = true//开启图例
        l.form = Legend.LegendForm.SQUARE
        l.textSize = 11f
        l.textColor = Color.BLACK


        // 设置X轴
        val xAxis: XAxis = b.lineChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.isEnabled = true
        xAxis.textColor = ColorTemplate.getHoloBlue()
        xAxis.setDrawGridLines(false)
        // The x-axis line is drawn, but its labels are not. The date formatter set in
        // updateLineChart therefore does not appear on the axis.
        xAxis.setDrawLabels(false)
        //开启X坐标轴绘制
        xAxis.setDrawAxisLine(true)
        xAxis.setAvoidFirstLastClipping(true)

    }
    /**
     * Each point sits at x = index + 0.5 and carries its LineInfo as entry data. A null value is
     * plotted as 0. new_date must be non-null, or the !! throws. Three points land at 0.5, 1.5 and
     * 2.5, and the axis spans 0 to 3.
     */
    private fun updateLineChart(lineInfo: List<LineInfo>? = null) {
        lineInfo?: return
        val values: ArrayList<Entry> = ArrayList()
        val xValueString: ArrayList<String> = ArrayList()
        for (i in lineInfo.indices) {
            val value = lineInfo[i].value ?: 0f
            values.add(Entry(i.toFloat() + 0.5f, value, lineInfo[i]))
            val xValue = lineInfo[i].new_date!!
            xValueString.add(xValue)
        }
        // Asks the chart to zoom with scale factors of zero before the new data is set.
        b.lineChart.zoom(0f,0f,0f,0f)
        val xAxis: XAxis = b.lineChart.xAxis
        // Granularity 1 and centred labels put each date between whole-number grid positions. This
        // matches the half-unit offsets of the points.
        xAxis.axisMinimum = 0f //使得第一个点完整的显示
        xAxis.granularity = 1f//避免label重复绘制
        xAxis.setCenterAxisLabels(true)// 居中显示
        xAxis.setAvoidFirstLastClipping(true)//边缘显示的点都不能够被遮住
        //让label数量与数据源一致，且全部显示
        xAxis.labelCount = lineInfo.size
        xAxis.valueFormatter = IndexAxisValueFormatter(xValueString)
        val set1 :LineDataSet
        set1 = LineDataSet(values, "交易时图")
        // The series is tied to the right-hand y-axis.
        set1.setAxisDependency(YAxis.AxisDependency.RIGHT)
        //折线颜色
        set1.color = Color.BLUE
        //折线点颜色
        set1.setCircleColor(Color.RED)
        set1.lineWidth = 2f
        set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        set1.circleRadius = 3f
        set1.fillAlpha = 65
        //折线阴影区域
        set1.fillColor = Color.RED
        set1.setDrawCircleHole(false)
        //点击后高亮线的颜色
        set1.highLightColor = Color.rgb(244, 117, 117)
        val dataSets: ArrayList<ILineDataSet> = ArrayList()
        dataSets.add(set1)
        val data = LineData(dataSets)
        data.setValueTextColor(Color.BLACK)
        data.setValueTextSize(9f)
        // Adds the same half unit after the last point that axisMinimum leaves before the first
        // point.
        xAxis.axisMaximum = data.xMax + 0.5f
        b.lineChart.data = data
        b.lineChart.invalidate()
    }

    /**
     * Sets up the legend list and the pie chart once. Each row shows "name:value" with a coloured
     * bullet. It takes its colour from mListColors by position, the same order updatePieChart uses
     * for slice colours, so rows and slices match.
     */
    fun initPieChart(){
        b.rvStat.adapter = object : SimpleRecycleViewAdapter<PieChartItem>(act, mListPayStat, R.layout.item_dot_text){
            var bulletRadius = 0
            init {
                setOnItemClickListener(object: OnItemClickListener<PieChartItem>{
                    override fun onItemClick(data: PieChartItem?, position: Int) {

                    }

                })
                // The bullet radius is converted from 7 dp to pixels once, when the adapter is
                // built.
                bulletRadius = DensityUtils.dp2px(7f)
            }
            override fun setup(holder: SimpleRecyclerHolder, position: Int, data: PieChartItem) {
                val tv: TextView = holder.findView(R.id.tv)
                val text = data.name + ":" + data.value.toFloat().format()
                tv.setTextColor(Color.BLACK)
                val pointColor = mListColors[position % mListColors.size]
                val ss = SpannableString(text)
                ss.setSpan(CustomBulletSpan(10, true, pointColor, bulletRadius), 0, ss.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                tv.text = ss
            }
        }
        // Spacing in pixels, keyed by the names RecyclerViewSpacesItemDecoration reads. There is
        // no bottom entry.
        val decors = hashMapOf<String, Int>().apply {
            put("right_decoration", DensityUtils.dp2px(4f))
            put("left_decoration", DensityUtils.dp2px(4f))
            put("top_decoration", DensityUtils.dp2px(10f))
        }
        b.rvStat.addItemDecoration(RecyclerViewSpacesItemDecoration(decors))
        b.rvStat.layoutManager = LinearLayoutManager(act)

        b.chart.setBackgroundColor(Color.TRANSPARENT)
        //是否绘制百分比
        b.chart.setUsePercentValues(true)
        //隐藏描述
        val description = b.chart.description
        description.isEnabled = false

        //隐藏条目标签
        b.chart.setDrawEntryLabels(false)
        //是否绘制标记
        b.chart.setDrawMarkers(false)
        b.chart.setHoleColor(Color.TRANSPARENT)
        b.chart.setTransparentCircleColor(Color.TRANSPARENT)
        //设置半径
        b.chart.setHoleRadius(40f)
        b.chart.setDrawCenterText(false)


        //设置不可以旋转
        b.chart.isRotationEnabled = false
        // Tapping highlights a slice. The 5f selection shift set in updatePieChart controls how
        // far the slice moves out.
        b.chart.isHighlightPerTapEnabled = true
        val l = b.chart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        l.orientation = Legend.LegendOrientation.HORIZONTAL
        l.setDrawInside(false)
        l.xEntrySpace = 7f
        l.yEntrySpace = 0f
        l.yOffset = 0f
    }
    /**
     * A null pieInfo or payInfo returns before anything is cleared, so the previous chart and list
     * remain. Each slice is its value divided by the total of all values: 30 and 70 give 0.3 and
     * 0.7. If the total is zero, each rate becomes NaN.
     */
    private fun updatePieChart(pieInfo: PieInfo? = null){
        pieInfo ?: return
        val stat = pieInfo.payInfo ?: return
        mListPayStat.clear()
        var i = 0
        // 各支付方式占全部金额的比例
        val total = stat.values.sumOf { it.toDouble() }
        //支付占比统计图
        val entries  = mutableListOf<PieEntry>()
        // Slices and rows follow the map's iteration order. Once there are as many entries as
        // mListColors holds (13), further entries are skipped.
        for ((k, v) in stat) {
            if (i >= mListColors.size) {
                break
            }
            i += 1

            // i has already been incremented, so the log counts from 1.
            Log.i(TAG, "$k: $v   $i")
            val rate = (v / total).toFloat()
            val pe = PieEntry(rate, k)
            entries.add(pe)
            mListPayStat.add(PieChartItem(k, v.toFloat()))
        }
        val dataSet = PieDataSet(entries, "")

        dataSet.setSliceSpace(0f)
        dataSet.setSelectionShift(5f)

        // Colours are applied by entry index. The legend adapter uses the same order.
        dataSet.setColors(mListColors)

        val data = PieData(dataSet)
        data.setDrawValues(false)
        // The chart's own legend is switched off; rvStat lists each payment method instead.
        b.chart.legend.isEnabled = false

        b.chart.data = data
        b.chart.invalidate()
        // Must come after mListPayStat is refilled, or the list keeps showing stale rows.
        b.rvStat.adapter?.notifyDataSetChanged()
    }

    companion object{
        /**
         * Log tag used by updatePieChart.
         */
        val TAG = "StoreInfo"
    }
}
