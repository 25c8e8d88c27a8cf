/*
 * Requests a QR code URL: go builds a request map from the app id and AppUtil.getSn(), signs it
 * with RSA2, serializes it to JSON and posts it asynchronously with OkHttp. The response is
 * checked in turn for a successful HTTP status, a parsed body with code "200" and data, and a
 * non-empty URL. Each reported outcome goes through runOnMainThread to either onError or
 * handleResult, so subclasses receive the URL by overriding handleResult.
 */
package com.ke51.pos.task;

import android.text.TextUtils;
import android.util.Log;

import com.ke51.pos.AppUtil;
import com.ke51.pos.model.bean.sxf.SXFClient;
import com.ke51.pos.model.bean.sxf.SXFCodeResult;
import com.ke51.pos.module.http.LogInterceptor;
import com.ke51.pos.net.http.HttpApi;
import com.ke51.pos.task.runnable.VoidTask;
import com.ke51.pos.utils.JsonUtil;
import com.ke51.pos.view.act.sxf.RSA2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringEscapeUtils;

public class SXFGenerateCodeTask extends VoidTask {

    /**
     * Sent inside reqData together with AppUtil.getSn(); it is not checked for null or empty here.
     */
    String appId;

    public SXFGenerateCodeTask(String appId) {
        this.appId = appId;
    }

    @Override
    public void go() throws Exception {
        Map<String, Object> bobyParams = new HashMap<>();
        // One millisecond reading feeds both reqId, as a string, and timestamp, as a number, so
        // the two always match within a request.
        long currentTimeMillis = System.currentTimeMillis();
        bobyParams.put("reqId", currentTimeMillis + "");
        SXFClient reqData = new SXFClient(this.appId, AppUtil.getSn());
        bobyParams.put("reqData", reqData);
        bobyParams.put("timestamp", currentTimeMillis);
        bobyParams.put("signType", "RSA");
        bobyParams.put("version", "1.0");
        // Signing happens before "sign" is put into the map, so the signed content is built only
        // from the five fields added above.
        String sign = RSA2.sign(RSA2.getSignCheckContent(bobyParams, "key", "YOUR_SXF_APP_KEY", "sign"), "YOUR_SXF_PRIVATE_KEY");
        bobyParams.put("sign", sign);
        String bodyString = JsonUtil.INSTANCE.toJson(bobyParams);
        bodyString = StringEscapeUtils.unescapeJava(bodyString);
        // Both timeouts are in milliseconds, so 5000 here means 5 seconds.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(5000, TimeUnit.MILLISECONDS).readTimeout(5000, TimeUnit.MILLISECONDS).addInterceptor(new LogInterceptor()).build();
        Log.i("generateQRCode req = ", bodyString);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), bodyString);
        Request request = new Request.Builder().url(HttpApi.url("https://open-pretran.tianquetech.com/api/ttSaas/getQrCodeUrl")).addHeader("Content-Type", "application/json").addHeader("Accept", "application/json, */*").post(body).build();
        // enqueue returns at once, so go finishes before any response arrives, and the callbacks
        // below run on an OkHttp worker thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SXFGenerateCodeTask.this.runOnMainThread(()->{
                    SXFGenerateCodeTask.this.onError(e.getMessage());
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any non-2xx status ends here, with the HTTP reason phrase as the error text.
                if (!response.isSuccessful()) {
                    SXFGenerateCodeTask.this.runOnMainThread(()-> {
                        SXFGenerateCodeTask.this. onError(response.message());
                    });
                    return;
                }
                String bodyStr = response.body().string();
                Log.i("generateQRCode res", bodyStr);
                SXFCodeResult sxfResult = JsonUtil.INSTANCE.fromJson(bodyStr, SXFCodeResult.class);
                // Success needs a parsed object, non-null data and a code equal to the string
                // "200"; otherwise the server's msg is reported when the body parsed, and a fixed
                // text when it did not.
                if (sxfResult == null || sxfResult.getData() == null || !"200".equals(sxfResult.getCode())) {
                    if (sxfResult != null) {
                        SXFGenerateCodeTask.this.runOnMainThread(()->{
                            SXFGenerateCodeTask.this.onError(sxfResult.getMsg());
                        });
                        return;
                    } else {
                        SXFGenerateCodeTask.this.runOnMainThread(()->{
                            SXFGenerateCodeTask.this.onError("null==sxfResult || sxfResult.getData()");
                        });
                        return;
                    }
                }
                String bizContent = sxfResult.getData().getQrcodeUrl();
                // An empty or null URL is treated as an error, so handleResult only ever receives
                // a non-empty string.
                if (!TextUtils.isEmpty(bizContent)) {
                    SXFGenerateCodeTask.this.runOnMainThread(()->{
                        SXFGenerateCodeTask.this.handleResult(bizContent);
                    });
                } else {
                    SXFGenerateCodeTask.this.runOnMainThread(()-> {
                        SXFGenerateCodeTask.this. onError("null==bizContent");
                    });
                }
            }
        });

    }

    @Override
    public void onLoginSucceed() {

    }

    @Override
    public void onOffline() {

    }

    /**
     * Empty hook called on the main thread with the QR code URL; subclasses override it to use the
     * result.
     */
    public void handleResult(String result) {}
}
