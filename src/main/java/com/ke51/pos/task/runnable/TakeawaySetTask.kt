/*
 * Writes one shop configuration entry through the tp5 getShopConfigSet call and returns the
 * response code on success.
 */
package com.ke51.pos.task.runnable

import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.task.Task

class TakeawaySetTask(
    val type: String = "",
    val status: String = "",
) : Task<String>() {

    override fun exec(): String? {
        // The payload is a data array holding a single name/value pair, with type as the name and
        // status as the value.
        val q = mapOf(
            "data" to arrayOf(
                mapOf(
                    "name" to type,
                    "value" to status
                )
            )
        )
        val response = try {
            HttpApi.tp5Api.getShopConfigSet(q).execute()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        // A network failure or missing body gives null; a failure body goes to error; success
        // returns code and throws if it is null.
        return response?.body()?.run {
            if (!isSuccess) {
                error(this)
                null
            } else {
                code!!
            }
        }
    }

    override fun onOffline() {
    }

    override fun onLoginSucceed() {
    }

    companion object {
        const val ERROR = 1
        const val OFFLINE = 2
    }
}
