package com.ke51.pos.net.http

import com.ke51.pos.base.Config
import com.ke51.pos.net.http.api.KwyApi
import com.ke51.pos.net.http.api.SxfApi
import com.ke51.pos.net.http.api.Tp5Api
import com.ke51.pos.net.http.api.WwjApi
import com.ke51.pos.net.http.api.WwjV2Api
import com.ke51.pos.utils.MainThreadExecutor
import com.ke51.pos.utils.SpKey
import com.ke51.pos.utils.SpUtil
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The Retrofit services of the backend. Each service has its own base URL; the setting
 * [SETTING] (a system property), when set, points all of them at one host instead, each under
 * its own folder (wwj/, tp5/, kwy/, wwjv2/, sxf/). Config.ENABLE_PRE_ENV picks the pre-release
 * hosts.
 */
object HttpApi {

    const val SETTING = "pos.backend"

    private const val WWJ = "https://www.paysvc.example/Wwj/"
    private const val TP5 = "https://api.possvc.example/index/"
    private const val KWY = "https://api.possvc.example/kwy/"
    private const val WWJ_V2 = "https://www.paysvc.example/WwjV2/"
    private const val SXF = "https://terminalapi.tianquetech.com/"

    private const val PRE_WWJ = "https://pre.paysvc.example/Wwj/"
    private const val PRE_TP5 = "https://pre-api.possvc.example/index/"
    private const val PRE_KWY = "https://pre-api.possvc.example/kwy/"
    private const val PRE_WWJ_V2 = "https://pre.paysvc.example/WwjV2/"

    /**
     * One instance per service interface. It is emptied when the setting changes, so no service
     * keeps an old host.
     */
    private val services = HashMap<Class<*>, Any>()
    private var builtFor: String? = null

    /**
     * Built on first use and shared by every service.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                // The session and token of the last login go with every request; an address a
                // service names whole goes, with the setting, to the setting's host (see url).
                val setting = System.getProperty(SETTING)
                // A request already on the setting's host is left as it is; any other is moved
                // with url().
                val target = chain.request().url().toString()
                val req = chain.request().newBuilder()
                    .url(if (setting.isNullOrEmpty() || target.startsWith(setting)) target else url(target))
                    .header("sessionid", SpUtil.getString(SpKey.SESSION_ID))
                    .header("token", SpUtil.getString(SpKey.TOKEN))
                    .build()
                chain.proceed(req)
            }
            .build()
    }

    /** The base URL of a service: the setting's host when set, else the code's host. */
    fun baseUrl(folder: String, host: String, preHost: String): String {
        val setting = System.getProperty(SETTING)
        if (!setting.isNullOrEmpty()) {
            // Setting "S" or "S/" with folder "tp5/" both give "S/tp5/".
            return (if (setting.endsWith("/")) setting else "$setting/") + folder
        }
        // ENABLE_PRE_ENV counts only when the setting is not set.
        return if (Config.ENABLE_PRE_ENV) preHost else host
    }

    /**
     * A fixed address the code names (a payment provider's, the default push socket): with the
     * setting, the same path on the setting's host under "host/<its host name>/"; without, the
     * address itself.
     */
    @JvmStatic
    fun url(address: String): String {
        val setting = System.getProperty(SETTING)
        if (setting.isNullOrEmpty()) return address
        val u = java.net.URI(address)
        // Setting S and an address on host h with path /a/b give S/host/h/a/b; the path keeps its
        // escapes.
        return (if (setting.endsWith("/")) setting else "$setting/") + "host/" + u.host + u.rawPath
    }

    /**
     * Synchronized so the clear and getOrPut of two threads cannot interleave.
     */
    @Synchronized
    @Suppress("UNCHECKED_CAST")
    private fun <T> service(cls: Class<T>, folder: String, host: String, preHost: String): T {
        val setting = System.getProperty(SETTING)
        // The setting is read on every access, so a change rebuilds each service when it is next
        // used.
        if (setting != builtFor) {
            services.clear()
            builtFor = setting
        }
        return services.getOrPut(cls) {
            Retrofit.Builder()
                .baseUrl(baseUrl(folder, host, preHost))
                .client(client)
                .callbackExecutor(MainThreadExecutor())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(cls) as Any
        } as T
    }

    val wwjApi: WwjApi
        @JvmName("wwjApi") get() = service(WwjApi::class.java, "wwj/", WWJ, PRE_WWJ)

    /**
     * The getter is named wwjApi() for Java, so this keeps getWwjApi() as well.
     */
    fun getWwjApi(): WwjApi = wwjApi

    val tp5Api: Tp5Api
        @JvmName("tp5Api") get() = service(Tp5Api::class.java, "tp5/", TP5, PRE_TP5)

    fun getTp5Api(): Tp5Api = tp5Api

    val kwyApi: KwyApi
        @JvmName("kwyApi") get() = service(KwyApi::class.java, "kwy/", KWY, PRE_KWY)

    fun getKwyApi(): KwyApi = kwyApi

    val wwjV2Api: WwjV2Api
        get() = service(WwjV2Api::class.java, "wwjv2/", WWJ_V2, PRE_WWJ_V2)

    val sxfApi: SxfApi
        get() = service(SxfApi::class.java, "sxf/", SXF, SXF)
}

