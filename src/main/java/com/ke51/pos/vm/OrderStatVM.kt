/*
 * Holds the state of the order statistics screen: today's and this month's order counts, a summary
 * of the last finished order, and the device's activity icon and activity info. onCreate sets the
 * flags, copies the last order from the model, loads the stats and registers with OrderEventHub.
 * From then on, each finished order reloads the stats and rebuilds the last-order summary.
 * requestSNEquipment runs only when Config.IOT_VICE_SCHEME_V2 is set, and it leads on to
 * requestActivityInfo. A successful Alipay account bind also leads on to requestActivityInfo.
 */
package com.ke51.pos.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.ke51.pos.AppUtil
import com.ke51.pos.base.BaseVM
import com.ke51.pos.base.Config
import com.ke51.pos.base.ext.isNotNullOrEmpty
import com.ke51.pos.live.LiveDataBoolean
import com.ke51.pos.live.LiveDataString
import com.ke51.pos.model.OrderStatModel
import com.ke51.pos.model.bean.LastOrderModel
import com.ke51.pos.module.order.model.Order
import com.ke51.pos.module.order.model.OrderPro
import com.ke51.pos.module.order.model.PayMethod
import com.ke51.pos.net.http.eq
import com.ke51.pos.net.http.res.GetActivityInfoResult
import com.ke51.pos.net.websocket.NotifyDeliveryEvent
import com.ke51.pos.task.TaskManager
import com.ke51.pos.utils.DateUtil
import com.ke51.pos.utils.DecimalUtil
import com.ke51.pos.utils.OrderEventHub
import com.ke51.pos.utils.ShopConfUtils
import com.ke51.pos.utils.SpUtil

import org.greenrobot.eventbus.EventBus

class OrderStatVM : BaseVM<OrderStatModel>(), OrderEventHub.EventWatcher {

    //最新一单数据
    var lastOrder = MutableLiveData<LastOrderModel>()

    //今日统计
    val orderStat = MutableLiveData<List<PayMethod>>()

    /**
     * These four fields hold display text, not numbers: a count followed by 笔, so a count of 12 is
     * shown as "12笔".
     */
    var mTodayCount = LiveDataString()
    val mTodayFaceCount = LiveDataString()
    val mMouthCount = LiveDataString()
    val mMonthFaceCount = LiveDataString()

    //是否显示支付图标按钮
    var isVisualPayMethodImg = LiveDataBoolean()

    //是否显示 活动截止到什么时候
    var activityInfo = MutableLiveData<GetActivityInfoResult>()

    //是否显示 输入支付宝账号界面
    var isVisualAliAccount = LiveDataBoolean()

    //是否显示 活动图标
    var isVisualActivityIcon = LiveDataString()

    //活动总共的界面
    var activityTotal = LiveDataString()

    /**
     * 每个月实收多少笔
     */
    private val mapMonthCount = HashMap<String, Int>()

    /**
     * 每个月扫脸实收多少笔
     */
    private val mapMonthFacePayCount = HashMap<String, Int>()

    override fun render() {

    }

    override fun onCreate() {

        isVisualAliAccount.set(false)
        // A null icon means none is shown until requestSNEquipment gets an active_img back.
        isVisualActivityIcon.set(null)

        // Fills lastOrder from the model so it has a value before onOrderFinish replaces it.
        lastOrder.value = m.lastOrderModel

        isVisualPayMethodImg.set(SpUtil.getBool("SHOP_AUTH_TARDE_IMG", false))

        reloadStatData()

        // Registering here is what makes onOrderFinish get called, so it has to happen for the
        // stats to refresh after each order.
        OrderEventHub.get().register(this)

        if (Config.IOT_VICE_SCHEME_V2) {
            requestSNEquipment()
        }

    }


    /**
     * Today's counts come straight from todayStat. Month counts are a cached base for the current
     * month plus today's count: a cached 100 and a todayCount of 5 give "105笔". The cache is keyed
     * by DateUtil.getMonthDate(), so the first reload in a month calls monthCount and later
     * reloads reuse the base. A failed or empty response leaves every field as it was.
     */
    private fun reloadStatData() {
        tp5Api().run { todayStat(emptyMap()) }.eq({
            if (it.isSuccess) {
                it.result?.let { stat ->
                    mTodayCount.set("${stat.todayCount}笔")
                    mTodayFaceCount.set("${stat.facePayCount}笔")
                    orderStat.value = stat.payList
                    val monthDate = DateUtil.getMonthDate()
                    if (mapMonthCount.containsKey(monthDate)) {
                        mMouthCount.set("${mapMonthCount[monthDate]?.plus(stat.todayCount)}笔")
                        mMonthFaceCount.set("${mapMonthFacePayCount[monthDate]?.plus(stat.facePayCount)}笔")
                    } else {
                        // This branch runs only when the current month has no cached base yet. It
                        // stores both base counts and then shows them plus today's counts.
                        tp5Api().run { monthCount(mapOf("month" to monthDate)) }.eq({
                            if (it.isSuccess) {
                                it.result?.let {
                                    mapMonthFacePayCount[monthDate] = it.monthFacePayCount
                                    mapMonthCount[monthDate] = it.monthPayCount
                                    mMouthCount.set("${mapMonthCount[monthDate]?.plus(stat.todayCount)}笔")
                                    mMonthFaceCount.set("${mapMonthFacePayCount[monthDate]?.plus(stat.facePayCount)}笔")
                                }
                            }
                        })
                    }


                }

            }
        })
    }

    /**
     * The stats reload waits 2000 ms. The last-order summary is built separately, inside
     * TaskManager.post.
     */
    override fun onOrderFinish(order: Order?) {

        TaskManager.delay({
            reloadStatData()
        }, 2000)


        // When the order is null, only the delayed reload runs and lastOrder is left unchanged.
        order?.run {
            TaskManager.post {
                var yhPrice = 0f

                // Adds up every payment entry whose type is 优惠 to get the discount. Entries of 1.5
                // and 2 give 3.5, and with no such entry it stays 0.
                for (paymethods in paymethod_list) {

                    if (paymethods.type.equals("优惠")) {
                        yhPrice += paymethods.price
                    }

                }

                val changePrice = DecimalUtil.trim(change_price)
                // The arguments are the finish time as yyyy/MM/dd HH:mm:ss, the total, the change,
                // the discount and the number of products, in that order.
                lastOrder.value = LastOrderModel(
                    DateUtil.date2String(finish_time, "yyyy/MM/dd HH:mm:ss"),
                    DecimalUtil.format(totalPrice),
                    DecimalUtil.format(changePrice),
                    DecimalUtil.format(yhPrice),
                    prolist.size.toString()
                )
            }
        }

    }

    /**
     * The remaining OrderEventHub callbacks are left empty here.
     */
    override fun onOrderClear() {

    }

    override fun onOrderChanged() {

    }

    override fun onPreFinish(order: Order) {

    }

    override fun onProAdded(pro: OrderPro) {

    }

    override fun onProDeleted(pro: OrderPro) {
    }

    override fun onProEdited(pro: OrderPro) {
    }

    override fun onGather(order: Order, pays: List<PayMethod>) {

    }

    /**
     * 查询设备活动图标
     */
    fun requestSNEquipment() {
        val sn = AppUtil.getSn()
        val staffId = ShopConfUtils.getStaffId()
        val paras = mapOf("sn" to sn)

        tp5Api().equipmentInspection(paras).eq({
            if (it.isSuccess && it.result?.active_img.isNotNullOrEmpty()) {
                isVisualActivityIcon.set(it.result?.active_img)

                // The key ends in _null and is set to false after first use, so activity_1000 is
                // posted only the first time an icon is found for this sn and staff pair.
                val key = "${sn}_${staffId}_null"
                val result = SpUtil.getBool(key, true)
                if (result) {
                    SpUtil.put(key, false)
                    EventBus.getDefault().post(NotifyDeliveryEvent("activity_1000"))
                }
                // Activity info is requested only after an icon image is returned.
                requestActivityInfo()
            } else {
                isVisualActivityIcon.set(null)
            }
        }, {
            // A failed request hides the icon.
            isVisualActivityIcon.set(null)
            // An error without a message is logged as an empty string.
            Log.d("bindSNAndStaff", it.message ?: "")
        })

    }

    /**
     * 请求活动是否截止
     */
    fun requestActivityInfo() {
        val sn = AppUtil.getSn()
        val staffId = ShopConfUtils.getStaffId()
        val params = mapOf("sn" to sn, "staff_id" to staffId)

        tp5Api().getStatistics(params).eq({
            if (it.isSuccess) {
                // A message of "not null" clears activityInfo even though the call reports
                // success.
                if (it.msg == "not null") {
                    activityInfo.value = null
                } else {
                    it.result?.run {

                        activityInfo.value = it.result
                        // The key includes today's date, so activity_start is posted at most once
                        // a day for each sn and staff pair.
                        val key = "${sn}_${staffId}_${DateUtil.getDate()}_start"
                        val result = SpUtil.getBool(key, true)
                        if (result) {
                            SpUtil.put(key, false)
                            EventBus.getDefault().post(NotifyDeliveryEvent("activity_start"))
                        }

                    }
                }

            }
        }, {
            activityInfo.value = null
            Log.d("getStatistics", it.message ?: "")
        })

    }

    /**
     *  绑定支付宝账号
     */
    fun requestBindAlipayAccount(alipayAccount: String) {
        val paras = mapOf(
            "sn" to AppUtil.getSn(),
            "staff_id" to ShopConfUtils.getStaffId(),
            "AliPay_account" to alipayAccount
        )
        // Success needs both isSuccess and a result of true. It then hides the account input and
        // refreshes the activity info. Any other reply shows the server's message as a toast, and
        // a request error is only logged.
        tp5Api().bindSNAndStaff(paras).eq({
            if (it.isSuccess && it.result == true) {
                isVisualAliAccount.set(false)
                requestActivityInfo()

                toast("支付宝账号成功绑定次设备")

            } else {
                toast(it.msg)
            }
        }, {
            Log.d("bindSNAndStaff", it.message ?: "")
        })
    }

}
