/*
 * Singleton that writes debug text to logcat and posts structured logs to Aliyun Log Service. log
 * and fLog only format arguments into a logcat line. commit builds one SLS Log, lets every
 * registered interceptor add to it, and posts it asynchronously. commit needs initSlsClient to
 * have run first, because the lateinit client is otherwise unset and the post fails inside the
 * catch. initCrashReport separately sets up the SLS crash reporter plugin.
 */
package com.ke51.base.log

import android.app.Application
import android.content.Context
import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.aliyun.sls.android.SLSAdapter
import com.aliyun.sls.android.SLSConfig
import com.aliyun.sls.android.plugin.crashreporter.SLSCrashReporterPlugin
import com.aliyun.sls.android.sdk.ClientConfiguration
import com.aliyun.sls.android.sdk.LOGClient
import com.aliyun.sls.android.sdk.LogException
import com.aliyun.sls.android.sdk.SLSDatabaseManager
import com.aliyun.sls.android.sdk.core.auth.CredentialProvider
import com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback
import com.aliyun.sls.android.sdk.model.LogGroup
import com.aliyun.sls.android.sdk.request.PostLogRequest
import com.aliyun.sls.android.sdk.result.PostLogResult
import com.ke51.base.utils.NetworkUtil

object Logger {

    private const val TAG = "TAG_LOG"
    private lateinit var mLogClient: LOGClient
    /**
     * Plain mutable list with no synchronization; the contains check in addInterceptor keeps the
     * same instance from running twice.
     */
    private val mListInterceptor = mutableListOf<SLSLogInterceptor>()

    @JvmStatic
    fun get() = Logger

    fun addInterceptor(interceptor: SLSLogInterceptor) {
        if (!mListInterceptor.contains(interceptor))
            mListInterceptor.add(interceptor)
    }

    fun initSlsClient(cnt: Context, ak: String, sk: String) {
        val credentialProvider: CredentialProvider = PlainTextAKSKCredentialProvider(
                ak, sk)
        val config = ClientConfiguration()
        // Connection and socket timeouts are 15 seconds each, with at most 5 requests in flight
        // and 2 retries.
        config.connectionTimeout = 15 * 1000
        config.socketTimeout = 15 * 1000
        config.maxConcurrentRequest = 5
        config.maxErrorRetry = 2
        config.isCachable = true
        config.connectType = ClientConfiguration.NetworkPolicy.WWAN_OR_WIFI
        mLogClient = LOGClient(cnt,
                "http://cn-hangzhou.sls.aliyuncs.com", credentialProvider, config)
    }

    fun fLog(format: String, vararg args: Any?) {
        var fmt = format
        // When there is no %s but there are arguments, one %s is appended so the first argument
        // still appears: fLog("count", 5) logs "count5". Any further arguments are dropped by
        // String.format.
        if (!fmt.contains("%s") && args.isNotEmpty()) {
            fmt += "%s"
        }
        val objs: Array<*> = args.map {
            // Non-null, non-String arguments are turned into fastjson structures so objects print
            // their fields. Strings and nulls are passed through unchanged.
            it?.takeIf { it !is String }?.let { JSONObject.toJSON(it) } ?: it
        }.toTypedArray()
        val s = String.format(fmt, *objs)
        log(s)
    }

    fun log(vararg content: Any?) {
        try {
            val len = content.size
            // A single argument is logged only if it is a String, otherwise as an empty line. With
            // several arguments the first is the format. With none, content[0] throws and the
            // catch only prints the stack trace.
            if (len == 1) {
                log(content[0] as? String ?: "")
            } else {
                val fmt = content[0] as? String ?: ""
                fLog(fmt, *content.copyOfRange(1, len))
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun log(content: String) {
        log(TAG, content)
    }

    private fun log(tag: String, content: String) {
        Log.d(tag, content)
    }

    fun commit(cause: String, vararg objs: Any?) {
        // Groups are tagged with the device IP from NetworkUtil.
        val logGroup = LogGroup("ip", NetworkUtil.getIPAddress(true))
        val log = com.aliyun.sls.android.sdk.model.Log()
        log.PutContent("cause", cause)
        // Interceptors run before the content field is added, so they can attach extra fields to
        // every posted log.
        mListInterceptor.forEach {
            it.intercept(log)
        }
        val msg = JSONObject()
        try {
            // Each non-null object is stored under its index and class name, so commit("x", "a",
            // null, "b") gives keys "0 String toString" and "2 String toString". Nulls are skipped
            // but keep their index.
            for (i in objs.indices) {
                objs[i]?.let {
                    msg.put("$i ${it::class.java.simpleName} toString", JSONObject.toJSON(it))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        log.PutContent("content", msg.toString())
        // The same payload goes to logcat, using cause as the tag.
        log(cause, msg.toString())
        logGroup.PutLog(log)
        try {
            val request = PostLogRequest("kewuyou", "client", logGroup)
            // The callbacks do nothing, so the outcome of the post is not reported to the caller.
            mLogClient.asyncPostLog(request, object : CompletedCallback<PostLogRequest, PostLogResult> {
                override fun onSuccess(request: PostLogRequest, result: PostLogResult) {

                }

                override fun onFailure(request: PostLogRequest, exception: LogException) {

                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun commitErr(t: Throwable) {
        // The throwable is serialized by fastjson under the key "0 <class name> toString".
        commit("Exception", t)
    }


    fun initCrashReport(app: Application, userId: String) {
        val context: Context = app
        val config = SLSConfig(context)
        //控制SDK调试模式启动
        config.debuggable = true
        //配置接入账号：日志服务接入地址 例如：cn-beijing2.log.aliyuncs.com
        config.endpoint = "cn-hangzhou.log.aliyuncs.com"
        //角色读写授权accessKey
        config.accessKeyId = "YOUR_ACCESS_KEY_ID"
        config.accessKeySecret = "YOUR_ACCESS_KEY_SECRET"
        config.pluginAppId = "YOUR_PLUGIN_APP_ID"
        config.pluginLogproject = "iot-pos-retail"
        // This later assignment wins, so the reporter runs with debuggable false.
        config.debuggable = false
        config.userId = userId
        val instance = SLSAdapter.getInstance()
        instance.addPlugin(SLSCrashReporterPlugin())
        instance.init(config)
        SLSDatabaseManager.getInstance().setupDB(context)

    }
}
