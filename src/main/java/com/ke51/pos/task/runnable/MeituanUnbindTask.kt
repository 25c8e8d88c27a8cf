/*
 * Calls the Tp5 delivery unbind endpoint with no parameters and maps the outcome to an Int: 0
 * after onLoadSucceed gets the result string, ERROR after onLoadFail gets the server message, or
 * OFFLINE when no body came back.
 */
package com.ke51.pos.task.runnable

import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.net.http.res.Tp5Resp
import com.ke51.pos.task.Task

abstract class MeituanUnbindTask : Task<Int>() {

    override fun exec(): Int {
        var resp: Tp5Resp<String>? = null
        try {
            resp = HttpApi.getTp5Api().getThirdDeliveryMtUnbind(mapOf()).execute().body()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A caught exception leaves resp null, so it also yields OFFLINE and neither callback
        // runs.
        if (resp == null) {
            return OFFLINE
        } else if (!resp.isSuccess) {
            onLoadFail(resp.msg)
            return ERROR
        } else {
            val result = resp.result!!
            onLoadSucceed(result)
            return 0
        }
    }

    abstract fun onLoadSucceed(webUrl: String)
    abstract fun onLoadFail(errorMsg: String?)

    companion object {
        const val ERROR = 1
        const val OFFLINE = 2
    }
}
