/*
 * Maps the errcode and errmsg fields onto ApiResp's code and message, with the payload held in
 * result.
 */
package com.ke51.pos.net.http.res

/**
 * Tp5 服务器返回格式的解析
 */
open class Tp5Resp<T> : ApiResp() {

    private var errcode: String? = ""
    private var errmsg: String? = null

    var result: T? = null

    override fun getMsg(): String? {
        return errmsg
    }

    override fun getCode(): String? {
        return errcode
    }
}
