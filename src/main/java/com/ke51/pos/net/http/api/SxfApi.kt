/*
 * Mirrors KwyApi method for method, with the same signatures and KwyResp-wrapped results. Of the
 * four paths, only routerMap's differs: it posts to order/reverseScan.
 */
package com.ke51.pos.net.http.api

import com.ke51.pos.module.product.model.SuperProduct
import com.ke51.pos.net.http.res.KwyResp
import com.ke51.pos.net.http.res.RouterMap

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface SxfApi {
    /**
     * The relative path resolves against whatever base URL the Retrofit instance building this
     * interface was given.
     */
    @POST("order/reverseScan")
    fun routerMap(@Body map: Map<String, String>): Call<KwyResp<RouterMap>>

    @POST("Client/IotPos/getH5Version")
    fun getH5Version(): Call<KwyResp<HashMap<String, String>>>

    @POST("Pay/PayOrder/manualQueryPayOrder")
    fun manualQueryPayOrder(@Body map: Map<String, String>): Call<KwyResp<Map<String, String>>>

    @POST("Product/Product/fetchDiffProList")
    fun fetchDiffProList(@Body map: Map<String, String>): Call<KwyResp<List<SuperProduct>>>
}
