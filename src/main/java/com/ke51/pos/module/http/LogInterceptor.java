package com.ke51.pos.module.http;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs each request (method, url, body) and its answer (code, time, body).
 */
public class LogInterceptor implements Interceptor {
    private static final String TAG = "HttpLog";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String reqBody = "";
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            reqBody = buffer.readUtf8();
        }
        Log.i(TAG, "--> " + request.method() + " " + request.url() + " " + reqBody);
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        ResponseBody body = response.body();
        String text = body != null ? body.string() : "";
        Log.i(TAG, "<-- " + response.code() + " " + request.url() + " (" + (System.currentTimeMillis() - start) + "ms) " + text);
        MediaType type = body != null ? body.contentType() : null;
        return response.newBuilder().body(ResponseBody.create(type, text)).build();
    }
}
