/*
 * Declares form-encoded Retrofit POST endpoints for order cancel, detail, refund, scrap and sync,
 * recharge, member and offline payment, shopping-card lookup, login and logout, promotions,
 * categories, delivery orders and ads. Every method sends its map as url-encoded form fields, so
 * all values are strings, and the non-null map type keeps out the null values that Retrofit's
 * field map rejects. Replies are read straight into per-call result types. Three methods leave the
 * base URL: one takes its URL at call time and two name an absolute host.
 */
package com.ke51.pos.net.http.api

import com.alibaba.fastjson.JSONObject
import com.ke51.pos.model.bean.Ad
import com.ke51.pos.model.bean.CancelPayDetail
import com.ke51.pos.model.bean.CheckAlreadyLoginResult
import com.ke51.pos.model.bean.JsPayUrlResp
import com.ke51.pos.model.bean.LatestPromotionResult
import com.ke51.pos.model.bean.MainNotifyResult
import com.ke51.pos.model.bean.OfflinePayDetail
import com.ke51.pos.model.bean.OrderDetailResult
import com.ke51.pos.model.bean.PayResult
import com.ke51.pos.model.bean.QueryProlistVerResult
import com.ke51.pos.model.bean.RechargeResult
import com.ke51.pos.model.bean.ShoppingCardResult
import com.ke51.pos.model.bean.SmileApkDownloadUrlResult
import com.ke51.pos.model.bean.SmileInitResult
import com.ke51.pos.model.bean.SuspenseOrderDetail
import com.ke51.pos.model.bean.SyncOrderResult
import com.ke51.pos.model.bean.UpdateBonusResult
import com.ke51.pos.model.bean.ViceScreenPayQueryResult
import com.ke51.pos.model.bean.VipPayResult
import com.ke51.pos.module.order.model.AllConfirmResult
import com.ke51.pos.module.order.model.OrderDeliveryList
import com.ke51.pos.net.http.res.CateListResp
import com.ke51.pos.net.http.res.HandOverReportResp
import com.ke51.pos.net.http.res.LoginResp
import com.ke51.pos.net.http.res.RefundResult
import com.ke51.pos.net.http.res.SetShopResult
import com.ke51.pos.net.http.res.WwjResp

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface WwjApi {

    @FormUrlEncoded
    @POST
    fun dynamicReq(@Url url: String, @FieldMap map: Map<String, String>): Call<JSONObject>

    @FormUrlEncoded
    @POST("cancelOrder")
    fun cancelOrder(@FieldMap map: Map<String, String>): Call<CancelPayDetail>

    @FormUrlEncoded
    @POST("orderDetail")
    fun orderDetail(@FieldMap map: Map<String, String>): Call<SuspenseOrderDetail>

    @FormUrlEncoded
    @POST("recharge")
    fun recharge(@FieldMap map: Map<String, String>): Call<RechargeResult>

    @FormUrlEncoded
    @POST("mailNotify")
    fun mailNotify(@FieldMap p: Map<String, String>): Call<MainNotifyResult>

    /**
     * successReply, logout, walletPayRefund and refund all read their replies into WwjResp rather
     * than a call-specific result class.
     */
    @FormUrlEncoded
    @POST("successReply")
    fun successReply(@FieldMap p: Map<String, String>): Call<WwjResp>

    /**
     * Uses the same RechargeResult as recharge, so starting a recharge and querying it decode into
     * one model.
     */
    @FormUrlEncoded
    @POST("queryRechargeOrder")
    fun queryRechargeOrder(@FieldMap params: Map<String, String>): Call<RechargeResult>

    @FormUrlEncoded
    @POST("scanJspayQuery")
    fun jsPayQuery(@FieldMap map: Map<String, String>): Call<ViceScreenPayQueryResult>

    @FormUrlEncoded
    @POST("getJspayUrl")
    fun getJsPayUtl(@FieldMap map: Map<String, String>): Call<JsPayUrlResp>

    /**
     * Posts to the same offlinePay path as offlinePay below, but decodes the reply as VipPayResult
     * instead of OfflinePayDetail. The two calls differ only in which fields the converter fills.
     */
    @FormUrlEncoded
    @POST("offlinePay")
    fun vipPay(@FieldMap map: Map<String, String>): Call<VipPayResult>

    /**
     * Shares VipPayResult with vipPay while posting to orderHangup.
     */
    @FormUrlEncoded
    @POST("orderHangup")
    fun vipHangup(@FieldMap map: Map<String, String>): Call<VipPayResult>

    @FormUrlEncoded
    @POST("queryShoppingCard")
    fun queryShoppingCard(@FieldMap map: Map<String, String>): Call<ShoppingCardResult>

    /**
     * synchroOrder and offlinePaySyncOrder both return SyncOrderResult, while
     * offlinePaySyncRefund, offlinePaySyncScrap and orderScrap all return RefundResult.
     */
    @FormUrlEncoded
    @POST("synchroOrder")
    fun synchroOrder(@FieldMap map: Map<String, String>): Call<SyncOrderResult>

    @FormUrlEncoded
    @POST("offlinePay")
    fun offlinePay(@FieldMap map: Map<String, String>): Call<OfflinePayDetail>

    @FormUrlEncoded
    @POST("offlinePaySyncOrder")
    fun offlinePaySyncOrder(@FieldMap map: Map<String, String>): Call<SyncOrderResult>

    @FormUrlEncoded
    @POST("offlinePaySyncRefund")
    fun offlinePaySyncRefund(@FieldMap map: Map<String, String>): Call<RefundResult>

    @FormUrlEncoded
    @POST("offlinePaySyncScrap")
    fun offlinePaySyncScrap(@FieldMap map: Map<String, String>): Call<RefundResult>

    @FormUrlEncoded
    @POST("offlineQuery")
    fun offlineQuery(@FieldMap map: Map<String, String>): Call<PayResult>

    @FormUrlEncoded
    @POST("updateBonus")
    fun updateBonus(@FieldMap map: Map<String, String>): Call<UpdateBonusResult>

    @FormUrlEncoded
    @POST("historyOrderDetail")
    fun historyOrderDetail(@FieldMap map: Map<String, String>): Call<OrderDetailResult>

    @FormUrlEncoded
    @POST("setShop")
    fun setShop(@FieldMap map: Map<String, String>): Call<SetShopResult>

    @FormUrlEncoded
    @POST("productUpdateVersion")
    fun productUpdateVersion(@FieldMap map: Map<String, String>): Call<QueryProlistVerResult>

    @FormUrlEncoded
    @POST("catelist")
    fun getCateList(@FieldMap map: Map<String, String>): Call<CateListResp>

    @FormUrlEncoded
    @POST("handOverReport")
    fun handOverReport(@FieldMap map: Map<String, String>): Call<HandOverReportResp>

    @FormUrlEncoded
    @POST("judgeStaffLoginStatus")
    fun checkAlreadyLogin(@FieldMap map: Map<String, String>): Call<CheckAlreadyLoginResult>

    @FormUrlEncoded
    @POST("loginCompany")
    fun login(@FieldMap map: Map<String, String>): Call<LoginResp>

    @FormUrlEncoded
    @POST("loginOut")
    fun logout(@FieldMap map: Map<String, String>): Call<WwjResp>

    @FormUrlEncoded
    @POST("getSalePromotionList")
    fun getPromotionPlanList(@FieldMap map: Map<String, String>): Call<LatestPromotionResult>

    @FormUrlEncoded
    @POST("walletPayRefund")
    fun walletPayRefund(@FieldMap map: Map<String, String>): Call<WwjResp>

    @FormUrlEncoded
    @POST("refund")
    fun refund(@FieldMap map: Map<String, String>): Call<WwjResp>

    @FormUrlEncoded
    @POST("orderDeliveryList")
    fun orderDeliveryList(@FieldMap map: Map<String, String>): Call<OrderDeliveryList>

    /**
     * The delivery list and the delivery operation are separate calls: the list is read into
     * OrderDeliveryList and the operation's reply into AllConfirmResult.
     */
    @FormUrlEncoded
    @POST("orderDeliveryOp")
    fun orderDeliveryOp(@FieldMap map: Map<String, String>): Call<AllConfirmResult>

    /**
     * An absolute URL bypasses the base URL. This one uses https, like the endpoint
     * below.
     */
    @FormUrlEncoded
    @POST("https://www.paysvc.example/alipay/smilePayInitialize")
    fun smilePayInitData(@FieldMap p: Map<String, String>): Call<SmileInitResult>

    /**
     * As with smilePayInitData, the host is fixed in the annotation, so changing the base URL
     * never affects this call.
     */
    @FormUrlEncoded
    @POST("https://www.paysvc.example/Wwj/aliFacePayApk")
    fun getSmileDownloadUrl(@FieldMap params: Map<String, String>): Call<SmileApkDownloadUrlResult>

    @FormUrlEncoded
    @POST("backScreenAd")
    fun backScreenAd(@FieldMap params: Map<String, String>): Call<Ad>

    @FormUrlEncoded
    @POST("orderScrap")
    fun orderScrap(@FieldMap params: Map<String, String>): Call<RefundResult>
}
