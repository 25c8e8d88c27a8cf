/*
 * Shows device status settings with three actions: clearing the WebView cache, downloading and
 * installing the X5 browser core through QbSdk, and posting an UpgradeVersionEvent. The core
 * install runs as a chain. The model's loadX5Core callback drives a reused progress dialog. On
 * completion the downloaded file is installed and downloadTime is stamped. The result then arrives
 * either as a TbsInitEvent handled by onEvent, or from a 10 second delayed check that queries
 * canLoadX5 itself. downloadTime and tbsInitEvent together decide which of those two paths reports
 * the outcome.
 */
package com.ke51.pos.view.frag.setchild

import android.app.ProgressDialog
import android.view.View
import com.ke51.base.log.Logger
import com.ke51.pos.App
import com.ke51.pos.AppUtil
import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.Config
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.base.ext.toIntValue
import com.ke51.pos.databinding.FragDevStatusBinding
import com.ke51.pos.model.device.DevStatusModel
import com.ke51.pos.module.event.TbsInitEvent
import com.ke51.pos.module.event.UpgradeVersionEvent
import com.ke51.pos.vm.DevStatusVM
import com.tencent.smtt.sdk.QbSdk
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DeviceStatusFrag : BaseFrag<FragDevStatusBinding, DevStatusVM, DevStatusModel>(R.layout.frag_dev_status) {

    /**
     * Created on the first download and reused for later ones. It is cancelable, so the user can
     * close it while the download keeps running.
     */
    private var mDialogProgress: ProgressDialog? = null
    /**
     * Stays 0 until an install has been started here. onEvent ignores any TbsInitEvent that
     * arrives while it is still 0.
     */
    private var downloadTime: Long = 0
    override fun afterCreate() {
        b.tvClearWvCache.clickDebouncing {
            // The cache is cleared first, and the dialog then only asks whether to restart now.
            // "以后" ("later") simply closes the dialog.
            QbSdk.clearAllWebViewCache(App.instance, true)
            alert("提示", "是否重启生效？", { AppUtil.restartApp() }, null, "马上重启", "以后")
        }
        b.tvLoadCore.clickDebouncing {
            alert("提示", "是否下载安装浏览器内核？", { downloadSmileApkAndInstall() })
        }

        // INVISIBLE rather than GONE, so the button keeps its layout space when IOT_VICE_SCHEME
        // hides it.
        b.btnUpgradeVersion.visibility = if (Config.IOT_VICE_SCHEME) View.INVISIBLE else View.VISIBLE
        b.btnUpgradeVersion.clickDebouncing {
            EventBus.getDefault().post(UpgradeVersionEvent())
        }
    }

    /**
     * Shows the download dialog, then reacts to callback types from loadX5Core: 0 means finished
     * and the message is the local file path, 1 means progress, 2 means failure.
     */
    private fun downloadSmileApkAndInstall() {
        if (mDialogProgress == null) {
            mDialogProgress =
                ProgressDialog(act, android.R.style.Theme_Material_Light_Dialog)
            mDialogProgress!!.setCancelable(true)
        }
        mDialogProgress!!.setMessage("正在下载...")
        mDialogProgress!!.show()
        m.loadX5Core { type, progress, message ->
            if (!isVisible) return@loadX5Core
            runOnUiThread {
                mDialogProgress?.run {
                    when (type) {
                        0 -> {
                            dismiss()
                            Logger.log("x5内核下载成功", "文件地址：{$message}")
                            // The core version is taken from the file name, falling back to the default one
                            val tbsVersion = if (message.contains("_")) {
                                // Takes the text between the last "_" and the last "." of the
                                // path. For example, "x5_123.apk" yields "123", which becomes 123;
                                // a parsed value of 0 falls back to the default.
                                message.substring(message.lastIndexOf("_") + 1, message.lastIndexOf("."))
                                    .toIntValue().run {
                                        if (this == 0) 44286 else this
                                    }
                            } else {
                                44286
                            }
                            // The core state is reset before installLocalTbsCore installs the file
                            // at the downloaded path.
                            QbSdk.reset(act)
                            QbSdk.installLocalTbsCore(act, tbsVersion, message)
                            // A nonzero timestamp lets onEvent accept the install result,
                            // including the call made from the delayed check below.
                            downloadTime = System.currentTimeMillis()
                            showProgressDialog("安装中...")
                            // Fallback after 10000 ms: if the screen is still visible and no
                            // TbsInitEvent has arrived, the status is re-rendered and canLoadX5
                            // decides between a synthetic success event (code 200) and a toast
                            // asking for a restart.
                            delay({
                                if (isVisible) {
                                    if (tbsInitEvent == null) {
                                        dismissProgressDialog()
                                        vm.render()
                                        if (QbSdk.canLoadX5(act)) {
                                            onEvent(TbsInitEvent(200))
                                        } else {
                                            toast("x5内核加载状态未知，请重启软件后再试")
                                        }
                                    }
                                }
                            }, 10000)
                        }
                        1 -> {
                            // Inside run, this is the dialog, so this.progress is the dialog's
                            // progress bar being set from the callback's progress argument.
                            this.progress = progress
                            setMessage(message)
                        }
                        2 -> {
                            dismiss()
                            toast("加载失败：{$message}")
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds the first result event received after an install. Once it is set, the delayed check in
     * downloadSmileApkAndInstall skips its own fallback.
     */
    var tbsInitEvent : TbsInitEvent? = null
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TbsInitEvent) {
        if (downloadTime == 0L) return
        tbsInitEvent = event
        dismissProgressDialog()
        // Code 200 is success and offers a restart. Any other code is shown in the failure toast.
        if (event.code == 200) {
            alert("加载成功", "加载成功，是否重启应用生效？", { AppUtil.restartApp() }, null, "马上重启", "以后")
            toast("加载成功")
        } else {
            toast("x5内核加载失败，请稍候重试，状态码：${event.code}")
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Re-renders the status each time the fragment is shown again.
        if (!hidden) {
            vm.render()
        }
    }

    override fun initData() {
        // empty
    }

    fun requestSku() {
        vm.requestSKUInfo()
    }
}
