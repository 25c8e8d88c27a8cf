package com.ke51.pos.net.http

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Sends the request in the background and hands the parsed body to [success] on the thread
 * Retrofit calls back on (the main thread on Android). A failed request, or an HTTP error with
 * no body, goes to [error]. The body's own result code is left to [success].
 */
fun <T> Call<T>.eq(success: (T) -> Unit = {}, error: (Throwable) -> Unit = {}) {
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            // Retrofit gives a body only for a 2xx response, so any other status goes to error, as
            // does a 2xx with an empty body.
            if (body != null) {
                success(body)
            } else {
                // The HttpException carries the status code and the response.
                error(HttpException(response))
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            error(t)
        }
    })
}

/**
 * The same as [Call.eq], with the call as the first argument.
 */
@JvmName("eqCall")
fun <T> eq(call: Call<T>, success: (T) -> Unit = {}, error: (Throwable) -> Unit = {}) = call.eq(success, error)
