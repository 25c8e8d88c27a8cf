/*
 * Hosts an H5 handover page in a WebView with a BaseJsApi bridge and, each time the fragment is
 * shown, uploads locally stored paid orders that have not yet been synced. Rows of type "支付单" with
 * state 0 are read from orderPaySyncDao. The first order in each row is collected into one JSON
 * list and posted to one of two endpoints, chosen by the SXF settings. The response marks rows as
 * synced (1) or failed (-1), reloads the page and posts a RefreshReportEvent for the statement.
 * The back key opens an exit prompt that offers either handover plus logout or a direct logout.
 */
package com.ke51.pos.view.frag.setchild

import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import com.be.network.callback.CallBack
import com.google.gson.reflect.TypeToken
import com.ke51.pos.AppUtil
import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.Config
import com.ke51.pos.base.other.Browser
import com.ke51.pos.databinding.FragHandoverBinding
import com.ke51.pos.model.HandoverModel
import com.ke51.pos.model.bean.SyncOrderModel
import com.ke51.pos.model.bean.SyncOrderResult
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.module.event.LogoutEvent
import com.ke51.pos.module.event.RefreshReportEvent
import com.ke51.pos.module.h5.BaseJsApi
import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.utils.JsonUtil
import com.ke51.pos.utils.Reporter
import com.ke51.pos.view.act.LoginAct
import com.ke51.pos.view.act.MainAct
import com.ke51.pos.vm.HandoverVM
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date

class HandoverFrag : BaseFrag<FragHandoverBinding, HandoverVM, HandoverModel>
    (R.layout.frag_handover), Browser {

    override fun afterCreate() {
        // The bridge object is added before loadUrl, so page scripts can reach it during the first
        // load.
        b.wv.run {
            addJavascriptObject(BaseJsApi(act, this), null)
            loadUrl(m.handoverUrl)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // The label is the jump target of the "return" further down, which leaves this
            // block and still reaches the final reload.
            run loop@{
                // The query runs once, so each pending order is sent in a single request.
                repeat(1) {
                    // Only rows in state 0 are queried. Rows that a response marks as 1 or -1 are
                    // therefore not picked up again by this query.
                    Log.i(TAG, "syncOfflineOrder <<<")
                    var orderList = DbManager.orderPaySyncDao.queryOrderByState("支付单", 0)
                    if (!orderList.isNullOrEmpty() && orderList.size > 0) {
                        showProgressDialog("正在同步订单，请稍后...")
                        // list and nos are filled together, so nos holds the row order numbers of
                        // exactly the orders being sent. Success later marks rows by these
                        // numbers.
                        val list = ArrayList<SyncOrderModel>()
                        val nos = ArrayList<String>()
                        var syncOrderModel : SyncOrderModel
                        orderList.forEach {
                            if (!TextUtils.isEmpty(it.content)) {
                                val orders: ArrayList<SyncOrderModel>? =
                                    JsonUtil.fromJson(
                                        it.content,
                                        object : TypeToken<ArrayList<SyncOrderModel>>() {}.type
                                    )
                                // Only the first order in each stored row's JSON array is sent. A
                                // row whose JSON is an empty array is skipped.
                                orders?.takeIf { it.isNotEmpty() }?.let { _ ->
                                    syncOrderModel = orders[0]
                                    // The row's order_no, not the parsed order, is what the
                                    // success path uses to update state.
                                    list.add(syncOrderModel)
                                    nos.add(it.order_no)
                                }
                            }
                        }
                        // If every row had empty or unparsable content, the progress dialog is
                        // closed and the sync is skipped.
                        if (list.size == 0) {
                            dismissProgressDialog()
                            return@loop
                        }

                        // All collected orders go out in a single request as one JSON array in the
                        // order_list form field.
                        val orderJson = JsonUtil.toJson(list)

                        val params: HashMap<String, String> = HashMap()
                        params["order_list"] = orderJson
                        // SXF builds, or SXF direct mode, use offlinePaySyncOrder; all others use
                        // synchroOrder. Both branches handle the response the same way.
                        if (Config.APPLICATION_SXF || AppUtil.isSXFDirect()) {
                            HttpApi.wwjApi.offlinePaySyncOrder(params)
                                .enqueue(object : CallBack<SyncOrderResult>() {
                                    override fun success(it: SyncOrderResult?) {
                                        dismissProgressDialog()
                                        // On success every row in nos gets state 1 and the current
                                        // local time, formatted as "yyyy-MM-dd HH:mm:ss".
                                        if (it != null && it.isSuccess) {
                                            run loop@{
                                                nos.forEach { no ->
                                                    DbManager.orderPaySyncDao.updateState(
                                                        no,
                                                        1,
                                                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                                                            Date()
                                                        )
                                                    )
                                                }
                                            }
                                        } else {
                                            // Otherwise only the order numbers listed in fail_nos
                                            // are set to -1. Rows not listed stay at 0 and are
                                            // sent again on the next show. A null response updates
                                            // no rows.
                                            it?.fail_nos?.let { it1 ->
                                                if (it1.isNotEmpty() && it1.size > 0) {
                                                    it1.indices.forEachIndexed { _, b ->
                                                        DbManager.orderPaySyncDao.updateState(
                                                            it1[b],
                                                            -1,
                                                            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                                                                Date()
                                                            )
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                        // The page reloads and the statement report is refreshed
                                        // after any response, whether it succeeded or not.
                                        b.wv.callHandler("reload", null as Array<Any?>?)
                                        EventBus.getDefault().post(RefreshReportEvent("statement"))
                                    }

                                    // A network failure closes the progress dialog and leaves the
                                    // rows unchanged.
                                    override fun failure(e: Throwable) {
                                        dismissProgressDialog()
                                    }
                                })
                        } else {
                            HttpApi.wwjApi.synchroOrder(params).enqueue(object : CallBack<SyncOrderResult>() {
                                override fun success(it: SyncOrderResult?) {
                                    dismissProgressDialog()
                                    // Same success rule as the SXF branch: every sent row is
                                    // marked 1.
                                    if (it != null && it.isSuccess) {
                                        run loop@{
                                            nos.forEach { no ->
                                                DbManager.orderPaySyncDao.updateState(
                                                    no,
                                                    1,
                                                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                                                        Date()
                                                    )
                                                )
                                            }
                                        }
                                    } else {
                                        // Same failure rule: only the listed fail_nos become -1.
                                        it?.fail_nos?.let { it1 ->
                                            if (it1.isNotEmpty() && it1.size > 0) {
                                                it1.indices.forEachIndexed { _, b ->
                                                    DbManager.orderPaySyncDao.updateState(
                                                        it1[b],
                                                        -1,
                                                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                                                            Date()
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    }
                                    b.wv.callHandler("reload", null as Array<Any?>?)
                                    EventBus.getDefault().post(RefreshReportEvent("statement"))
                                }

                                override fun failure(e: Throwable) {
                                    dismissProgressDialog()
                                }
                            })
                        }
                    } else {
                        Log.i(TAG, "syncOfflineOrder isNullEmpty >>>")
                    }
                }
            }

            // This reload runs right away on every show, before the asynchronous response arrives,
            // so a sync triggers a second reload later.
            b.wv.callHandler("reload", null as Array<Any?>?)
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Reacts only to the key-up of a non-repeated back press, so one press opens one dialog.
        // Returning true stops further handling of the key.
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && event.repeatCount == 0) {
            // "交接班并退出" calls the page's logout handler, reports, and requests a handover when the
            // activity is a MainAct. "直接退出" posts LogoutEvent, reports the logout and opens
            // LoginAct.
            alert("提示", "是否退出收银", { b.wv.callHandler("logout", null as Array<Any?>?)
                Reporter.get().handoverAndLogout()
                (act as? MainAct)?.requestHandover() }, { EventBus.getDefault().post(LogoutEvent())
                Reporter.get().logout()
                LoginAct.open(requireContext()) }, "交接班并退出", "直接退出")
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun initData() {
        // empty
    }

    /**
     * Implements Browser by loading the given address into this fragment's WebView.
     */
    override fun loadUrl(url: String) {
        b.wv.loadUrl(url)
    }

    companion object {
        val TAG = "HandoverFrag"
    }
}
