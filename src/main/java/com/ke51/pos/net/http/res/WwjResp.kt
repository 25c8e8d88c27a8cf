/*
 * Maps errcode and errmsg onto ApiResp's code and message, without a payload field.
 */
package com.ke51.pos.net.http.res

/**
 * Wwj 服务器返回格式的解析
 */
open class WwjResp : ApiResp() {

    private var errcode: String? = ""
    private var errmsg: String? = null

    override fun getMsg(): String? {
        return errmsg
    }

    override fun getCode(): String? {
        return errcode
    }

    /**
     * 返回码为 NEED_QUERY 时需要重新查询
     */
    fun needQuery(): Boolean {
        // Case-sensitive match; a null code gives false.
        return errcode == "NEED_QUERY"
    }
}
