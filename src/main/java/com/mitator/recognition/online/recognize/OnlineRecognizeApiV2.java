/*
 * Declares the Retrofit calls of the v2 recognition service: recognize and register each upload
 * one image as a multipart part with extra query parameters, and feedback posts a JSON body for a
 * request ID. Paths are relative and are resolved against the Retrofit base URL.
 */
package com.mitator.recognition.online.recognize;

import com.mitator.recognition.online.recognize.entity.FeedBackBean;
import com.mitator.recognition.online.recognize.entity.RecognizedBean;
import com.mitator.recognition.online.recognize.entity.RegisterBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OnlineRecognizeApiV2 {

    @Multipart
    @POST("fresh/api/v2/recognize")
    Call<RecognizedBean> recognize(@Part MultipartBody.Part image, @Query("topK") int topK);

    @Multipart
    @POST("fresh/api/v2/register")
    Call<RegisterBean> register(@Part MultipartBody.Part image,
                                @Query("name") String productName,
                                @Query("code") String productCode);

    /**
     * requestId fills the path segment, and the body is sent with whatever content type the
     * RequestBody carries.
     */
    @POST("fresh/api/v2/feedback/{requestId}")
    Call<FeedBackBean> feedback(@Path("requestId") String requestId, @Body RequestBody jsonBody);

}
