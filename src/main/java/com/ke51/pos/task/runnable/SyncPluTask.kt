/*
 * Sends the scatter product list to one barcode scale, using a sync tool chosen by the scale's
 * brand string. The local scale record is copied into a BarcodeScale, and the matching tool
 * receives the list and listener1. Progress and outcome reach the caller through that listener,
 * not through the Task callback.
 */
package com.ke51.pos.task.runnable

import com.ke51.pos.App
import com.ke51.pos.model.bean.BarcodeScaleILocal
import com.ke51.pos.task.Task
import com.ke51.scale.SyncListener
import com.ke51.scale.model.BarcodeScale
import com.ke51.scale.model.SyncResult
import com.ke51.scale.util.BlsSyncTool
import com.ke51.scale.util.DaHuaSyncTool
import com.ke51.scale.util.DingJianSyncTool
import com.ke51.scale.util.RdSyncTools
import com.ke51.scale.util.TuoLiDuoSyncTool

class SyncPluTask(
        val scale: BarcodeScaleILocal,
        val listener1: SyncListener
) : Task<SyncResult>() {

    override fun exec(): SyncResult {
        // This task cannot be combined with a Task callback; results go only to listener1.
        if (ac != null) {
            error("该任务不支持Task的ac，用SyncListener代替")
        }

        // Products are loaded synchronously on the current thread by calling the other task's exec
        // directly.
        val list = LoadScatterProTask().exec()

        val scale = BarcodeScale()
        scale.ip = this.scale.ip
        scale.type = this.scale.brand
        scale.model = this.scale.model
        when (this.scale.brand) {
            "大华" ->
                DaHuaSyncTool.get().sync(list, scale, listener1)

            "容大" ->
                RdSyncTools.INSTANCE.sync(list, scale, listener1)

            "顶尖" ->
                DingJianSyncTool.get(App.instance).sync(list, scale, listener1)

            "佰伦斯" ->
                BlsSyncTool.get(App.instance).sync(list, scale, listener1)

            "托利多bPlus" -> {
                // Both of these brands share TuoLiDuoSyncTool, so the model field tells it which
                // variant to drive.
                scale.model = "bPlus"
                TuoLiDuoSyncTool.get(App.instance).sync(list, scale, listener1)
            }

            "托利多bCom" -> {
                scale.model = "托利多bCom"
                TuoLiDuoSyncTool.get(App.instance).sync(list, scale, listener1)
            }

            else ->
                error("不支持的品牌: ${this.scale.brand}")
        }

       // The returned value is empty; the real SyncResult reaches the caller through listener1.
       return SyncResult()
    }

    /**
     * Error messages go to the listener as the remark of an otherwise empty SyncResult, so
     * listeners also see failures through onCompleted.
     */
    override fun onError(msg: String?) {
        listener1.onCompleted(SyncResult().apply {
            remark = msg
        })
    }

    override fun onOffline() {
    }

    override fun onLoginSucceed() {
    }
}
