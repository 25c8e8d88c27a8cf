/*
 * Drives the checkout screen. render sums up the current order into a member label, an item count,
 * the unpaid total and an empty flag. refresh re-renders and then signals mEventOrderChange. The
 * class listens to order-item events from OrderProEventHub between onCreate and onDestroy, and to
 * scale readings only between onResume and onPause. Each add plays a sound, and when stock sync is
 * on in the pay config, it also fetches stock numbers and re-renders.
 */
package com.ke51.pos.vm

import android.util.Log
import com.ke51.pos.R
import com.ke51.pos.base.BaseVM
import com.ke51.pos.base.ext.format
import com.ke51.pos.live.LiveDataBoolean
import com.ke51.pos.live.LiveDataString
import com.ke51.pos.model.CashModel
import com.ke51.pos.model.bean.ProSku
import com.ke51.pos.module.hardware.scales.ScalesManager
import com.ke51.pos.module.hardware.scales.interfaces.WeightParsedListener
import com.ke51.pos.module.order.model.OrderPro
import com.ke51.pos.module.tts.SpeechUtils
import com.ke51.pos.net.http.eq
import com.ke51.pos.task.TaskManager
import com.ke51.pos.utils.DecimalUtil
import com.ke51.pos.utils.OrderProEventHub

class CashVM: BaseVM<CashModel>(), OrderProEventHub.Watcher, WeightParsedListener {

    var mEventOrderChange = LiveDataBoolean()
    var emptyIconShow = LiveDataBoolean(false)
    var vipLoginInfo = LiveDataString("会员登录/注册")
    var totalCount = LiveDataString("共0件")
    var totalPrice = LiveDataString("0.00")
    var curWeigh = LiveDataString("")
    private val quickAccount = LiveDataBoolean(true)
    private val quickAccountToast = LiveDataBoolean(false)
    fun isQuickAccount() = quickAccount
    fun isQuickAccountToast() = quickAccountToast

    override fun onCreate() {
        refresh()
        OrderProEventHub.get().register(this)
        // The scale is opened 400 ms after creation. Readings reach this class only once onResume
        // has added it as a watcher.
        TaskManager.delay({ ScalesManager.get().open() }, 400)
    }

    override fun onResume() {
        super.onResume()
        ScalesManager.get().addWatcher(this);
    }

    override fun onPause() {
        super.onPause()
        ScalesManager.get().removeWatcher(this);
    }

    override fun onDestroy() {
        super.onDestroy()
        OrderProEventHub.get().unRegister(this)
    }

    override fun render() {
        val order = m.order
        // Logged-in members show their masked phone number; otherwise the default login prompt
        // comes back.
        if (order.isLogined) {
            vipLoginInfo.set(order.mMember.telMask)
        } else {
            vipLoginInfo.set("会员登录/注册")
        }

        // Loose and weighed items count as one each whatever their num; other items add num cut
        // down by toInt. For example, two lines with num 3.0 and 2.0 plus one weighed line with
        // num 0.75 give "共6件".
        var totalCount = 0
        order.prolist.forEach {
            if (it.is_loose || it.isUnitOfWeight) {
                totalCount ++
            } else {
                totalCount += it.num.toInt()
            }
        }
        this.totalCount.set("共${totalCount}件")
        emptyIconShow.set(order.prolist.isEmpty())
        totalPrice.set(order.unpaidPrice.format())

    }

    fun clearOrder() {
        m.orderMng.clear()
        refresh()
    }

    fun refresh() {
        render()
        // True is assigned on every refresh. LiveData tells observers about each assignment even
        // when the value is unchanged, so this works as a change pulse.
        mEventOrderChange.value = true
    }

    override fun onAdded(pro: MutableList<OrderPro>?) {
        // Stock is only looked up when the pay config flag is on and the list is non-null. The
        // sound below plays in every case.
        if (m.getPayCfg().shoppintcart_sync_stock_num) {
            if (pro != null) {
                getProStockNum(pro)
            }
        }
        TaskManager.addSyncTask { SpeechUtils.get().playVoice(R.raw.goods_sound) }
    }

    override fun onRemove(pro: OrderPro) {
    }

    override fun onFloating() {
    }

    override fun onEdit(pro: OrderPro) {
    }

    override fun onWeightParsed(weight: Float) {
        // The reading is divided by 1000 before formatting and given a kg suffix, so 1250 is shown
        // as 1.25 kg.
        curWeigh.postValue(DecimalUtil.format3(weight/1000) + "kg")
    }

    /**
     * A held reading is formatted the same way as a freshly parsed one.
     */
    override fun onWeightKeep(weight: Float) {
        curWeigh.postValue(DecimalUtil.format3(weight/1000) + "kg")
    }

    fun getProStockNum(proList: MutableList<OrderPro>) {
        val list = arrayListOf<ProSku>()
        for (pro in proList) {
            // One ProSku is built per added item, and duplicates are kept.
            list.add(ProSku(pro.proid, pro.skuNo))
        }
        val map = mapOf("proData" to list)
        tp5Api().getStockByProIds(map)
            .eq( {
                if (it.isSuccess) {
                    it.result?.let { map ->
                        m.order.prolist.forEach { pro ->
                            map[pro.proid+pro.skuNo]?.let {
                                pro.stock_num = it
                            }
                        }
                        // The screen re-renders only after a successful, non-null result. Failures
                        // are only logged.
                        refresh()
                    }
                }
            }, {
                // A missing message is logged as "null".
                Log.d("getProStockNum", it.message.toString())
            })

    }
}
