/*
 * Looks up the members whose number ends in the given digits and returns the list, with each
 * member's card_no overwritten by its vip_no.
 */
package com.ke51.pos.task.runnable

import com.ke51.pos.module.order.model.Member
import com.ke51.pos.task.Task

open class QueryVipListByLastNumberTask(var lastNumber: String?) : Task<List<Member>>() {

    override fun exec(): List<Member>? {
        // error throws IllegalStateException, so a null or empty lastNumber stops here and no
        // request is sent.
        if (lastNumber.isNullOrEmpty())
            error("后四位不能为空")

        val map = HashMap<String, String?>()
        map["search"] = lastNumber

        val resp = tp5Api().getVipListByLastNumber(map as Map<String, String>).execute().body()

        checkResp(resp)

        val members = resp?.result
        if(members!=null){
            for(member in members){
                member.card_no = member.vip_no
            }
        }

        return members
    }

    override fun onOffline() {

    }

    override fun onLoginSucceed() {

    }
}
