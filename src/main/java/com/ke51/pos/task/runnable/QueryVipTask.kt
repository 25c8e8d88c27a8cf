/*
 * Fetches one member's details, with query choosing which request fields carry vipNo, and makes
 * sure a returned member has a card_no.
 */
package com.ke51.pos.task.runnable

import com.ke51.pos.module.order.model.Member
import com.ke51.pos.task.Task

/**
 * @param query 0 不指定
 * 1 指定会员卡号搜索
 * 2 指定手机号搜索
 */
open class QueryVipTask(var vipNo: String?, var query: Int = 0) : Task<Member>() {

    override fun exec(): Member? {
        if (vipNo.isNullOrEmpty())
            error("会员号不能为空")

        val map = HashMap<String, String?>()
        // Query 0 sends the value as both vip_no and phone, so "A1" sends vip_no=A1 and phone=A1;
        // a query outside 0 to 2 sends an empty map.
        when (query) {
            0 -> {
                map["vip_no"] = vipNo
                map["phone"] = vipNo
            }
            1 -> {
                map["vip_no"] = vipNo
            }
            2 -> {
                map["phone"] = vipNo
            }
        }

        val resp = tp5Api().getVipDetail(map as Map<String, String>).execute().body()

        checkResp(resp)

        val member = resp?.result

        if(member!=null){
            // A blank card_no falls back to vip_no, and error throws if both are blank; a null
            // member is returned unchanged.
            if(member.card_no.isNullOrEmpty())
                member.card_no = member.vip_no

            if(member.card_no.isNullOrEmpty())
                error("会员号不能为空")
        }

        return member
    }

    override fun onOffline() {

    }

    override fun onLoginSucceed() {
    }
}
