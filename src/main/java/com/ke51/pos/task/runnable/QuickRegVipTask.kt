/*
 * Registers a member from a phone number alone, then reads the new member back so the caller gets
 * a full Member.
 */
package com.ke51.pos.task.runnable

import com.alibaba.fastjson.JSONObject
import com.ke51.pos.module.order.model.Member
import com.ke51.pos.task.Task
import com.ke51.pos.utils.CommonUtil

/**
 * 只用手机号快速注册会员
 */
class QuickRegVipTask(var tel: String?) : Task<Member>() {

    override fun exec(): Member? {
        // Input that fails CommonUtil.isPhoneNo throws here, before any request is sent.
        if (!CommonUtil.isPhoneNo(tel))
            error("快速注册只支持手机号注册")

        val json = JSONObject()
        json.put("op", "create")
        val vipInfo = JSONObject()
        vipInfo.put("tel", tel)

        json.put("vip_info", vipInfo)

        val resp = tp5Api().quickRegVip(json).execute().body()
        checkResp(resp)

        // Runs QueryVipTask inline with query 0, so the number is matched as both vip_no and
        // phone; a null result throws.
        val member = QueryVipTask(tel).exec()
        if (member == null)
            error("快速注册失败")
        return member
    }

    override fun onOffline() {

    }

    override fun onLoginSucceed() {

    }
}
