/*
 * Declares Retrofit POST endpoints whose JSON bodies are single string maps and whose replies come
 * wrapped in KwyResp. Each method only builds a Call, so nothing is sent until the caller executes
 * or enqueues it.
 */
package com.ke51.pos.net.http.api

import com.ke51.pos.module.product.model.SuperProduct
import com.ke51.pos.net.http.res.KwyResp
import com.ke51.pos.net.http.res.RouterMap

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface KwyApi {

    @POST("Client/IotPos/routerMapV2")
    fun routerMap(@Body map: Map<String, String>): Call<KwyResp<RouterMap>>

    @POST("Client/IotPos/getH5Version")
    fun getH5Version(): Call<KwyResp<HashMap<String, String>>>

    @POST("Pay/PayOrder/manualQueryPayOrder")
    fun manualQueryPayOrder(@Body map: Map<String, String>): Call<KwyResp<Map<String, String>>>

    @POST("Product/Product/fetchDiffProList")
    fun fetchDiffProList(@Body map: Map<String, String>): Call<KwyResp<List<SuperProduct>>>
}
