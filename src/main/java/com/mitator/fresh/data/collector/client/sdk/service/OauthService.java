/*
 * Requests a token from /account/oauth/token, passing grant_type as a query parameter and the
 * given Authorization value; the raw body is returned unparsed.
 */
package com.mitator.fresh.data.collector.client.sdk.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OauthService {
    @POST("/account/oauth/token")
    Call<ResponseBody> token(@Query("grant_type") String grantType, @Header("Authorization") String authorization);
}
