/*
 * Polls the wwj mailNotify endpoint with no parameters and returns the whole MainNotifyResult body
 * when it reports success.
 */
package com.ke51.pos.task.runnable

import com.ke51.pos.model.bean.MainNotifyResult
import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.task.Task

class TakeawayOrderCheckTask : Task<MainNotifyResult>() {

    override fun exec(): MainNotifyResult? {
        val response = try {
            HttpApi.wwjApi.mailNotify(emptyMap()).execute()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // A thrown call or a missing body yields null; an unsuccessful body is passed to error
        // before null is returned.
        return response?.body()?.run {
            if (!isSuccess) {
                error(this)
                null
            } else {
                this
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
