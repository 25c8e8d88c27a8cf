/*
 * Declares the HTTP endpoints of a remote service as a Retrofit interface, covering token
 * retrieval, license activation, deactivation and heartbeat for an Android device, app and model
 * version lookup with upgrade records, commodity upload, fetch and stop-selling, and an MQTT
 * password per store. The token method returns the raw response body, while every other method
 * returns its data wrapped in GeneralResponse. Each method carries its own Authorization header
 * argument, and the interface holds no state between calls. Because every path starts with a
 * slash, Retrofit resolves it against the host of the base URL and drops any path segment the base
 * URL has.
 */
package com.mitator.saas.fresh.sdk;

import com.mitator.saas.fresh.domain.ProductVersion;
import com.mitator.saas.fresh.domain.commodity.CommodityReq;
import com.mitator.saas.fresh.domain.commodity.CommodityResp;
import com.mitator.saas.fresh.domain.modelupdate.LatestVersionDTO;
import com.mitator.saas.fresh.domain.modelupdate.UpgModelradeRecordVO;
import com.mitator.saas.fresh.response.GeneralResponse;
import com.mitator.saas.fresh.vm.AndroidDeviceVM;
import com.mitator.saas.fresh.vm.AppUpdatedRecordVM;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit generates the implementation at runtime, and each method only builds a Call, so no
 * request is sent until the caller runs execute or enqueue on it, and a given Call can run only
 * once. A null value for a Query parameter, such as minorVersion in getLatestVersion, leaves that
 * parameter out of the URL, while a null Path value such as storeNo or id makes Retrofit throw
 * IllegalArgumentException. In getLatestVersion the deviceType argument goes out under the query
 * name deviceNo. saleFlag is a primitive int, so it is sent on every call.
 */
public interface FreshSaasService {
    /**
     * 获取token
     */
    @POST("/account/oauth/token")
    Call<ResponseBody> token(@Query("grant_type") String grantType,
                             @Header("Authorization") String appAuth);


    /**
     * 激活软件
     */
    @POST("/license/v2/android/activate")
    Call<GeneralResponse<String>> activate(@Body AndroidDeviceVM vm, @Header("Authorization") String token);

    /**
     * 取消激活
     */
    @POST("/license/v1/android/deactivate")
    Call<GeneralResponse<Void>> deactivate(@Body AndroidDeviceVM vm, @Header("Authorization") String token);

    /**
     * 软件心跳
     */
    @POST("/license/v1/android/check")
    Call<GeneralResponse<Void>> check(@Body AndroidDeviceVM vm, @Header("Authorization") String token);

    /**
     * 获取最新的app版本信息
     */
    @GET("/software/v1/versions/latest")
    Call<GeneralResponse<ProductVersion>> getLatestVersion(@Query("majorVersion") Integer majorVersion,
                                                           @Query("minorVersion") Integer minorVersion,
                                                           @Query("buildNumber") Integer buildNumber,
                                                           @Query("deviceNo") String deviceType,
                                                           @Query("productNo") String productNo,
                                                           @Header("Authorization") String token);

    /**
     * 查询下载链接
     */
    @GET("/software/v1/versions/{id}/download-url")
    Call<GeneralResponse<String>> getDownloadProgramUrl(@Path("id") Long id, @Header("Authorization") String token);

    /**
     * 上传升级记录
     */
    @POST("/software/v1/versions/history")
    Call<GeneralResponse<Void>> createUpdateHistory(@Body AppUpdatedRecordVM vm, @Header("Authorization") String token);

    /**
     * 获取最新的模型版本
     */
    @GET("/model-share/v1/version")
    Call<GeneralResponse<LatestVersionDTO>> getLatestModelVersion(@Query("deviceNo") String deviceNo,
                                                                  @Query("version") String version,
                                                                  @Query("platform") String platform,
                                                                  @Header("Authorization") String token);

    /**
     * 更新模型升级记录
     */
    @POST("/model-share/v1/upgrade/record")
    Call<GeneralResponse<Void>> addModelUpgradeRecord(@Body UpgModelradeRecordVO vo, @Header("Authorization") String token);

    /**
     * 中台上传商品信息
     */
    @POST("/account/v1/commodity")
    Call<GeneralResponse<Void>> uploadProduct(@Body List<CommodityReq> list, @Header("Authorization") String token);

    /**
     * 获取MQTT密码
     */
    @GET("/account/jwt/{storeNo}")
    Call<GeneralResponse<String>> getMQTTPassword(@Path("storeNo") String storeNo, @Header("Authorization") String token);

    /**
     * 同步商品
     */
    @GET("/account/v1/commodity/all/{storeNo}/{from}")
    Call<GeneralResponse<List<CommodityResp>>> fetchProduct(@Path("storeNo") String storeNo,
                                                            @Path("from") Long from,
                                                            @Header("Authorization") String token);

    /**
     * 停售商品
     */
    @PUT("/account/v1/commodity/stop/selling")
    Call<GeneralResponse<Void>> setProductSelling(@Query("storeNo") String storeNo,
                                                  @Query("plu") String plu,
                                                  @Query("endLastModifiedDate") String endLastModifiedDate,
                                                  @Query("saleFlag") int saleFlag,
                                                  @Header("Authorization") String token);
}
