package com.ke51.pos.net.http.res

abstract class ApiResp {
    abstract fun getCode(): String?
    abstract fun getMsg(): String?

    fun isSuccess(): Boolean {
        // Only the exact string "0" counts as success; null, empty or "00" all fail.
        return getCode() == "0"
    }

    /**
     * The same values as properties, for Kotlin callers (resp.msg, resp.isSuccess).
     */
    val msg: String?
        @JvmName("msg") get() = getMsg()

    val code: String?
        @JvmName("code") get() = getCode()

    val isSuccess: Boolean
        @JvmName("isSuccessful") get() = isSuccess()
}
