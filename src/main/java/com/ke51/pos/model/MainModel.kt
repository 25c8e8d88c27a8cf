/*
 * Serves the main screen: it decodes the stored router map into tab menu entries, reads and
 * toggles the ticket auto-print flag, and queues product list loads on TaskManager. A flag blocks
 * a second load while one is running; it is set before queuing and cleared in the task's
 * completion callback. When a non-active load finishes with result data 1, a silent follow-up load
 * is queued, and that load holds the flag again.
 */
package com.ke51.pos.model

import android.util.Log
import com.google.gson.reflect.TypeToken
import com.ke51.base.itfc.Action2
import com.ke51.pos.base.model.BaseModel
import com.ke51.pos.model.bean.TicketSet
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.net.http.res.Router
import com.ke51.pos.net.http.res.RouterMap
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.runnable.LoadProListTask
import com.ke51.pos.utils.JsonUtil

class MainModel : BaseModel() {
    private var mLoadingProList = false

    fun getTabMenuList(): List<Router>? {
        val item = DbManager.getKvDao().queryById("ROUTER_MAP")
        val json = item?.value
        // A missing ROUTER_MAP row and a null stored value both yield null rather than an empty
        // list.
        val map = if (item != null && json != null) {
            val type = object : TypeToken<RouterMap>() {}.type
            JsonUtil.fromJson(json, type) as RouterMap?
        } else null
        return map?.getMain()
    }

    fun printerAutoPrint() = TicketSet.getSet().auto

    fun switchAutoPrinter(open: Boolean) {
        val set = TicketSet.getSet()
        set.auto = open
        TicketSet.save(set)
    }

    fun loadProList(
        active: Boolean = false,
        progress: Action2<Int, Int>, suc: Action2<String, String>,
    ) {
        // Only one load runs at a time: a call made while the flag is set just shows a toast and
        // never invokes either callback.
        if (mLoadingProList) {
            toast("正在加载商品列表，请稍后再试")
            return
        }
        mLoadingProList = true
        object : LoadProListTask() {
            override fun onLoadSucceed(latestVersionId: String?, latestUpdateTime: String?) {
                // Success and progress are posted to the main thread before the caller's actions
                // run; a null version or time is passed on as an empty string.
                runOnMainThread {
                    suc.invoke(latestVersionId ?: "", latestUpdateTime ?: "")
                }
            }

            override fun onLoadProListProgress(curPage: Int, lastPage: Int) {
                runOnMainThread {
                    progress.invoke(curPage, lastPage)
                }
            }

            override fun onLoginSucceed() {}
            override fun onOffline() {}
        }.apply {
            isActive(active)
        }.let {
            // The completion callback clears the flag first; for example, a non-active load that
            // returns data 1 then starts load2, which sets the flag again until it finishes.
            TaskManager.addTask(it, {
                mLoadingProList = false
                if (!active) {
                    if (it.data != null && it.data == 1) {
                        load2()
                    }
                }
            })
        }
    }

    /**
     * 静默全量加载商品列表，不回调进度
     */
    private fun load2() {
        // The result is only logged, and progress, login and offline events are ignored.
        object : LoadProListTask(true) {
            override fun onLoadSucceed(latestVersionId: String?, latestUpdateTime: String?) {
                Log.i("LoadProListTask", "兜底全量加载商品完成，版本号：$latestVersionId")
            }

            override fun onLoadProListProgress(curPage: Int, lastPage: Int) {}
            override fun onLoginSucceed() {}
            override fun onOffline() {}
        }.apply {
            isActive(false)
        }.let {
            // Setting the flag again keeps loadProList calls rejected until this follow-up load
            // completes.
            mLoadingProList = true
            TaskManager.addTask(it, {
                mLoadingProList = false
            })
        }
    }
}
