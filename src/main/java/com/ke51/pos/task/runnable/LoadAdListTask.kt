/*
 * Fetches the ad list for the given app id from the tp5 API, sending SXF or SYT as appName
 * according to Config.APPLICATION_SXF. exec() hands the outcome to the subclass through
 * onLoadSucceed or onLoadFail and returns a status code.
 */
package com.ke51.pos.task.runnable

import com.ke51.pos.base.Config
import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.net.http.res.GetAdListResult
import com.ke51.pos.net.http.res.Tp5Resp
import com.ke51.pos.task.Task

abstract class LoadAdListTask(private val appId:String) : Task<Int>() {
    companion object {
        const val ERROR = 1
        const val OFFLINE = 2
    }

    /**
     * Returns -1 when the call threw or had no body, and then no callback runs. It returns ERROR
     * after onLoadFail and 0 after onLoadSucceed; OFFLINE is never returned here.
     */
    override fun exec(): Int {
        var resp: Tp5Resp<GetAdListResult>? = null
        try {
            resp = HttpApi.tp5Api.getAdList(
                mapOf(
                    "appid" to appId,
                    "appName" to if (Config.APPLICATION_SXF) "SXF" else "SYT"
                )
            ).execute().body()
        } catch (e: Exception) {
            // The exception is swallowed, so network errors end in the -1 path.
            e.printStackTrace()
        }

        if (resp == null) {
            return -1
        }
        if (!resp.isSuccess) {
            onLoadFail(resp.msg)
            return ERROR
        }
        onLoadSucceed(resp.result!!)
        return 0
    }

    abstract fun onLoadSucceed(webUrl: GetAdListResult)

    abstract fun onLoadFail(errorMsg: String?)
}
