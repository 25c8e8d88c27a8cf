package com.ke51.pos.module.h5

import com.alibaba.fastjson.JSONObject
import com.ke51.pos.model.bean.RechargeResult
import com.ke51.pos.module.hardware.printer.PrintManager
import com.ke51.pos.view.widget.toast.MyToast

/**
 * Prints the recharge ticket of the order the page asked for; "force" in the page's request
 * prints it even when ticket printing is off.
 */
class RechargeTicketCallback(private val obj: JSONObject) : (RechargeResult) -> Unit {
    override fun invoke(res: RechargeResult) {
        if (res.isSuccess) {
            // A missing "force" counts as true; any text other than "true", in any case, counts as
            // false.
            PrintManager.getInstance().printRecharge(res, obj["force"]?.toString()?.toBoolean() ?: true)
        } else {
            MyToast.toast(res.msg ?: "")
        }
    }
}
