/*
 * Assigns the given product ids to a nonstandard group through the Tp5 API and reports the outcome
 * through two abstract callbacks and an Int code.
 */
package com.ke51.pos.task.runnable

import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.net.http.res.Tp5Resp
import com.ke51.pos.task.Task
import com.ke51.pos.utils.JsonUtil

abstract class ProNocodeTask(private val groupId:String,private val proIds:List<String>) : Task<Int>() {

    override fun exec(): Int {
        var resp: Tp5Resp<Any>? = null
        try {
            // The id list is sent as one JSON string under proids, such as ["a","b"], next to
            // group_id.
            val map = mapOf("group_id" to groupId,"proids" to JsonUtil.toJson(proIds))
            resp = HttpApi.getTp5Api().setProductNonstandardGroup(map).execute().body()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A missing body or a caught exception returns -1, and neither callback runs.
        if (resp == null) {
            return -1
        } else if (!resp.isSuccess) {
            onLoadFail(resp.msg)
            return ERROR
        } else {
            val result = resp.result!!
            onLoadSucceed(result)
            return 0
        }
    }

    abstract fun onLoadSucceed(result: Any)
    abstract fun onLoadFail(errorMsg: String?)

    companion object {
        const val ERROR = 1
        const val OFFLINE = 2
    }
}
