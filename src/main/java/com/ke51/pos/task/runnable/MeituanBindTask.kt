/*
 * Fetches a web URL and hands it to the subclass. A thrown request or an empty body returns
 * OFFLINE without any callback. A failed reply calls onLoadFail and returns ERROR, and success
 * calls onLoadSucceed and returns 0.
 */
package com.ke51.pos.task.runnable

import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.task.Task

abstract class MeituanBindTask : Task<Int>() {

    companion object {
        const val ERROR = 1
        const val OFFLINE = 2
    }

    override fun exec(): Int {
        val resp = try {
            HttpApi.tp5Api.getThirdDeliveryMtMapUrl(mapOf()).execute().body()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: return OFFLINE
        if (!resp.isSuccess()) {
            onLoadFail(resp.msg)
            return ERROR
        }
        // A successful reply with a null result throws here.
        onLoadSucceed(resp.result!!)
        return 0
    }

    abstract fun onLoadSucceed(webUrl: String)
    abstract fun onLoadFail(errorMsg: String?)
}
