/*
 * Shows the shop's takings split by payment method, a weekly red-packet activity panel and an
 * Alipay account binding dialog. initData subscribes to the view model. Each orderStat list is
 * copied into mListPayStat and turned into pie slices, and the two-column list adapter built in
 * setupAdapter reads that same list. The activity info result switches between an intro panel and
 * a per-day detail panel filled by updateActivityDetail. Setting isVisualAliAccount to true opens
 * the dialog through its observer; dismissAliDialog drops the dialog and sets the flag back to
 * false. Navigation goes to the parent through the constructor callbacks, which receive string
 * keys.
 */
package com.ke51.pos.view.frag.cashchild

import android.graphics.Color
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.ke51.base.itfc.Act
import com.ke51.base.itfc.Action
import com.ke51.base.itfc.Action2
import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.base.ext.format
import com.ke51.pos.databinding.FragOrderStatBinding
import com.ke51.pos.model.OrderStatModel
import com.ke51.pos.module.order.model.PayMethod
import com.ke51.pos.net.http.res.GetActivityInfoResult
import com.ke51.pos.utils.DateUtil
import com.ke51.pos.utils.DecimalUtil
import com.ke51.pos.utils.DensityUtils
import com.ke51.pos.utils.ShopConfUtils
import com.ke51.pos.view.adapter.RecyclerViewSpacesItemDecoration
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter
import com.ke51.pos.view.dialog.VerifyAlipayAccountDialog
import com.ke51.pos.view.widget.CustomBulletSpan
import com.ke51.pos.vm.OrderStatVM

/**
 * All four callbacks are optional and invoked with safe calls, so a missing one turns the matching
 * click into a no-op. acClickSwitchFrag receives "report_statement" or "report_income".
 * acSwitchActivityFrag receives "rule" or "detail", plus the current activity icon value, or an
 * empty string for detail.
 */
class OrderStatFrag(private val acClickNonStandardPro: Act? = null, private val acClickOrderLast: Act? =null, val acClickSwitchFrag: Action<String>? = null, private val acSwitchActivityFrag:Action2<String/*跳转子页面*/, String/*是否正常状态*/>? = null) : BaseFrag<FragOrderStatBinding, OrderStatVM, OrderStatModel>(R.layout.frag_order_stat) {

    /**
     * Backing list shared by the chart update and the list adapter. It is cleared and refilled in
     * place, so the adapter keeps holding the same reference.
     */
    private val mListPayStat: MutableList<PayMethod> = mutableListOf()
    /**
     * Colours by index. The pie chart library picks dataset colours as index modulo list size, and
     * setup() uses position % size, so each list dot matches its slice; with 13 colours, position
     * 14 uses index 1 in both.
     */
    val mListColors = listOf<Int>(
        Color.parseColor("#4F98FF"),
        Color.parseColor("#FF6633"),
        Color.parseColor("#F9A826"),
        Color.parseColor("#FF9D68"),
        Color.parseColor("#27AE60"),
        Color.parseColor("#FF6633"),
        Color.parseColor("#F9A826"),
        Color.parseColor("#FF9D68"),
        Color.parseColor("#27AE60"),
        Color.parseColor("#FF6633"),
        Color.parseColor("#F9A826"),
        Color.parseColor("#FF9D68"),
        Color.parseColor("#27AE60"),
    )

    override fun initData() {
        // A null emission is ignored, so the chart and list keep their last data.
        vm.orderStat.observe(this) {
            if (null != it) {
                setOrderStatData(it)
            }
        }
        //支付宝账号校验
        vm.isVisualAliAccount.observe(this) {
            // Only a true value opens the dialog; false or null closes it.
            if (it == true) verifyAlipayAccount(object : VerifyAlipayAccountDialog.SimpleCallBack() {
                override fun onCancel() {
                    dismissAliDialog()
                }

                override fun onConfirm(input: String?) {
                    // Empty input keeps the dialog open with a prompt, so no bind request goes out
                    // without an account.
                    if (input.isNullOrEmpty()) {
                        toast("请输入支付宝账号绑定")
                        return
                    }
                    // Dismissing first also sets isVisualAliAccount back to false before the bind
                    // request is sent.
                    dismissAliDialog()
                    requestBindAlipayAccount(input)
                }
            })
            else dismissAliDialog()
        }
        //活动信息
        vm.activityInfo.observe(this) {
            // With no activity info the intro panel with the enrol entry shows; once info arrives,
            // the detail panel with per-day progress replaces it.
            if (null == it) {
                b.rlActivity.visibility = View.VISIBLE
                b.rlActivityDetail.visibility = View.GONE
            }else {
                b.rlActivity.visibility = View.GONE
                b.rlActivityDetail.visibility = View.VISIBLE
                updateActivityDetail(it)
            }
        }
        vm.isVisualActivityIcon.observe(this) {
            // The red packet entry shows only while the icon value is a non-empty string.
            if (it.isNullOrEmpty()) b.llRedPacket.visibility = View.GONE
            else b.llRedPacket.visibility = View.VISIBLE
        }
    }

    override fun afterCreate() {
        // Clicks are debounced and only forward to the parent through the constructor callbacks.
        b.btnNonstandardPro.clickDebouncing { acClickNonStandardPro?.invoke() }
        b.llOrderLast.clickDebouncing { acClickOrderLast?.invoke()}
        initChart()
        setupAdapter()
        b.llCash.clickDebouncing { acClickSwitchFrag?.invoke("report_statement") }
        b.llFaceSwiping.clickDebouncing { acClickSwitchFrag?.invoke("report_statement") }
        // The payment-method flag is read once at setup. INVISIBLE rather than GONE keeps the
        // layout space when hidden, and the chart and list apply the same flag in initChart and
        // setupAdapter.
        b.llCash.visibility = if (vm.isVisualPayMethodImg.get()) View.VISIBLE else View.INVISIBLE
        b.llFaceSwiping.visibility = if (vm.isVisualPayMethodImg.get()) View.VISIBLE else View.INVISIBLE
        onActivityClick()
    }

    private fun onActivityClick() {
        b.ivClose.clickDebouncing { b.rlActivity.visibility = View.GONE }
        b.llDetailList.clickDebouncing { }
        // Enrolling only flips the flag; the isVisualAliAccount observer in initData then opens
        // the dialog.
        b.tvEnter.clickDebouncing { vm.isVisualAliAccount.set(true) }
        b.ivCloseDetail.clickDebouncing { b.rlActivityDetail.visibility = View.GONE }
        // Tapping the red packet refetches activity info, and the activityInfo observer then shows
        // the detail panel.
        b.llRedPacket.clickDebouncing { vm.requestActivityInfo() }
        // The current activity icon value is passed through as the second argument, as in the
        // image button below.
        b.tvRule.clickDebouncing { acSwitchActivityFrag?.invoke("rule", vm.isVisualActivityIcon.get()) }
        b.ivActivityRule.clickDebouncing { acSwitchActivityFrag?.invoke("rule", vm.isVisualActivityIcon.get()) }
        b.ivActivityDetail.clickDebouncing { acSwitchActivityFrag?.invoke("detail", "") }
    }

    private fun initChart() {
        val mChart: PieChart = b.chart
        mChart.setBackgroundColor(Color.TRANSPARENT)
        //使用百分比显示
        mChart.setUsePercentValues(true)
        //隐藏右下角描述
        mChart.description.isEnabled = false
        //设置是否显示每个区域的实际数据,设置显示label文字
        mChart.setDrawEntryLabels(false)
        //对于某个选择的扇形，会绘制一条线和点,该设置设置是否允许
        mChart.setDrawMarkers(false)
        //设置中心孔洞的颜色
        mChart.holeRadius = 40F
        mChart.setHoleColor(Color.TRANSPARENT)
        //中间内圈透明效果
        mChart.setTransparentCircleColor(Color.TRANSPARENT)
        //设置中间文字，设置圆环空心区域是否显示文字
        mChart.setDrawCenterText(false)
//        设置是否可以手动旋转（滑动）
        mChart.isRotationEnabled = false
//        设置扇区是否高亮
        mChart.setHighlightPerTapEnabled(true)
        //        获取图例并设置图例位置和比例
        val l: Legend = mChart.legend
        // The legend is laid out here, but setOrderStatData disables it, leaving the coloured list
        // as the key.
        l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        l.orientation = Legend.LegendOrientation.HORIZONTAL
        l.setDrawInside(false)
        l.xEntrySpace = 7f
        l.yEntrySpace = 0f
        l.yOffset = 0f
        mChart.setDrawEntryLabels(false)
        // Hidden under the same flag as the list and the cash entries.
        mChart.visibility = if (vm.isVisualPayMethodImg.get()) View.VISIBLE else View.INVISIBLE
    }

    private fun setOrderStatData(payList: List<PayMethod>) {
        mListPayStat.clear()
        mListPayStat.addAll(payList)
        // Sum of all prices; each slice value is its share of this sum.
        var total = 0.0
        for (item in payList) {
            total += item.price
        }
        val values = mutableListOf<PieEntry>()
        for (payMethod in payList) {
            // Prices 30 and 70 give a total of 100 and entries 0.3 and 0.7. setUsePercentValues
            // makes the chart show shares either way.
            val percent = payMethod.price / total
            //饼图上显示的文字是data中的key,点击区域显示的文字是label的值
            values.add(PieEntry(percent.toFloat(), payMethod.name))
        }
        // Empty label, because the legend is turned off below.
        val pieDataSet = PieDataSet(values, "")
        pieDataSet.sliceSpace = 0f
        // A tapped slice is pushed out by 5 when highlighted, since per-tap highlighting is
        // enabled in initChart.
        pieDataSet.selectionShift = 5f
        pieDataSet.colors = mListColors
        val pieData = PieData(pieDataSet)
        //        设置文字样式
        pieData.setDrawValues(false)
        b.chart.legend.isEnabled = false
        b.chart.data = pieData
        b.chart.invalidate()
        // Before setupAdapter runs the adapter is null and nothing is notified. The data still
        // sits in mListPayStat for when the adapter is attached.
        b.rvStat.adapter?.notifyDataSetChanged()
    }

    private fun setupAdapter() {
        b.rvStat.adapter = object : SimpleRecycleViewAdapter<PayMethod>(getAct(), mListPayStat, R.layout.item_dot_text) {
            // Dot radius in px, filled once in init from 7dp.
            var bulletRadius = 0
            init {
                setOnItemClickListener(object : OnItemClickListener<PayMethod> {
                    override fun onItemClick(data: PayMethod?, position: Int) {
                        // Only staff number "01" can open the income report from the list; for any
                        // other staff a tap does nothing.
                        if ("01" == ShopConfUtils.getStaffNo())
                            acClickSwitchFrag?.invoke("report_income")
                    }
                })
                bulletRadius = DensityUtils.dp2px(7f)
            }
            override fun setup(holder: SimpleRecyclerHolder, position: Int, data: PayMethod) {
                val tv = holder.findView(R.id.tv) as TextView
                val text = data.name + ":" + data.price.format()
                // Same index-to-colour rule as the pie slices, so each dot matches its slice even
                // past the 13th entry.
                val dotColor = mListColors[position % mListColors.size]
                val spanText = SpannableString(text)
                spanText.setSpan(CustomBulletSpan(10, true, dotColor, bulletRadius), 0, spanText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                tv.text = spanText
            }
        }
        // Spacing in px keyed by side for the decoration; no bottom entry is set.
        val map = HashMap<String, Int>()
        map["right_decoration"] = DensityUtils.dp2px(4f)
        map["left_decoration"] = DensityUtils.dp2px(4f)
        map["top_decoration"] = DensityUtils.dp2px(10f)
        b.rvStat.addItemDecoration(RecyclerViewSpacesItemDecoration(map))
        // Two columns, so items fill row by row in pairs.
        b.rvStat.layoutManager = GridLayoutManager(getAct(), 2)
        b.rvStat.visibility = if (vm.isVisualPayMethodImg.get()) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Created lazily on first use and set to null on dismiss, so every opening after a dismiss
     * builds a new dialog.
     */
    private var mDialogVerifyAlipay: VerifyAlipayAccountDialog? = null

    fun verifyAlipayAccount(callBack: VerifyAlipayAccountDialog.CallBack) {
        if (null == mDialogVerifyAlipay) {
            mDialogVerifyAlipay = VerifyAlipayAccountDialog(context)
        }
        mDialogVerifyAlipay?.apply {
            // While the dialog is already showing, a second call neither replaces the callback nor
            // shows it again.
            if (!isShowing) {
                setCallBack(callBack)
                show()
                setDefValue("")
            }
        }
    }

    fun dismissAliDialog() {
        // Nulling the field makes the next verifyAlipayAccount call build a fresh dialog. Clearing
        // the flag keeps the model in line with the closed dialog.
        mDialogVerifyAlipay?.dismiss()
        mDialogVerifyAlipay = null
        vm.isVisualAliAccount.set(false)
    }

    /** 请求绑定支付宝 */
    fun requestBindAlipayAccount(account: String) {
        // Delegates the account string to the view model unchanged.
        vm.requestBindAlipayAccount(account)
    }

    /**更新红包任务 */
    private fun updateActivityDetail(info: GetActivityInfoResult) {
        // Day index from DateUtil. Both branches compute the remaining weekly reward as (7 -
        // currWeek) * 5 plus whatever is still open today.
        var currWeek = DateUtil.getWeek()
        // With no history, every day shows zero progress out of 5 and the total is zero.
        if (null == info.historical_data) {
            b.item7.tvWeekDay.text = "周日"
            b.item7.tvName.text = "+￥0"
            b.item7.tvCurr.text = "0 / 5"
            b.item1.tvWeekDay.text = "周一"
            b.item1.tvName.text = "+￥0"
            b.item1.tvCurr.text = "0 / 5"
            b.item2.tvWeekDay.text = "周二"
            b.item2.tvName.text = "+￥0"
            b.item2.tvCurr.text = "0 / 5"
            b.item3.tvWeekDay.text = "周三"
            b.item3.tvName.text = "+￥0"
            b.item3.tvCurr.text = "0 / 5"
            b.item4.tvWeekDay.text = "周四"
            b.item4.tvName.text = "+￥0"
            b.item4.tvCurr.text = "0 / 5"
            b.item5.tvWeekDay.text = "周五"
            b.item5.tvName.text = "+￥0"
            b.item5.tvCurr.text = "0 / 5"
            b.item6.tvWeekDay.text = "周六"
            b.item6.tvName.text = "+￥0"
            b.item6.tvCurr.text = "0 / 5"
            vm.activityTotal.set("${DecimalUtil.format("0.00")}元")
            b.tvGainIncome.text = "已有0天获得奖励"
            // For example, currWeek 3 gives (7-3)*5+5 = 25, which equals the other branch with
            // nothing earned today.
            b.tvGainIncomeContinue.text = "本周还可获${(7-currWeek)*5+5}元奖励"
        }else {
            // Keys "1" to "7" run Sunday to Saturday, so Sunday fills item7 and Monday to Saturday
            // fill item1 to item6. A missing key counts as "0".
            var sunIncome = 0
            (info.historical_data?.get("1") ?: "0").let {
                // Values above 5 are capped, so one day never counts for more than 5.
                sunIncome = DecimalUtil.trim(it).toInt().let { if (it > 5) 5 else it }
                b.item7.tvWeekDay.text = "周日"
                b.item7.tvName.text = "+￥$sunIncome"
                b.item7.tvCurr.text = "$sunIncome / 5"
                // A full day hides the counter and shows the completion icon with its amount.
                // Otherwise the counter shows and the amount stays invisible while keeping its
                // space.
                if (5 == sunIncome) {
                    b.item7.tvCurr.visibility =View.GONE
                    b.item7.ivCurrDesc.visibility = View.VISIBLE
                    b.item7.tvName.visibility = View.VISIBLE
                }else {
                    b.item7.tvCurr.visibility = View.VISIBLE
                    b.item7.ivCurrDesc.visibility = View.GONE
                    b.item7.tvName.visibility = View.INVISIBLE
                }
            }
            // Monday repeats the Sunday steps against key "2" and item1; the days that follow
            // shift key and item by one each.
            var monIncome = 0
            (info.historical_data?.get("2") ?: "0").let {
                monIncome = DecimalUtil.trim(it).toInt().let { if (it > 5) 5 else it }
                b.item1.tvWeekDay.text = "周一"
                b.item1.tvName.text = "+￥$monIncome"
                b.item1.tvCurr.text = "$monIncome / 5"
                if (5 == monIncome) {
                    b.item1.tvCurr.visibility =View.GONE
                    b.item1.ivCurrDesc.visibility = View.VISIBLE
                    b.item1.tvName.visibility = View.VISIBLE
                }else {
                    b.item1.tvCurr.visibility = View.VISIBLE
                    b.item1.ivCurrDesc.visibility = View.GONE
                    b.item1.tvName.visibility = View.INVISIBLE
                }
            }
            var tusIncome = 0
            (info.historical_data?.get("3") ?: "0").let {
                tusIncome = DecimalUtil.trim(it).toInt().let { if (it > 5) 5 else it }
                b.item2.tvWeekDay.text = "周二"
                b.item2.tvName.text = "+￥$tusIncome"
                b.item2.tvCurr.text = "$tusIncome / 5"
                if (5 == tusIncome) {
                    b.item2.tvCurr.visibility =View.GONE
                    b.item2.ivCurrDesc.visibility = View.VISIBLE
                    b.item2.tvName.visibility = View.VISIBLE
                }else {
                    b.item2.tvCurr.visibility = View.VISIBLE
                    b.item2.ivCurrDesc.visibility = View.GONE
                    b.item2.tvName.visibility = View.INVISIBLE
                }
            }
            var wedIncome = 0
            (info.historical_data?.get("4") ?: "0").let {
                wedIncome = DecimalUtil.trim(it).toInt().let { if (it > 5) 5 else it }
                b.item3.tvWeekDay.text = "周三"
                b.item3.tvName.text = "+￥$wedIncome"
                b.item3.tvCurr.text = "$wedIncome / 5"
                if (5 == wedIncome) {
                    b.item3.tvCurr.visibility =View.GONE
                    b.item3.ivCurrDesc.visibility = View.VISIBLE
                    b.item3.tvName.visibility = View.VISIBLE
                }else {
                    b.item3.tvCurr.visibility = View.VISIBLE
                    b.item3.ivCurrDesc.visibility = View.GONE
                    b.item3.tvName.visibility = View.INVISIBLE
                }
            }
            var thuIncome = 0
            (info.historical_data?.get("5") ?: "0").let {
                thuIncome = DecimalUtil.trim(it).toInt().let { if (it > 5) 5 else it }
                b.item4.tvWeekDay.text = "周四"
                b.item4.tvName.text = "+￥$thuIncome"
                b.item4.tvCurr.text = "$thuIncome / 5"
                if (5 == thuIncome) {
                    b.item4.tvCurr.visibility =View.GONE
                    b.item4.ivCurrDesc.visibility = View.VISIBLE
                    b.item4.tvName.visibility = View.VISIBLE
                }else {
                    b.item4.tvCurr.visibility = View.VISIBLE
                    b.item4.ivCurrDesc.visibility = View.GONE
                    b.item4.tvName.visibility = View.INVISIBLE
                }
            }
            var friIncome = 0
            (info.historical_data?.get("6") ?: "0").let {
                friIncome = DecimalUtil.trim(it).toInt().let { if (it > 5) 5 else it }
                b.item5.tvWeekDay.text = "周五"
                b.item5.tvName.text = "+￥$friIncome"
                b.item5.tvCurr.text = "$friIncome / 5"
                if (5 == friIncome) {
                    b.item5.tvCurr.visibility =View.GONE
                    b.item5.ivCurrDesc.visibility = View.VISIBLE
                    b.item5.tvName.visibility = View.VISIBLE
                }else {
                    b.item5.tvCurr.visibility = View.VISIBLE
                    b.item5.ivCurrDesc.visibility = View.GONE
                    b.item5.tvName.visibility = View.INVISIBLE
                }
            }
            var staIncome = 0
            (info.historical_data?.get("7") ?: "0").let {
                staIncome = DecimalUtil.trim(it).toInt().let { if (it > 5) 5 else it }
                b.item6.tvWeekDay.text = "周六"
                b.item6.tvName.text = "+￥$staIncome"
                b.item6.tvCurr.text = "$staIncome / 5"
                if (5 == staIncome) {
                    b.item6.tvCurr.visibility =View.GONE
                    b.item6.ivCurrDesc.visibility = View.VISIBLE
                    b.item6.tvName.visibility = View.VISIBLE
                }else {
                    b.item6.tvCurr.visibility = View.VISIBLE
                    b.item6.ivCurrDesc.visibility = View.GONE
                    b.item6.tvName.visibility = View.INVISIBLE
                }
            }
            // Only full days count, each worth 5; a day at 4 of 5 adds nothing. For example, three
            // full days give 15.
            var total = 0
            if (5 == sunIncome)
                total += 5
            if (5 == monIncome)
                total += 5
            if (5 == tusIncome)
                total += 5
            if (5 == wedIncome)
                total += 5
            if (5 == thuIncome)
                total += 5
            if (5 == friIncome)
                total += 5
            if (5 == staIncome)
                total += 5
            // The model field shows the sum of full-day rewards, with 元 appended.
            vm.activityTotal.set("${total}元")

            //本周还可获xx元
            val income = info.historical_data?.let{
                // Reads the entry for the day after currWeek; keys run "1" (Sunday) to "7"
                // (Saturday), so this is today's entry when getWeek() returns the day index with
                // Sunday as 0. The value is capped at 5 here as in the per-day rows.
                DecimalUtil.trim(it[(currWeek+1).toString()]).toInt().let { if (it > 5) 5 else it }
            }
            // What is still open today out of 5. With no history map, nothing counts as earned.
            val yetIncome = 5 - (income ?: 0)
            // For example, currWeek 3 and 2 earned today give 3 + (7-3)*5 = 23.
            val surplusIncome = yetIncome + (7-currWeek) * 5
            // Full days are total / 5, so a total of 15 shows 3 days.
            b.tvGainIncome.text = "已有${total / 5}天获得奖励"
            var descStr = "本周还可获<font color='red'>$surplusIncome</font>元奖励"
            // Html.fromHtml renders the font tag, so the remaining amount appears in red inside
            // the sentence.
            b.tvGainIncomeContinue.text = Html.fromHtml(descStr)
        }
    }

}
