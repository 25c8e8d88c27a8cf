/*
 * Downloads the products changed between two version numbers and returns them as the task result.
 */
package com.ke51.pos.task.runnable

import android.util.Log
import com.ke51.pos.base.ext.toIntValue
import com.ke51.pos.module.product.model.SuperProduct
import com.ke51.pos.task.Task
import com.ke51.pos.utils.ShopConfUtils
import com.ke51.pos.vm.MainVM
import java.io.IOException

/**
 * 后台同步增量商品任务
 */
class FetchDiffProTask(
    // 开始版本号
    var beginVer: Int,
    // 结束版本号
    var endVer: Int,
) : Task<List<SuperProduct>>() {

    constructor(beginVer: String, endVer: String) : this(beginVer.toIntValue(), endVer.toIntValue())

    @Throws(IOException::class)
    override fun exec(): List<SuperProduct> {
        // 注意这里要+1
        beginVer++
        if (beginVer > endVer) {
            error("版本号错误")
        }
        val map = map("version_begin", beginVer.toString()).add("version_end", endVer.toString()).add("shop_id", ShopConfUtils.getShopId())
        Log.d(MainVM.TAG, "FetchDiffProTask: beginVer.toString() $beginVer endVer.toString() = $endVer")
        val resp = kwyApi().fetchDiffProList(map).execute().body()
        checkResp(resp)
        // If the body is null after checkResp, the result is an empty list.
        return resp?.data ?: emptyList()
    }

    override fun onOffline() {}

    override fun onLoginSucceed() {}
}
