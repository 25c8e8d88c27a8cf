/*
 * Declares the Retrofit endpoints of a JSON backend covering shopping-card and coupon payments,
 * stock, reports, members, products, staff, ads and third-party delivery binding. Most methods
 * post a map serialized as the JSON body. Each reply is read either into a generic Tp5Resp wrapper
 * around the payload or into a dedicated result type. Paths without a leading slash resolve under
 * the base URL, the one with a leading slash resolves from the host root, and one absolute URL
 * ignores the base entirely. Every method only builds a Call, and the request runs when the caller
 * executes or enqueues it.
 */
package com.ke51.pos.net.http.api

import com.alibaba.fastjson.JSONObject
import com.ke51.pos.model.bean.GetNewestVersionResult
import com.ke51.pos.model.bean.GetStaffResult
import com.ke51.pos.model.bean.LabelTicketTemplateListResult
import com.ke51.pos.model.bean.NoCodePro
import com.ke51.pos.model.bean.NoCodeProGroup
import com.ke51.pos.model.bean.OrderShoppingCardResult
import com.ke51.pos.model.bean.OrderStatResp
import com.ke51.pos.model.bean.ProSku
import com.ke51.pos.model.bean.QueryCouponResultV2
import com.ke51.pos.model.bean.QueryDyMtResult
import com.ke51.pos.model.bean.QueryShoppingCardByIdResult
import com.ke51.pos.model.bean.QuickCreateProduct
import com.ke51.pos.model.bean.ReportCouponResultV2
import com.ke51.pos.model.bean.ScatterProListResult
import com.ke51.pos.model.bean.ShoppingCardPayResult
import com.ke51.pos.model.bean.VerifyCouponResult
import com.ke51.pos.model.bean.VipPayInfoResult
import com.ke51.pos.model.data.SetConfig
import com.ke51.pos.model.data.TQConfig
import com.ke51.pos.module.inventory.InventoryOverWarnResult
import com.ke51.pos.module.inventory.InventorySearchResult
import com.ke51.pos.module.inventory.InventoryWarnResult
import com.ke51.pos.module.order.model.Member
import com.ke51.pos.module.product.ProductAnalyse
import com.ke51.pos.module.report.BackendOrderStat
import com.ke51.pos.module.report.Incoming
import com.ke51.pos.module.report.LineInfo
import com.ke51.pos.module.report.PieInfo
import com.ke51.pos.module.report.StatementResult
import com.ke51.pos.module.report.VipCardNum
import com.ke51.pos.module.report.VipCardWallet
import com.ke51.pos.module.takeaway.BindInfo
import com.ke51.pos.module.upgrade.upgrade.internal.VersionInfo
import com.ke51.pos.net.http.res.ActivityDetailResult
import com.ke51.pos.net.http.res.ActivityEquipmentInfo
import com.ke51.pos.net.http.res.FindProByBarCodeResult
import com.ke51.pos.net.http.res.GetActivityInfoResult
import com.ke51.pos.net.http.res.GetAdListResult
import com.ke51.pos.net.http.res.LatestProVerResult
import com.ke51.pos.net.http.res.MultiBarcodeProRelationListResult
import com.ke51.pos.net.http.res.PromotionListResp
import com.ke51.pos.net.http.res.ShopConfListResp
import com.ke51.pos.net.http.res.SuperProListResult
import com.ke51.pos.net.http.res.Tp5Resp
import com.ke51.pos.vm.OrderStat

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Callers pass every parameter inside the body, since no method declares a header, query or path
 * annotation.
 */
interface Tp5Api {
    /**
     * Returns ShoppingCardPayResult directly rather than a Tp5Resp, so the JSON is converted
     * straight into that type.
     */
    @POST("shoppingCard/shoppingCardPay")
    fun shoppingCardPay(@Body map: Map<String, String>): Call<ShoppingCardPayResult>

    /**
     * The body maps a key to a list of ProSku, so it is written as a JSON object holding an array.
     * The reply maps each returned key to a Float value.
     */
    @POST("PssStock/getStockByProIds")
    fun getStockByProIds(@Body map: Map<String, ArrayList<ProSku>>): Call<Tp5Resp<HashMap<String, Float>>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root and discard any path
     * segments in the base URL. For a base ending in /a/b/, the request goes to
     * /api/software/checkUpdate on the same host, without /a/b.
     */
    @POST("/api/software/checkUpdate")
    fun checkUpdate(@Body map: Map<String, String>): Call<Tp5Resp<VersionInfo>>

    @POST("Report/storePaySummary")
    fun getStorePaySummary(@Body map: Map<String, String>): Call<Tp5Resp<List<Incoming>>>

    @POST("CashApi/getWsUrl")
    fun getWsUrl(@Body map: Map<String, String>): Call<Tp5Resp<String>>

    /**
     * Posts to setShopConfig with a body that maps each key to an array of string maps, which the
     * converter writes as a JSON array of objects. Only a string payload comes back.
     */
    @POST("ShopConfig/setShopConfig")
    fun getShopConfigSet(@Body map: Map<String, Array<Map<String, String>>>): Call<Tp5Resp<String>>

    @POST("CashApi/getSetConfig")
    fun getSetConfig(@Body map: Map<String, String>): Call<Tp5Resp<SetConfig>>

    @POST("Vip/getVipByPhoneLastNumber")
    fun getVipListByLastNumber(@Body map: Map<String, String>): Call<Tp5Resp<List<Member>>>

    @POST("CashApi/getVipDetail")
    fun getVipDetail(@Body map: Map<String, String>): Call<Tp5Resp<Member>>

    @POST("Report/iotTodaySaleStat")
    fun todayStat(@Body map: Map<String, String>): Call<Tp5Resp<OrderStat>>

    @POST("Report/iotMonthSaleStat")
    fun monthCount(@Body map: Map<String, String>): Call<Tp5Resp<OrderStatResp>>

    @POST("Report/orderStatByHourNew")
    fun orderStatByHourNew(@Body map: Map<String, String>): Call<Tp5Resp<List<LineInfo>>>

    @POST("Report/pieStat")
    fun pieStat(@Body map: Map<String, String>): Call<Tp5Resp<PieInfo>>

    @POST("Report/backendOrderStat")
    fun backendOrderStat(@Body map: Map<String, String>): Call<Tp5Resp<BackendOrderStat>>

    @POST("Product/getNonstandardGroupList")
    fun getNonstandardProductGroup(@Body map: Map<String, String>): Call<Tp5Resp<List<NoCodeProGroup>>>

    @POST("Product/getAllNonstandardProduct")
    fun getNonstandardProduct(@Body map: Map<String, String>): Call<Tp5Resp<List<NoCodePro>>>

    /**
     * Tp5Resp<Any> leaves the payload untyped, so only the wrapper's own fields have a declared
     * shape.
     */
    @POST("Product/setProductNonstandardGroup")
    fun setProductNonstandardGroup(@Body map: Map<String, String>): Call<Tp5Resp<Any>>

    @POST("Product/getProductPriceAnalysis")
    fun getProductPriceAnalysis(@Body map: Map<String, String>): Call<Tp5Resp<ProductAnalyse>>

    /**
     * 建议使用 queryCloudProductV2
     */
    @POST("ProductV2/getPublicProductByBarCode")
    @Deprecated(message = "use queryCloudProductV2")
    fun queryCloudProduct(@Body map: Map<String, String>): Call<Tp5Resp<QuickCreateProduct>>

    /**
     * Has the same Kotlin signature as queryCloudProduct, so swapping a call site compiles with
     * only the name changed. The server path differs, though, and that path, not the type, decides
     * which body keys are expected.
     */
    @POST("Product/requireProductByBarCode")
    fun queryCloudProductV2(@Body map: Map<String, String>): Call<Tp5Resp<QuickCreateProduct>>

    /**
     * Returns ShopConfListResp directly instead of a Tp5Resp wrapper.
     */
    @POST("system/shopConfigList")
    fun getShopConfigLost(@Body map: Map<String, String>): Call<ShopConfListResp>

    @POST("Product/batchDelete")
    fun batchDelete(@Body map: Map<String, String>): Call<Tp5Resp<Any>>

    @POST("Product/getShopProNumGroupType")
    fun getShopProNumGroupType(@Body map: Map<String, String>): Call<Tp5Resp<HashMap<String, String>>>

    @POST("CashApi/getStaffByTqData")
    fun getStaffByTqData(@Body map: Map<String, String>): Call<GetStaffResult>

    @POST("PssStock/stockList")
    fun stockList(@Body map: Map<String, String>): Call<InventorySearchResult>

    @POST("StockWarn/getStockWarnList")
    fun getStockWarnList(@Body map: Map<String, String>): Call<InventoryWarnResult>

    @POST("GoodsFlow/getOverdueWarnList")
    fun getOverdueWarnList(@Body map: Map<String, String>): Call<InventoryOverWarnResult>

    @POST("Product/iotDefPriceTagTempList")
    fun priceTagTempList(@Body map: Map<String, String>): Call<LabelTicketTemplateListResult>

    @POST("Product/updateProductProperty")
    fun updateProductProperty(@Body map: Map<String, String>): Call<Tp5Resp<Any>>

    @POST("Vip/vipPayResult")
    fun vipPayResult(@Body map: Map<String, String>): Call<VipPayInfoResult>

    @POST("facialStimulation/bindSNAndStaff")
    fun bindSNAndStaff(@Body map: Map<String, String>): Call<Tp5Resp<Boolean>>

    @POST("facialStimulation/equipmentInspection")
    fun equipmentInspection(@Body map: Map<String, String>): Call<Tp5Resp<ActivityEquipmentInfo>>

    @POST("facialStimulation/getStatistics")
    fun getStatistics(@Body map: Map<String, String>): Call<Tp5Resp<GetActivityInfoResult>>

    @POST("facialStimulation/getHistoryDetail")
    fun getHistoryDetail(@Body map: Map<String, String>): Call<Tp5Resp<ActivityDetailResult>>

    @POST("Marketing/getCurrentActivity")
    fun getCurrentActivity(@Body map: Map<String, String>): Call<PromotionListResp>

    @POST("Product/getCurrVersion")
    fun getCurrVersion(@Body map: Map<String, String>): Call<Tp5Resp<LatestProVerResult>>

    /**
     * The only method here whose body is a fastjson JSONObject rather than a Kotlin map, so nested
     * and non-string values can be sent. How it is written out depends on the converter registered
     * with Retrofit.
     */
    @POST("Vip/editVipInfo")
    fun quickRegVip(@Body jsonObject: JSONObject): Call<Tp5Resp<Any>>

    @POST("CashApi/getShopMchPay")
    fun shopMchIsConfig(@Body map: Map<String, String>): Call<Tp5Resp<Boolean>>

    /**
     * This is the only map whose values are nullable. Whether a null entry goes out as JSON null
     * or is dropped is decided by the registered converter, not by this interface.
     */
    @POST("Auth/getSYTStaffAuth")
    fun staffAuth(@Body map: Map<String, String?>): Call<Tp5Resp<List<String>>>

    @POST("Product/syncDefaultCategory")
    fun syncDefaultCategory(@Body map: Map<String, String>): Call<Tp5Resp<Any>>

    @POST("Ad/getCashRegisterAdList")
    fun getAdList(@Body map: Map<String, String>): Call<Tp5Resp<GetAdListResult>>

    /**
     * findProByCode and initProduct both decode into FindProByBarCodeResult, so the two calls
     * share one result model.
     */
    @POST("Product/getProductInfoByBarCode")
    fun findProByCode(@Body map: Map<String, String>): Call<FindProByBarCodeResult>

    @POST("ProductV2/initProductFromCashier")
    fun initProduct(@Body map: Map<String, String>): Call<FindProByBarCodeResult>

    @POST("ProductV2/multiBarCodeProductRelationList")
    fun getMultiBarCodeProductRelationList(@Body map: Map<String, String>): Call<MultiBarcodeProRelationListResult>

    @POST("Product/getNewestProductVersion")
    fun getNewestProductVersion(@Body map: Map<String, String>): Call<GetNewestVersionResult>

    @POST("Product/getProductList")
    fun getProductList(@Body map: Map<String, String>): Call<SuperProListResult>

    /**
     * All five ThirdDelivery calls take a string map. Bind status is read into BindInfo, and each
     * of the other four returns only a string payload.
     */
    @POST("ThirdDelivery/getShopBindStatus")
    fun getThirdDeliveryShopBindStatus(@Body map: Map<String, String>): Call<Tp5Resp<BindInfo>>

    @POST("ThirdDelivery/mtMapUrl")
    fun getThirdDeliveryMtMapUrl(@Body map: Map<String, String>): Call<Tp5Resp<String>>

    @POST("ThirdDelivery/mtUnbind")
    fun getThirdDeliveryMtUnbind(@Body map: Map<String, String>): Call<Tp5Resp<String>>

    @POST("ThirdDelivery/eleAuthUrl")
    fun getThirdDeliveryEleAuthUrl(@Body map: Map<String, String>): Call<Tp5Resp<String>>

    @POST("ThirdDelivery/elmUnbind")
    fun getThirdDeliveryElmUnbind(@Body map: Map<String, String>): Call<Tp5Resp<String>>

    @POST("Product/getScatterProlist")
    fun getScatterProList(@Body map: Map<String, String>): Call<ScatterProListResult>

    @POST("shoppingCard/bindCard")
    fun bindShoppingCard(@Body map: Map<String, String>): Call<Tp5Resp<Any>>

    @POST("shoppingCard/shoppingCardOrderDetail")
    fun shoppingCardOrderDetail(@Body map: Map<String, String>): Call<OrderShoppingCardResult>

    @POST("shoppingCard/refundCard")
    fun shoppingCardRefund(@Body map: Map<String, String>): Call<Tp5Resp<Any>>

    /**
     * Because this URL is absolute, Retrofit sends the request to the named host and ignores the
     * configured base URL. No other method in this interface does that.
     */
    @POST("https://api.possvc.example/index/DoublePos/iotReceiptSend")
    fun iotReceiptSend(@Body map: Map<String, String>): Call<Tp5Resp<String>>

    @POST("HeadQuarterReport/getVipAndShopcard")
    fun getVipAndShopcard(@Body map: Map<String, String>): Call<Tp5Resp<VipCardWallet>>

    @POST("shoppingCard/cashOperateLog")
    fun commitOpLog(@Body map: Map<String, String>): Call<Tp5Resp<Any>>

    @POST("Coupon/prepareThirdCoupon")
    fun prepareThirdCoupon(@Body map: Map<String, String>): Call<QueryDyMtResult>

    /**
     * Declared as Call<Any>, as is cancelVerify. The reply has no target model, so callers get
     * whatever structure the converter produces for untyped values.
     */
    @POST("Coupon/verifyThirdCoupon")
    fun verifyThirdCoupon(@Body map: Map<String, String>): Call<Any>

    @POST("CouponV2/getCouponByNoCptV2")
    fun getCouponByNoCptV2(@Body map: Map<String, String>): Call<QueryCouponResultV2>

    @POST("CouponV2/verifyCouponByNoCpt")
    fun verifyCouponV2(@Body map: Map<String, String>): Call<VerifyCouponResult>

    @POST("CouponV2/reportCouponV2")
    fun reportCouponV2(@Body map: Map<String, String>): Call<ReportCouponResultV2>

    @POST("Coupon/cancelVerify")
    fun cancelVerify(@Body map: Map<String, String>): Call<Any>

    @POST("Report/vipAndCardSummary")
    fun vipAndCardSummary(@Body map: Map<String, String>): Call<Tp5Resp<VipCardNum>>

    @POST("shoppingCard/getCardById")
    fun queryShoppingCardById(@Body map: Map<String, String>): Call<QueryShoppingCardByIdResult>

    @POST("CashApi/createTqTerminal")
    fun createTqTerminal(@Body map: Map<String, String>): Call<Tp5Resp<TQConfig>>

    /**
     * Reads the reply into StatementResult directly rather than a Tp5Resp.
     */
    @POST("HeadQuarterReport/getOrderList")
    fun getOrderList(@Body map: Map<String, String>): Call<StatementResult>
}
