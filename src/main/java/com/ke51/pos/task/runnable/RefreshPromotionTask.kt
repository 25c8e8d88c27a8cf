/*
 * Reloads marketing data from two APIs and fails with one combined message if either load fails.
 * Current activities come from the Tp5 API and go into PromotionManager. The promotion plan list
 * comes from the wwj API, replaces the plans in PromotionUtils and is acknowledged back to the
 * platform. refreshPromotion and refreshPlan return this, so a caller can switch either load off
 * before the task runs; both loads are on by default.
 */
package com.ke51.pos.task.runnable

import com.ke51.pos.module.promotion.PromotionManager
import com.ke51.pos.module.promotion.PromotionUtils
import com.ke51.pos.net.http.eq

class RefreshPromotionTask : VoidTask() {

    private var mRefreshPromotionPlan = true
    private var mRefreshPromotion = true


    override fun go() {
        // success and msg gather failures from both blocks, so the plan load still runs after the
        // activity load fails, and error throws only at the end.
        var success = true
        var msg = ""

        if (mRefreshPromotion) {
            val res = tp5Api().getCurrentActivity(map()).execute().body()
            if (res == null) {
                success = false
                msg = "加载营销活动失败"
            } else if (res.isSuccess) {
                PromotionManager.get().set(res)
            } else {
                success = false
                msg = res.msg.toString()
            }
        }


        if (mRefreshPromotionPlan) {
            val res2 = wwjApi().getPromotionPlanList(map()).execute().body()
            if (res2 == null) {
                success = false
                msg += "加载促销计划失败"
            } else if (res2.isSuccess) {
                val newList = res2.list
                // A successful response with a null list leaves the existing plans in place and
                // sends no acknowledgement.
                if (newList != null) {
                    val oldList = PromotionUtils.promotionList
                    //更新所有促销计划
                    PromotionUtils.replace(newList)
                    //通知平台计划下发成功
                    val map = map()
                    map["type"] = "salePromotion"
                    var noStr = ","
                    for (pp in newList) {
                        noStr += "," + pp.no
                    }
                    // With an empty new list noStr stays one character long, so the reply carries
                    // only type.
                    if(noStr.length>1){
                        noStr = noStr.substring(1)
                        map["no"] = noStr
                    }
                    // The local map is sent here, so the built type and no values are part of
                    // this request.
                    wwjApi().successReply(map).eq()
                }
            } else {
                success = false
                msg = res2.msg.toString()
            }
        }

        if (!success)
            error(msg)
    }

    override fun onOffline() {

    }

    override fun onLoginSucceed() {

    }

    fun refreshPlan(refresh: Boolean): RefreshPromotionTask {
        this.mRefreshPromotionPlan = refresh
        return this
    }

    fun refreshPromotion(refresh: Boolean): RefreshPromotionTask {
        this.mRefreshPromotion = refresh
        return this
    }
}
