/*
 * Asks the remote service for the status of a QR code: go wraps qr_id in an SXFCodeResult.Data,
 * signs the request map with RSA2, serializes it and posts it asynchronously with OkHttp. The
 * response goes through checks for HTTP status, a parsed body, code "200" and data. Each reported
 * outcome is posted via runOnMainThread to either onError or handleQueryResult, so subclasses act
 * on the SXFCodeStatus by overriding handleQueryResult.
 */
package com.ke51.pos.task;

import android.util.Log;

import com.ke51.pos.model.bean.sxf.SXFCodeResult;
import com.ke51.pos.model.bean.sxf.SXFCodeStatus;
import com.ke51.pos.model.bean.sxf.SXFCodeStatusResult;
import com.ke51.pos.module.http.LogInterceptor;
import com.ke51.pos.net.http.HttpApi;
import com.ke51.pos.task.runnable.VoidTask;
import com.ke51.pos.utils.JsonUtil;
import com.ke51.pos.view.act.sxf.RSA2;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringEscapeUtils;

public class SXFQueryQrCodeTask extends VoidTask {

    /**
     * Identifier of the QR code to query; it is placed in reqData without validation.
     */
    private String qr_id;

    public SXFQueryQrCodeTask(String qr_id){
        this.qr_id = qr_id;
    }
    @Override
    public void go() throws Exception {
        HashMap<String, Object> bobyParams = new HashMap<>();
        long currentTimeMillis = System.currentTimeMillis();
        // reqId and timestamp come from the same millisecond reading, as a string and a number
        // respectively.
        bobyParams.put("reqId", currentTimeMillis + "");
        SXFCodeResult.Data reqData = new SXFCodeResult.Data(this.qr_id);
        bobyParams.put("reqData", reqData);
        bobyParams.put("timestamp", currentTimeMillis);
        bobyParams.put("signType", "RSA");
        bobyParams.put("version", "1.0");
        // The signature covers the map before "sign" is added, so it never includes itself.
        String sign = RSA2.sign(RSA2.getSignCheckContent(bobyParams, "key", "YOUR_SXF_APP_KEY", "sign"), "YOUR_SXF_PRIVATE_KEY");
        bobyParams.put("sign", sign);
        String bodyString = JsonUtil.INSTANCE.toJson(bobyParams);
        // Turns any Java-style escape sequences in the JSON text back into literal characters
        // before the body is logged and sent.
        bodyString = StringEscapeUtils.unescapeJava(bodyString);
        // Timeouts are in milliseconds: 5 seconds each.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(5000, TimeUnit.MILLISECONDS).readTimeout(5000, TimeUnit.MILLISECONDS).addInterceptor(new LogInterceptor()).build();
        Log.i("generateQRCode req", bodyString);
        // FormBody.create is the static RequestBody.create inherited by FormBody, so the body is
        // the raw JSON string with a JSON media type, not form-encoded data.
        RequestBody body = FormBody.create(MediaType.parse("application/json;charset=utf-8"), bodyString);
        Request request = new Request.Builder().url(HttpApi.url("https://open-pretran.tianquetech.com/api/ttSaas/queryQrcodeStatus")).addHeader("Content-Type", "application/json").addHeader("Accept", "application/json, */*").post(body).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SXFQueryQrCodeTask.this.runOnMainThread(()->{
                    SXFQueryQrCodeTask.this.onError(e.getMessage());
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status is reported with the HTTP reason phrase and stops processing.
                if (!response.isSuccessful()) {
                    SXFQueryQrCodeTask.this.runOnMainThread(()-> {
                        SXFQueryQrCodeTask.this. onError(response.message());
                    });
                    return;
                }
                String bodyStr = response.body().string();
                Log.i("generateQRCode res", bodyStr);
                SXFCodeStatusResult sxfStatusResult = JsonUtil.INSTANCE.fromJson(bodyStr, SXFCodeStatusResult.class);
                // The server's msg is used when the body parsed but data is missing or the code is
                // not "200"; a null parse result gets a fixed message instead.
                if (sxfStatusResult == null || sxfStatusResult.getData() == null || !"200".equals(sxfStatusResult.getCode())) {
                    if (sxfStatusResult != null) {
                        SXFQueryQrCodeTask.this.runOnMainThread(()->{
                            SXFQueryQrCodeTask.this.onError(sxfStatusResult.getMsg());
                        });
                        return;
                    } else {
                        SXFQueryQrCodeTask.this.runOnMainThread(()->{
                            SXFQueryQrCodeTask.this.onError("null==sxfStatusResult || sxfStatusResult.getData()");
                        });
                        return;
                    }
                }
                SXFCodeStatus data = sxfStatusResult.getData();
                if (data!=null){
                    SXFQueryQrCodeTask.this.runOnMainThread(()->{
                        SXFQueryQrCodeTask.this.handleQueryResult(data);
                    });
                }else{
                    SXFQueryQrCodeTask.this.runOnMainThread(()->{
                        SXFQueryQrCodeTask.this.onError("null==data");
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
     * Empty hook run on the main thread with the non-null status; subclasses override it to use
     * the result.
     */
    public void handleQueryResult(SXFCodeStatus data){

    }
}
