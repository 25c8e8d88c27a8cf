/*
 * Fetches the history detail for this device's serial number and the current staff id, and
 * publishes it through activityDetail. Neither onCreate nor render calls it, so the screen has to
 * call getHistoryDetail itself.
 */
package com.ke51.pos.vm

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.ke51.pos.AppUtil
import com.ke51.pos.base.BaseVM
import com.ke51.pos.model.ActivityDetailModel
import com.ke51.pos.net.http.eq
import com.ke51.pos.net.http.res.ActivityDetailResult
import com.ke51.pos.utils.ShopConfUtils

class ActivityDetailVM: BaseVM<ActivityDetailModel>() {

    var activityDetail = MutableLiveData<ActivityDetailResult>()

    override fun onCreate() {
    }

    override fun render() {
    }

    fun getHistoryDetail() {
        val map = mapOf(
            "sn" to AppUtil.getSn(),
            "staff_id" to ShopConfUtils.getStaffId()
        )
        tp5Api().getHistoryDetail(map).eq({
            if (it.isSuccess) {
                // Only a successful response with a non-null result replaces the value. A failed
                // or empty response leaves the earlier detail shown.
                it.result?.let { activityDetail.value = it }
            }
        }, {
            // The error may have no message; log an empty one then.
            Log.d("getHistoryDetail", it.message ?: "")
        })
    }
}
