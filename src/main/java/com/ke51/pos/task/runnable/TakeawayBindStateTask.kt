/*
 * Asks the tp5 API for the shop's third-party delivery binding status for the given type and
 * returns the BindInfo from a successful response.
 */
package com.ke51.pos.task.runnable

import com.ke51.pos.module.takeaway.BindInfo
import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.task.Task

class TakeawayBindStateTask(val type: String = "") : Task<BindInfo>() {

    override fun exec(): BindInfo? {
        val q = mapOf("type" to type)
        val response = try {
            HttpApi.tp5Api.getThirdDeliveryShopBindStatus(q).execute()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        // Null is returned when the call throws or has no body; an unsuccessful body goes to
        // error, and a successful body with a null result throws on !!.
        return response?.body()?.run {
            if (!isSuccess) {
                error(this)
                null
            } else {
                result!!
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
