/*
 * Calls the unbind endpoint over HTTP and passes its string result to the subclass's callbacks,
 * returning a status code.
 */
package com.ke51.pos.task.runnable

import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.net.http.res.Tp5Resp
import com.ke51.pos.task.Task

abstract class ElemaUnbindTask : Task<Int>() {

    abstract fun onLoadFail(errorMsg: String?)

    abstract fun onLoadSucceed(webUrl: String)

    override fun exec(): Int {
        var resp: Tp5Resp<String>? = null
        try {
            resp = HttpApi.tp5Api.getThirdDeliveryElmUnbind(mapOf()).execute().body()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A thrown exception or missing body returns OFFLINE (2) with no callback; a failed
        // response calls onLoadFail and returns ERROR (1); success returns 0.
        return if (resp == null) {
            OFFLINE
        } else if (!resp.isSuccess) {
            onLoadFail(resp.msg)
            ERROR
        } else {
            onLoadSucceed(resp.result!!)
            0
        }
    }

    companion object {
        const val ERROR = 1
        const val OFFLINE = 2
    }
}
