/*
 * Hands an external-key staff login back to the SXF login activity: success passes the staff
 * record to loginAllow, and failure toasts the message.
 */
package com.ke51.pos.view.act.sxf

import com.ke51.pos.model.bean.GetStaffResult
import com.ke51.pos.task.SXFLoginInfoByExternalTask

class ExternalLoginTask(
    shopId: String,
    private val act: SXFLoginAct,
    no: String?,
    pd: String?,
    externalKey: String?
) : SXFLoginInfoByExternalTask(no, pd, externalKey, shopId) {
    override fun onLoginSucceed(staffLogin: GetStaffResult.StaffLogin, industry: String) {
        act.loginAllow(staffLogin)
    }

    override fun onLoginFail(msg: String) {
        // The toast is posted to the main thread rather than shown directly from this callback.
        runOnMainThread {
            act.toast(msg)
        }
    }

    //这里不用
    override fun onLoginSucceed() {}
    override fun onOffline() {}
}
