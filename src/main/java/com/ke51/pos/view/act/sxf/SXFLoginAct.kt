package com.ke51.pos.view.act.sxf

import android.view.View
import com.bumptech.glide.Glide
import com.ke51.pos.Global
import com.ke51.pos.R
import com.ke51.pos.base.BaseAct
import com.ke51.pos.base.Config
import com.ke51.pos.databinding.ActivitySxfLoginBinding
import com.ke51.pos.model.LoginModel
import com.ke51.pos.model.bean.CheckAlreadyLoginResult
import com.ke51.pos.model.bean.GetStaffResult
import com.ke51.pos.model.bean.sxf.SXFCodeStatus
import com.ke51.pos.module.hardware.vice.ViceScreenManager
import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.net.http.eq
import com.ke51.pos.task.SXFQueryQrCodeTask
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.runnable.CheckAlreadyLoginTask
import com.ke51.pos.task.runnable.LoginTask
import com.ke51.pos.task.runnable.OfflineLoginTask
import com.ke51.pos.utils.DeviceUtil
import com.ke51.pos.utils.RxTimerUtil
import com.ke51.pos.view.act.BackScreenAdTarget
import com.ke51.pos.view.act.MainAct
import com.ke51.pos.vm.LoginVM

/**
 * Login of the SXF build: shows an SXF QR code, polls its status until the merchant has scanned
 * it, maps the SXF user to a shop staff (ExternalLoginTask) and logs that staff in
 * (LoginSxfTask). Offline, the staff's credentials offer an offline login.
 */
class SXFLoginAct : BaseAct<ActivitySxfLoginBinding, LoginVM, LoginModel>(R.layout.activity_sxf_login) {

    companion object {
        /** The SXF app code the QR login code is asked for. */
        const val SXF_APP_CODE = "227003"

        /** qrcodeStatus: not scanned yet, scanned (merchant known), anything else: expired. */
        const val QR_WAITING = "0"
        const val QR_SCANNED = "1"
    }

    /** Id (URL) of the QR code on screen; the status query names it. */
    var mQrId: String? = null
    /** The scanned code's merchant and terminal; LoginSxfTask stores its terminal values. */
    var mSXFCodeStatus: SXFCodeStatus? = null
    /** Set once the user agreed to log in although the staff is logged in elsewhere. */
    var mAllowDifPlaceLogin = false
    /**
     * This one dialog is reused for every expiry, so repeated expiries update it instead of
     * stacking new dialogs.
     */
    var noticeDialog: NoticeDialog? = null

    override fun initData() {
    }

    override fun afterCreate() {
        b.tvSn.text = "SN: ${DeviceUtil.getSn()}"
        b.tvIndustry.text = "零售"
        // Closing the scan panel or cancelling drops the scanned code and asks for a fresh one.
        b.ivScanClose.setOnClickListener { resetQrCode() }
        b.btnCancel.setOnClickListener { resetQrCode() }
        getSXFCode(SXF_APP_CODE)
    }

    private fun resetQrCode() {
        b.rlQrScan.visibility = View.GONE
        // Cleared before asking again, because getSXFQueryQrStatus stops polling while a status is
        // held.
        mSXFCodeStatus = null
        getSXFCode(SXF_APP_CODE)
    }

    fun getSXFCode(code: String) {
        // Cleared so that getSXFQueryQrStatus does nothing until a new id is set.
        mQrId = null
        TaskManager.addTask(GetSxfCodeTask(code, this))
    }

    /**
     * Asks the code's status; while nobody has scanned it, asks again 3 s later.
     */
    fun getSXFQueryQrStatus() {
        // The poll chain ends here if there is no code, the activity is destroyed, or a scan is
        // already held.
        val qrId = mQrId ?: return
        if (isDestroyed || mSXFCodeStatus != null) return
        TaskManager.addTask(object : SXFQueryQrCodeTask(qrId) {
            override fun handleQueryResult(data: SXFCodeStatus) {
                onQrStatus(data)
            }

            // The query is not repeated after an error, so polling stops until a new code is
            // fetched.
            override fun onError(msg: String?) {
                toast(msg)
            }
        })
    }

    private fun onQrStatus(data: SXFCodeStatus) {
        if (isDestroyed) return
        when (data.qrcodeStatus) {
            // Each waiting reply schedules one more query. The checks in getSXFQueryQrStatus end
            // this chain.
            QR_WAITING -> RxTimerUtil.timer(3000L) { getSXFQueryQrStatus() }
            QR_SCANNED -> {
                // Once this is set, no further queries are made.
                mSXFCodeStatus = data
                b.rlQrScan.visibility = View.VISIBLE
                b.tvShopInfo.text = data.merchantName
                TaskManager.addTask(
                    ExternalLoginTask(b.tvIndustry.text.toString(), this, data.mno, data.userId, data.roleType)
                )
            }
            else -> {
                val tip = "二维码已失效，请重新获取"
                if (noticeDialog == null) {
                    noticeDialog = NoticeDialog(this, tip)
                } else {
                    noticeDialog?.update(tip)
                }
                noticeDialog?.show()
            }
        }
    }

    /**
     * Logs the staff in, first asking when the staff is already logged in on another till.
     */
    fun loginAllow(staffLogin: GetStaffResult.StaffLogin) {
        // After the user has agreed, no second check against other tills is made.
        if (mAllowDifPlaceLogin) {
            login(staffLogin)
            return
        }
        TaskManager.addTask(object : CheckAlreadyLoginTask(staffLogin.shop_id, staffLogin.no) {
            override fun ok(result: CheckAlreadyLoginResult) {
                if (result.already()) {
                    alert(result.return_data.login_msg, "继续登录", LoginAllowOkListener(this@SXFLoginAct, staffLogin))
                } else {
                    login(staffLogin)
                }
            }

            override fun onError(msg: String?) {
                toast(msg)
            }

            // Left empty because only ok and onError are used from this check.
            override fun onLoginSucceed() {}
            override fun onOffline() {}
        })
    }

    fun login(staffLogin: GetStaffResult.StaffLogin) {
        val task = LoginSxfTask(this, staffLogin, staffLogin.shop_id, staffLogin.no, staffLogin.pd)
        showProgressDialog()
        TaskManager.addTask(task) {
            // OFFLINE counts as a success but is passed to the task to handle. The progress dialog
            // is not dismissed here.
            if (it.isSucceed && it.data == LoginTask.OFFLINE) {
                task.onOffline()
                return@addTask
            }
            dismissProgressDialog()
            if (it.isSucceed) {
                finish()
            } else {
                toast(it.errMsg)
            }
        }
    }

    fun showNetworkError(shopId: String, staffNo: String, psw: String) {
        // Skipped once the activity is destroyed, because a dialog cannot be shown on it.
        if (!isDestroyed) NetworkErrorDialog(this, shopId, staffNo, psw).show()
    }

    fun offlineLogin(shopId: String, staffNo: String, psw: String) {
        showProgressDialog()
        TaskManager.addTask(OfflineLoginTask(shopId, staffNo, psw)) {
            dismissProgressDialog()
            if (it.isSucceed) {
                // Set before MainAct opens, so it starts in offline mode.
                Global.isOfflineMode = true
                openAct(MainAct::class.java)
                finish()
            } else {
                toast(it.errMsg)
            }
        }
    }

    /**
     * Shows the SXF build's ad on the customer display.
     */
    fun getBackScreenAd() {
        // The build decides which ad set is asked for: SXF or SYT.
        eq(HttpApi.getWwjApi().backScreenAd(mapOf("appName" to if (Config.APPLICATION_SXF) "SXF" else "SYT")), {
            if (isDestroyed) return@eq
            try {
                val manager = ViceScreenManager.getInstance()
                val list = mutableListOf<String>()
                // Newer displays take the URL directly. Older ones need a local file, which
                // BackScreenAdTarget writes.
                if (manager.isNewViceVersion()) {
                    // A null pic_url throws here and is caught below, so no ad is shown.
                    list.add(it.pic_url!!)
                    manager.showPPT(list)
                } else {
                    // Glide ties the load to this activity and drops it if the activity is
                    // destroyed first.
                    Glide.with(this).asBitmap().load(it.pic_url!!).into(BackScreenAdTarget(this, manager, list))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, { })
    }
}
