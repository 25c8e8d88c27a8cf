/*
 * Runs two background jobs for a barcode scale, a LAN device scan and a PLU sync, both queued on
 * TaskManager. Each job has its own busy flag. A second start is turned away with a toast until
 * the first one reports back. Scan results are published through mEventScan. Sync progress and the
 * final result are posted to two LiveData fields.
 */
package com.ke51.pos.vm.device

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.ke51.pos.base.BaseVM
import com.ke51.pos.live.LiveDataInt
import com.ke51.pos.model.bean.BarcodeScaleILocal
import com.ke51.pos.model.device.BarcodeScaleModel
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.runnable.ScanLanDeviceTask
import com.ke51.pos.task.runnable.SyncPluTask
import com.ke51.scale.SyncListener
import com.ke51.scale.model.SyncResult

//region description 电子秤设置
class BarcodeScaleVM : BaseVM<BarcodeScaleModel>() {

    val mEventScan = LiveDataInt()
    val eventSyncProcess = MutableLiveData<Pair<Int, Int>>()
    val eventSyncFinish = MutableLiveData<SyncResult>()
    private var mScanning = false
    private var mSyncing = false

    override fun onCreate() {
    }

    override fun render() {

    }

    fun startScanDevice() {
        if (mScanning) {
            toast("正在扫描中,请稍后再试")
            return
        }

        // The event is reset before queuing, so observers see -1 while the scan runs, a value no
        // list size can take.
        mEventScan.set(-1)
        mScanning = true

        TaskManager.addTask(ScanLanDeviceTask()) {
            // The flag is cleared before the success check, so a failed scan also allows a new
            // one.
            mScanning = false
            if (it.isSucceed) {
                Log.i("scanDeviceTOsucceed", "startScanDevice: ")
                // Only a successful scan passes its device list to m.replace.
                m.replace(it.data)
            }
            // -2 means the scan returned no device list
            mEventScan.set(it.data?.size ?: -2)
        }
    }

    fun startSyncPlu(data: BarcodeScaleILocal) {
        if (mSyncing) {
            toast("正在同步中,请完成后再继续")
            return
        }

        mSyncing = true

        val syncListener = object : SyncListener {
            override fun onSyncProcess(cur: Int, total: Int) {
                // postValue rather than setValue lets the listener report from any thread; for
                // example, 3 of 10 items gives Pair(3, 10).
                eventSyncProcess.postValue(Pair(cur, total))
            }

            override fun onCompleted(result: SyncResult) {
                // This is the only place mSyncing is cleared, so no new sync can start until
                // completion is reported.
                mSyncing = false
                eventSyncFinish.postValue(result)
            }
        }

        TaskManager.addTask(SyncPluTask(data, syncListener))
    }
}
//endregion
