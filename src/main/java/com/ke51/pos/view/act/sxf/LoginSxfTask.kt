/*
 * Runs LoginTask for the scanned staff. On success, it saves the SXF terminal key, number and mno
 * under keys suffixed with the current shop id, loads the back-screen ad and opens MainAct. When
 * offline, it closes the progress dialog and shows the network-error path with the staff's shop,
 * number and password.
 */
package com.ke51.pos.view.act.sxf

import android.util.Log
import com.ke51.pos.model.bean.GetStaffResult
import com.ke51.pos.task.runnable.LoginTask
import com.ke51.pos.utils.ShopConfUtils
import com.ke51.pos.utils.SpUtil
import com.ke51.pos.view.act.MainAct

class LoginSxfTask(
    private val act: SXFLoginAct,
    private val staffLogin: GetStaffResult.StaffLogin,
    shopId: String,
    no: String,
    pd: String
) : LoginTask(shopId, no, pd, true) {
    override fun onLoginSucceed() {
        Log.i("SXFLoginAct", "onLoginSucceed: ")
        val shopId = ShopConfUtils.get().getShopId()
        // mSXFCodeStatus must be non-null here, or the !! throws before any value is saved.
        SpUtil.put("sp_sxf_terminal_key_$shopId", act.mSXFCodeStatus!!.terminalKey)
        SpUtil.put("sp_sxf_terminal_no_$shopId", act.mSXFCodeStatus!!.terminalNo)
        SpUtil.put("sp_sxf_terminal_mno_$shopId", act.mSXFCodeStatus!!.mno)
        act.getBackScreenAd()
        //业务数据写入完毕，进入主页。
        act.openAct(MainAct::class.java)
    }

    override fun onOffline() {
        act.dismissProgressDialog()
        act.showNetworkError(staffLogin.shop_id, staffLogin.no, staffLogin.pd)
    }
}
