/*
 * Carries a server reply whose status and message arrive as JSON "code" and "msg", returning them
 * through ApiResp's getCode and getMsg, with the payload in data.
 */
package com.ke51.pos.net.http.res

import com.google.gson.annotations.SerializedName

/**
 * Kwy 服务器返回格式的解析
 */
open class KwyResp<T> : ApiResp() {

    @SerializedName("code")
    private var kwyCode: String? = ""
    @SerializedName("msg")
    private var kwyMsg: String? = null

    var data: T? = null

    override fun getMsg(): String? {
        return kwyMsg
    }

    override fun getCode(): String? {
        return kwyCode
    }
}
