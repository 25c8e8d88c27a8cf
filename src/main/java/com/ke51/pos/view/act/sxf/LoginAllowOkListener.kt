/*
 * On confirm, sets the activity's mAllowDifPlaceLogin flag before retrying login with the stored
 * staff record, so the retry sees the flag.
 */
package com.ke51.pos.view.act.sxf

import com.ke51.pos.model.bean.GetStaffResult
import com.ke51.pos.view.widget.OnSimpleConfirmListener

class LoginAllowOkListener(
    private val act: SXFLoginAct,
    private val staffLogin:GetStaffResult.StaffLogin
) : OnSimpleConfirmListener() {

    override fun ok() {
        act.mAllowDifPlaceLogin = true
        act.login(staffLogin)
    }

}
