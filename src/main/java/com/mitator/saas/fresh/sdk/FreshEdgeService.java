/*
 * Declares the Retrofit HTTP calls an edge client makes: image recognition (v2 and v3), the
 * product list, recognition feedback, an OAuth token, the latest-version check, a download URL, an
 * update-history record and task completion. Each method only builds a Call, and nothing is sent
 * until the caller executes or enqueues it. Every path begins with "/", so Retrofit resolves it
 * against the host root of the base URL and drops any path segment the base URL has. Only token
 * returns the raw ResponseBody; every other call is decoded into a GeneralResponse envelope.
 */
package com.mitator.saas.fresh.sdk;

import com.mitator.saas.fresh.domain.edge.EdgeAppUpdateRecordResponse;
import com.mitator.saas.fresh.domain.edge.EdgeAppUpdatedRecordRequest;
import com.mitator.saas.fresh.domain.edge.EdgeProductBean;
import com.mitator.saas.fresh.domain.edge.EdgeProductVersionResponse;
import com.mitator.saas.fresh.domain.edge.EdgeRecognizeResponseBean;
import com.mitator.saas.fresh.response.GeneralResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FreshEdgeService {

    // 产品识别
    @Multipart
    @POST("/fresh/api/v2/recognize")
    Call<GeneralResponse<EdgeRecognizeResponseBean>> recognize(
            @Part MultipartBody.Part medias,
            @Query("topK") int topK,
            @Query("licenseNo") String licenseNo,
            @Header("Authorization") String authorization
    );

    /**
     * Same multipart upload as recognize, but posted to the v3 path with an extra taskStatus query
     * value. Both the int topK and taskStatus are always sent, because primitives cannot be null.
     */
    @Multipart
    @POST("/fresh/api/v3/recognize")
    Call<GeneralResponse<EdgeRecognizeResponseBean>> recognizeV3(
            @Part MultipartBody.Part medias,
            @Query("topK") int topK,
            @Query("licenseNo") String licenseNo,
            @Query("taskStatus") int taskStatus,
            @Header("Authorization") String authorization
    );


    // 获取产品列表
    @GET("/fresh/api/v2/products")
    Call<GeneralResponse<List<EdgeProductBean>>> getAllProducts(
            @Query("from") Long from,
            @Header("Authorization") String authorization);

    //提交反馈
    @POST("/fresh/api/v2/feedback/{requestId}")
    Call<GeneralResponse<Void>> feedback(
            @Path("requestId") String requestId,
            @Body RequestBody feedbackList,
            @Header("Authorization") String authorization
    );

    // 获取token
    @POST("/oauth/token")
    Call<ResponseBody> token(
            @Query("grant_type") String grantType,
            @Header("Authorization") String authorization);

    // 获取最新的版本信息
    @GET("/sfy-software/v1/versions/latest")
    Call<GeneralResponse<EdgeProductVersionResponse>> getLatestVersion(
            @Query("majorVersion") Integer majorVersion,
            @Query("minorVersion") Integer minorVersion,
            @Query("buildNumber") Integer buildNumber,
            @Query("deviceNo") String deviceNo,
            @Query("productNo") String productNo,
            @Query("clientIp") String clientIp,
            @Query("licenseNo") String licenseNo,
            @Header("Authorization") String authorization
    );

    /**
     * Retrofit rejects a null id, since a path value must not be null, so a null id makes the call
     * fail. The String in the envelope is the value the server returns for that id.
     */
    @GET("/sfy-software/v1/versions/{id}/download")
    Call<GeneralResponse<String>> getDownloadProgramUrl(
            @Path("id") Long id,
            @Header("Authorization") String authorization
    );

    /**
     * The request object is serialized by the converter configured on the Retrofit instance.
     */
    @POST("/sfy-software/v1/versions/history")
    Call<GeneralResponse<EdgeAppUpdateRecordResponse>> createUpdateHistory(
            @Body EdgeAppUpdatedRecordRequest request,
            @Header("Authorization") String auth
    );

    /**
     * With a Void payload, only the envelope fields carry a result. Retrofit leaves out a null
     * licenseNo entirely rather than sending it empty.
     */
    @GET("/fresh/api/v2/finish/tasks")
    Call<GeneralResponse<Void>> tasks(
            @Query("licenseNo") String licenseNo,
            @Header("Authorization") String authorization
    );
}
