/*
 * Declares Retrofit calls to the data-collector endpoints, each a POST with the token in the
 * Authorization header and the result wrapped in GeneralResponse. Every body is
 * FreshSyncBaseEntity or a subclass, so each request carries device and store identity. The calls
 * fetch sync options, an AssumeRoleResponseVM for a session, a String for a file or an image, and
 * send tasks with no payload back.
 */
package com.mitator.fresh.data.collector.client.sdk.service;

import com.mitator.fresh.data.collector.client.response.GeneralResponse;
import com.mitator.fresh.data.collector.client.sdk.vo.AssumeRoleResponseVM;
import com.mitator.fresh.data.collector.client.sdk.vo.FileUploadVM;
import com.mitator.fresh.data.collector.client.sdk.vo.FreshDataSyncOptionVM;
import com.mitator.fresh.data.collector.client.sdk.vo.FreshImageSyncVM;
import com.mitator.fresh.data.collector.client.sdk.vo.FreshSyncBaseEntity;
import com.mitator.fresh.data.collector.client.sdk.vo.FreshTaskSyncVM;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DCService {
    @POST("/scale-dc/v4/options")
    Call<GeneralResponse<FreshDataSyncOptionVM>> getSyncOptions(@Body FreshSyncBaseEntity freshSyncBase, @Header("Authorization") String token);


    /**
     * sessionName travels as a URL query parameter, while the identity fields go in the body.
     */
    @POST("/scale-dc/v4/sts")
    Call<GeneralResponse<AssumeRoleResponseVM>> getSyncSTS(@Body FreshSyncBaseEntity freshSyncBase, @Query("sessionName") String sessionName, @Header("Authorization") String token);


    @POST("/scale-dc/v4/files/obj")
    Call<GeneralResponse<String>> getSyncFilesObjname(@Body FileUploadVM fileUploadVM, @Header("Authorization") String token);


    @POST("/scale-dc/v4/images/obj")
    Call<GeneralResponse<String>> getSyncImagesObjname(@Body FreshImageSyncVM freshImageSyncVM, @Header("Authorization") String token);

    /**
     * GeneralResponse<Void> carries no payload, so the caller learns only from the wrapper itself.
     */
    @POST("/scale-dc/v4/tasks")
    Call<GeneralResponse<Void>> syncTasks(@Body FreshTaskSyncVM freshTaskSyncVM, @Header("Authorization") String token);
}
