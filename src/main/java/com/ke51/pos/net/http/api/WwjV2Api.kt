/*
 * Declares a single form-encoded refund endpoint under FastOrderApi, whose reply is read into
 * RefundResult. Its field map is typed as mutable.
 */
package com.ke51.pos.net.http.api

import com.ke51.pos.net.http.res.RefundResult

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface WwjV2Api {
    @FormUrlEncoded
    @POST("FastOrderApi/refund")
    fun refund(@FieldMap p: MutableMap<String, String>): Call<RefundResult>
}
