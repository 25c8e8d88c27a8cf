/*
 * Drives the main POS screen: it keeps a minute clock and the shop, staff, device and version
 * labels in LiveData, and keeps product and promotion data in step with the server. onCreate fills
 * the labels, starts the clock coroutine and registers for EventBus. Server push events and
 * data-change events then call queryProAndPromotionVer. That call asks for the versions after the
 * local ones, drops deleted products from the pool and database, and queues background tasks that
 * fetch changed products or refresh promotions before committing the new version ids. onCleared
 * stops the clock.
 */
package com.ke51.pos.vm

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ke51.pos.App
import com.ke51.pos.AppUtil
import com.ke51.pos.base.BaseVM
import com.ke51.pos.base.ext.notEmpty
import com.ke51.pos.live.LiveDataBoolean
import com.ke51.pos.live.LiveDataString
import com.ke51.pos.model.MainModel
import com.ke51.pos.model.bean.QueryProlistVerResult
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.module.event.DataChangeEvent
import com.ke51.pos.module.event.ProChangeEvent
import com.ke51.pos.module.product.ProPoolSuper
import com.ke51.pos.module.promotion.PromotionManager
import com.ke51.pos.net.http.eq
import com.ke51.pos.net.websocket.NotifyDeliveryEvent
import com.ke51.pos.net.websocket.NotifyEvent
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.runnable.FetchDiffProTask
import com.ke51.pos.task.runnable.RefreshPromotionTask
import com.ke51.pos.utils.DateUtil
import com.ke51.pos.utils.DecimalUtil
import com.ke51.pos.utils.DeviceUtil
import com.ke51.pos.utils.JsonUtil
import com.ke51.pos.utils.ParamsMap
import com.ke51.pos.utils.ShopConfUtils
import com.ke51.pos.utils.SpUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class MainVM : BaseVM<MainModel>() {
    var dateTime: LiveDataString = LiveDataString()
    var shopInfo: LiveDataString = LiveDataString()
    val versionName: LiveDataString = LiveDataString()
    /**
     * Receives the whole version result whenever the product version changed and the product pool
     * is already loaded, before any deletion or diff fetch runs.
     */
    val mEventProUpdate: MutableLiveData<QueryProlistVerResult> = MutableLiveData()
    val deviceModel: LiveDataString = LiveDataString()
    val deviceSn: LiveDataString = LiveDataString()

    /**
     * True only until the first startTimer call, which uses it to align the first tick to a minute
     * boundary.
     */
    private var mFirst = true
    private var isUpdatePro = false
    var mAutoPrint: LiveDataBoolean = LiveDataBoolean()
    /**
     * Kept so onCleared can cancel the clock loop.
     */
    private var timerJob: Job? = null
    companion object{
        val TAG = "MainVM"

    }
    override fun onCreate() {
       versionName.set("v${App.instance.getVersionName()}")
        startTimer()
       // Label reads as name  （id  staffNo）, with the staff number falling back to 00 when none is
       // stored.
       shopInfo.set("${ShopConfUtils.getShopName()}  （${ShopConfUtils.getShopId()}  " + SpUtil.get("SP_STAFF_NO", "00") + "）")
       render()
        // Guarded so a repeated onCreate does not register twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        deviceSn.set("SN: " + DeviceUtil.getSn())
        deviceModel.set("型号: " + DeviceUtil.getModel())
    }

    override fun render() {
       dateTime.set(getCurrentDateTime())
    }

    override fun onResume() {
        super.onResume()

    }

    private fun getCurrentDateTime():String{
        val currentTime = Date()
        // The newline splits month-day from hour-minute so the clock shows on two lines; 7 March
        // at 09:05 gives 03月07日 then 09:05.
        val formatter = SimpleDateFormat("MM月dd日\nHH:mm", Locale.getDefault())
        return formatter.format(currentTime)
    }
    //获取距离下一分钟还有多久
    private fun getNextMinuteDelay(): Long {
        val now = Calendar.getInstance()
        // Milliseconds until the next full minute; at 10:15:42.300 this is (60 - 42) * 1000 - 300
        // = 17700.
        val millis = (60 - now.get(Calendar.SECOND)) * 1000 - now.get(Calendar.MILLISECOND)
        return millis.toLong()
    }
    private fun checkOrderData() {
        val time = DateUtil.getXday24Hour(2)
        Log.i(TAG, "time = $time")
    }
    private fun startTimer() {
        timerJob = viewModelScope.launch {
            var delay = 60 * 1000L
            // The delay is chosen once, before the loop, and the same value is then used for every
            // tick; on the first call it is the time to the next minute.
            if (mFirst) {
                delay = getNextMinuteDelay()
                mFirst = false
            }
            // isActive ends the loop once the job is cancelled in onCleared.
            while (isActive) {
                delay(delay)
                dateTime.set(getCurrentDateTime())
            }
        }
    }

    fun switchAutoPrinter(){
       // Reads the stored setting from the model and applies its opposite.
       switchAutoPrinter(!m.printerAutoPrint())
    }
    fun switchAutoPrinter(open:Boolean){
        // The model stores the setting first, then the LiveData and the toast reflect it.
        m.switchAutoPrinter(open)
        mAutoPrint.set(open)
        toast(if(open) "已开启自动打印" else "已关闭自动打印")

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(notifyEvent: NotifyEvent){
        // These checks are separate statements, not an if-else chain, so each one is tested for
        // every event.
        if(notifyEvent.type == "FetchOpLog"){
            AppUtil.op_date = notifyEvent.date
            // The safe call skips the flag when no config list is loaded.
            ShopConfUtils.get().getConfList()?.able_operate_log = "收银日志"
        }
        when(notifyEvent.type){
            "proEditNotify", "salePromotion", "promotionActivity" -> {
                Log.d(TAG, "queryProAndPromotionVer event.type = " + notifyEvent.type)

                // false is only logged by queryProAndPromotionVer.
                queryProAndPromotionVer(false)
            }
        }
        if(notifyEvent.type.startsWith("delivery")){
            // Any type starting with delivery is re-posted under its own event class for delivery
            // listeners.
            EventBus.getDefault().post(NotifyDeliveryEvent(notifyEvent.type))

        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DataChangeEvent){
        when(event.type){
            // product data changed
            DataChangeEvent.TYPE_PRO -> {
                Log.d(TAG, "queryProAndPromotionVer DataChangeEvent.TYPE_PRO")
                queryProAndPromotionVer(false)
            }
            // auto print setting changed
            2 -> {
                // Type 2 re-reads the stored auto-print flag; the LiveData is set only on a change
                // so observers do not fire for the same value.
                val autoPrint = m.printerAutoPrint()
                if(mAutoPrint.get() != autoPrint){
                    mAutoPrint.set(autoPrint)
                }
            }
        }
    }
    /**
     * Asks the server for product and promotion changes since the local versions; show is only
     * logged. Products are touched only when the product pool is loaded, and each version id is
     * committed only after its task succeeds, so a skipped or failed update is asked for again on
     * the next call because the old id is still stored.
     */
    open fun queryProAndPromotionVer(show: Boolean) {
        Log.d(TAG, "queryProAndPromotionVer <<<< $show")

        val lastPromotionVerId = ShopConfUtils.get().getPromotionVerId()
        val lastProlistVerId = ProPoolSuper.getTempProlistVerId()
        var ver = 0
        // A null or empty stored version counts as 0; the request asks for the next version, so a
        // stored 57 sends pro_version_id 58 and an empty one sends 1.
        ver = if (lastProlistVerId.isNullOrEmpty()) 0 else DecimalUtil.parseInt(lastProlistVerId)

        //increment update product code
        val params: ParamsMap = map()
            .add("pro_version_id", (ver + 1).toString())
            .add("promotion_version_id", lastPromotionVerId)
        Log.d(TAG, "queryProAndPromotionVer 001 pro_version_id " + lastProlistVerId + " promotion_version_id = " + lastPromotionVerId)
        wwjApi().productUpdateVersion(params)
            .eq({
                val newProlistVerId = it.latest_version_id
                val promotionVerId = it.promotion_version_id
                Log.d(TAG, "queryProAndPromotionVer: 002 new_prolist_ver_id " + newProlistVerId + " new_promotion_ver_id = " + promotionVerId)
                Log.d(TAG, "queryProAndPromotionVer: 002 result " + JsonUtil.toJson(it))

                if (lastProlistVerId != newProlistVerId) {
                    if (ProPoolSuper.get().isLoaded()) {
                        mEventProUpdate.value = it

                        var deletePro = false
                        // prolist lists products to remove: each is dropped from the pool by bar
                        // code when it has one and from the database by proid; deletePro is set
                        // whenever the list is present, even empty.
                        if (it.prolist != null) {
                            Log.d(TAG, "queryProAndPromotionVer: remove it.prolist = " + JsonUtil.toJson(it.prolist))

                            for (ite in it.prolist) {
                                if (!TextUtils.isEmpty(ite.bar_code)) {
                                    ProPoolSuper.get().deprecate(ite.bar_code)
                                }
                                DbManager.getProDao().deleteByProIdSkuNo(ite.proid)
                            }
                            deletePro = true
                        }
                        //主动拉取差量商品
                        TaskManager.addTask(FetchDiffProTask(lastProlistVerId, newProlistVerId)) {
                            if (it.isSucceed) {
                                if (it.data != null) {
                                    if (it.data!!.notEmpty()) {

                                        Log.i("queryProAndPromotionVer","增量更新成功，list.notEmpty() " )
                                        it.data!!.forEach { pro ->
                                            Log.i("queryProAndPromotionVer", "pro ：" + JsonUtil.toJson(pro))

                                                ProPoolSuper.get().replace(pro)

                                        }


                                        DbManager.getProDao().replacePart(it.data!!.toMutableList())

                                        EventBus.getDefault().post(ProChangeEvent())

                                    }
                                    Log.i("queryProAndPromotionVer", "增量更新成功，条数："+it.data!!.size)

                                    // Full details are logged only for batches under 100 items.
                                    if(it.data!!.size < 100) {
                                        Log.i("queryProAndPromotionVer", "增量更新详情："+JsonUtil.toJson(it.data))
                                    }
                                }
                                // Reached on success even when the fetch returned no data, so the
                                // new product version is still recorded.
                                PromotionManager.get().commitVersionId(newProlistVerId, "")
                            } else {
                                Log.i("queryProAndPromotionVer","增量更新失败" , it.exception)
                            }
                        }

                        // Posted right after queuing the diff task, without waiting for it, so
                        // pages see deletions before the fetched changes arrive.
                        if (deletePro) {
                            //删除了商品就通知到页面更新数据
                            EventBus.getDefault().post(ProChangeEvent())
                        }
                    } else {
                        Log.d(TAG, "queryProAndPromotionVer: 002 ProPoolSuper.get().isLoaded() " + ProPoolSuper.get().isLoaded())

                    }
                }

                // Promotions are refreshed apart from the product branch, even when the pool is
                // not loaded.
                if (lastPromotionVerId != promotionVerId) {
                    TaskManager.get().addTask(RefreshPromotionTask(), cb = {
                        if (it.isSucceed) {
                            PromotionManager.get().commitVersionId("", promotionVerId)
                        } else {
                            toast("促销信息更新失败:" + it.errMsg)
                        }
                    })
                }
            }, {
                // Any request failure only shows a toast; no version id changes.
                toast("商品库、促销计划和营销活动查询失败")
            })
    }

    override fun onCleared() {
        super.onCleared()
        timerJob?.cancel()
    }
}
