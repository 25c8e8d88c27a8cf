/*
 * Drives one QR-code payment dialog. Scanned codes go to the stored callback mAc with code 0, and
 * cancellation goes to it with code 1. The flags isPaying and mScanHold block further scans until
 * updatePayDialog clears them or dismissPayDialog resets everything. Each method returns silently
 * unless the Context is an Activity, and its work runs on that Activity's UI thread.
 */
package com.ke51.pos.vm

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.ke51.base.itfc.Action2
import com.ke51.pos.base.BaseVM
import com.ke51.pos.base.Config
import com.ke51.pos.model.JsModel
import com.ke51.pos.module.hardware.scangun.ScanGunKeyEventHelper
import com.ke51.pos.utils.BpsUtils
import com.ke51.pos.view.widget.dialog.QRCodePayDialog
import com.ke51.pos.view.widget.toast.MyToast

class JsApiVM : BaseVM<JsModel>() {
    override fun render() {
    }

    override fun onCreate() {

    }


    private var mDialogPayScan: QRCodePayDialog? = null

    var mLastDownTime = 0L

    var isPaying = false

    // 扫码处理中时忽略后续扫码数据
    var mScanHold = false

    var mAc: Action2<Int, Any?>? = null
    fun showPayDialog(cnt: Context, title: String, hint: String, price: String, ac: Action2<Int, Any?>) {
        if (cnt !is Activity) return
        cnt.runOnUiThread {
            mAc = ac
            // Any dialog already showing is dismissed, so only one is visible at a time.
            if (mDialogPayScan != null && mDialogPayScan!!.isShowing) {
                mDialogPayScan!!.dismiss()
            }
            val d = QRCodePayDialog(cnt, price, title, true) {
                // Cancelling stops face pay when IOT_VICE_SCHEME_V2 is set, reports code 1 and
                // then dismisses and resets the dialog state.
                if (Config.IOT_VICE_SCHEME_V2) {
                    BpsUtils.get().cancelFacePay()
                }
                mAc?.invoke(1, null)
                dismissPayDialog(cnt)
            }

            mDialogPayScan = d
            mDialogPayScan!!.setScanGunKeyEventListener(object : ScanGunKeyEventHelper.OnScanListener {
                override fun onScanForBarCode(bar_code: String) {

                    // Scans are dropped while a previous code is being handled, while paying, or
                    // when the code is empty.
                    if (mScanHold || isPaying || TextUtils.isEmpty(bar_code)) return
                    if (mDialogPayScan != null) {
                        mDialogPayScan!!.setPaying()
                    }
                    val tmp = mLastDownTime
                    mLastDownTime = System.currentTimeMillis()
                    // mLastDownTime is updated even for rejected scans. For example, if a scan at
                    // 1000 passes and scanning is re-enabled, a scan at 1300 is rejected
                    // (1000+500>1300), and the next one must come after 1800.
                    if (tmp + 500 > mLastDownTime) {
                        MyToast.toast("扫码间隔过短，请重试")
                        return
                    }

                    if (Config.IOT_VICE_SCHEME) {
                        BpsUtils.get().cancelFacePay()
                    }
                    if (Config.QT_VICE_MODE) {
                    }

                    // Both flags are set before the callback runs, so repeat scans are ignored
                    // until updatePayDialog or dismissPayDialog clears them.
                    mScanHold = true
                    isPaying = true
                    if (mAc != null) {
                        mAc!!.invoke(0, bar_code)
                    }

                }
            })
            d.show()
            d.setPayStatus(hint)
        }
    }


    fun updatePayDialog(cnt: Context, hint: String, paying: Boolean = false, ac: Action2<Int, Any?>) {
        if (cnt !is Activity) return
        cnt.runOnUiThread {
            mAc = ac

            if (mDialogPayScan != null && mDialogPayScan!!.isShowing) {
                mDialogPayScan!!.setPayStatus(hint)
                if (paying) mDialogPayScan!!.setPaying()
                else mDialogPayScan!!.cancelPaying()
            }
            // The flags are always updated, even when no dialog is showing; paying=false
            // re-enables scanning.
            isPaying = paying
            mScanHold = paying
        }

    }

    fun dismissPayDialog(cnt: Context) {
        // The log runs before the Activity check, so it appears even when nothing is dismissed.
        Log.i("有取消", "dismissPayDialog: ${mDialogPayScan?.isShowing}")
        if (cnt !is Activity) return
        cnt.runOnUiThread {
            isPaying = false
            mScanHold = false
            if (mDialogPayScan != null) {
                if (mDialogPayScan!!.isShowing()) {
                    mDialogPayScan!!.dismiss()
                }
                // Clearing the reference lets the next showPayDialog start from a fresh dialog.
                mDialogPayScan = null
            }
            mAc = null
        }
    }

}
