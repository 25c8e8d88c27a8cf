package com.ke51.pos.module.h5

import com.alibaba.fastjson.JSONObject
import com.ke51.pos.utils.JsonUtil
import com.ke51.webview.CompletionHandler
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Returns the answer of a request the page made through the app to the page: the body as JSON,
 * or {"result_code": "-1", "errmsg": ...} when the request failed.
 */
class RequestWwjCallback(private val handler: CompletionHandler<String>) : Callback<JSONObject> {
    override fun onResponse(call: Call<JSONObject>, response: Response<JSONObject>) {
        val body = response.body()
        // A null body, as on an error status, is reported as a failure carrying the HTTP code,
        // e.g. "HTTP 500".
        if (body != null) {
            handler.complete(body.toJSONString())
        } else {
            fail("HTTP ${response.code()}")
        }
    }

    override fun onFailure(call: Call<JSONObject>, t: Throwable) {
        // Falls back to toString when the throwable has no message, so errmsg is never null.
        fail(t.message ?: t.toString())
    }

    private fun fail(msg: String) {
        handler.complete(JsonUtil.toJson(mapOf("result_code" to "-1", "errmsg" to msg)))
    }
}
