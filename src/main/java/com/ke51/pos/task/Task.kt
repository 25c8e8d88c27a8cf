/*
 * Base for background jobs run as a Runnable: run calls exec, then posts the outcome to the main
 * thread through TaskManager. On success, exec's value goes to the done callback. A thrown
 * exception goes to that callback with code 1, or to onError when no callback is set, and
 * onFinally is posted in every case. Subclasses fail through error or checkResp, and reach the
 * HTTP APIs and key-value DAO through the accessors.
 */
package com.ke51.pos.task

import android.text.TextUtils
import com.ke51.pos.base.other.Callback
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.module.db.dao.KvDao
import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.net.http.api.KwyApi
import com.ke51.pos.net.http.api.Tp5Api
import com.ke51.pos.net.http.api.WwjApi
import com.ke51.pos.net.http.res.ApiResp
import com.ke51.pos.utils.CommonUtil
import com.ke51.pos.utils.DecimalUtil
import com.ke51.pos.utils.ParamsMaker
import com.ke51.pos.utils.ParamsMap

abstract class Task<R>(ac: Callback<TaskResult<R>>? = null) : Runnable, Listener<String> {
    var canceled = false
    protected var listener: TaskListener? = null
    protected var ac: Callback<TaskResult<R>>? = ac
    var decimalUtil = DecimalUtil
    @Throws(Exception::class)
    abstract fun exec(): R?
    open fun onError(msg: String?) {}
    open fun onFinally(self: Task<R>) {}
    abstract fun onOffline()
    abstract fun onLoginSucceed()
    fun sleep(millis: Long) {
        try {
            Thread.sleep(millis)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun setListener1(listener1: TaskListener): Task<R> {
        listener = listener1
        return this
    }

    @Throws(Exception::class)
    protected fun error(errMsg: String?) {
        throw Exception(errMsg)
    }

    protected fun error(resp: ApiResp) {
        error(resp.msg)
    }

    protected fun runOnMainThread(action: Runnable) {
        TaskManager.post(action)
    }

    /**
     * Only null, empty strings and empty ArrayLists count as empty; other collections return
     * false.
     */
    protected fun isEmpty(obj: Any?): Boolean {
        if (obj == null) {
            return true
        }
        if (obj is String) {
            return TextUtils.isEmpty(obj)
        } else if (obj is ArrayList<*>) {
            return obj.isEmpty()
        }
        return false
    }

    override fun onCall(param: String) {
    }

    open fun cancel() {
        // Only sets the flag; run does not check it, so exec must poll canceled itself.
        canceled = true
    }

    override fun run() {
        try {
            // Any exception from exec, including those raised by error or checkResp, skips the
            // success callback.
            val res = exec()
            ac?.let {
                runOnMainThread(Runnable { it.callback(TaskResult(res)) })
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (ac != null) {
                // ac is read again inside the posted Runnable, so a setDoneAc call made before it
                // runs changes the receiver.
                runOnMainThread(Runnable { ac?.callback(TaskResult(null, 1, e)) })
            } else {
                runOnMainThread(Runnable { onError(e.message) })
            }
        } finally {
            // Posted whether exec succeeded or threw.
            runOnMainThread(Runnable { onFinally(this) })
        }
    }

    fun setDoneAc(ac: Callback<TaskResult<R>>?) {
        this.ac = ac
    }

    /**
     * 检查参数是否为空
     */
    fun anyOneEmpty(vararg args: Any?): Boolean {
        // Passes the whole varargs array to CommonUtil as one argument.
        return CommonUtil.anyOneEmpty(args)
    }

    @Throws(Exception::class)
    fun checkResp(resp: ApiResp?) {
        if (resp == null || !resp.isSuccess) {
            // Uses the response's own message when present, otherwise a fixed network-failure
            // text.
            error(if (resp?.msg != null) resp.msg else "网络不给力")
        }
    }

    open fun map(): ParamsMap {
        return ParamsMaker.get().make()
    }

    open fun map(key: String?, value: String?): ParamsMap {
        return ParamsMaker.get().make(key, value)
    }

    fun wwjApi(): WwjApi {
        return HttpApi.getWwjApi()
    }

    fun tp5Api(): Tp5Api {
        return HttpApi.getTp5Api()
    }

    fun kwyApi(): KwyApi {
        return HttpApi.getKwyApi()
    }

    fun kvDao(): KvDao {
        return DbManager.getKvDao()
    }
}
