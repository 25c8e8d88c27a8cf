/*
 * Performs a terminal sign-in call. It builds the sign-in parameters from a fixed value and the
 * store id, signs a request envelope with a key held in a field, and posts it as JSON. Unlike the
 * order tasks, it does not branch on a status: any reply with code "0000" and a non-null respData
 * goes to handleQueryResult through runOnMainThread. Every failure goes to onError the same way.
 * The call is asynchronous, so go() returns before either outcome.
 */
package com.ke51.pos.task.runnable;

import android.util.Log;

import com.ke51.pos.model.bean.sxf.SXFReqSigninParams;
import com.ke51.pos.model.bean.sxf.SXFRespSigninParams;
import com.ke51.pos.model.bean.sxf.SXFRespSigninResult;
import com.ke51.pos.net.http.HttpApi;
import com.ke51.pos.utils.ASCII;
import com.ke51.pos.utils.JsonUtil;
import com.ke51.pos.utils.MD5;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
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

// 终端签到
public class SXFTerminalSigninTask extends VoidTask {
    private SXFReqSigninParams sxfReqSigninParams;
    /**
     * Initialized at declaration, not by the constructor, and used only as the signing key.
     */
    private String secretKey = "YOUR_SECRET_KEY";
    private String terminalNo;
    private String storeId;

    public SXFTerminalSigninTask(String storeId, String terminalNo) {
        // The params are built once, from the literal and storeId, and reused on each go().
        sxfReqSigninParams = new SXFReqSigninParams("333", storeId);
        this.terminalNo = terminalNo;
    }

    @Override
    public void go() throws Exception {
        Map<String, String> map = new HashMap<>();
        long timeStamp = System.currentTimeMillis();
        String timeStampString = new SimpleDateFormat( "yyyyMMddHHmmss" ).format( new Date( timeStamp ) ) ;
        map.put("reqId",""+timeStamp+"");
        map.put("reqData", JsonUtil.INSTANCE.toJson(sxfReqSigninParams));
        map.put("timestamp",""+timeStampString+"");
        map.put("signType","MD5");
        // This request sends version "0.0", while the order and refund tasks send "1.0". The value
        // is part of the signed data.
        map.put("version","0.0");
        map.put("deviceId", terminalNo);
        // The signing input is the six entries plus secretKey; the sign itself is added
        // afterwards.
        String args = ASCII.sortParams(map, true, secretKey);
        String sign = MD5.md5(args, false, true);
        map.put("sign", sign);
        String json = JsonUtil.INSTANCE.toJson(map);

        // A new client per call, with 5000 ms connect and read timeouts.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5000, TimeUnit.MILLISECONDS).
                readTimeout(5000, TimeUnit.MILLISECONDS).build();
        //毫秒为单位
        Log.i("SXFTerminalSigninTask req = ", json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),json);
        Request request = new Request.Builder().url(HttpApi.INSTANCE.baseUrl("sxf/", "https://terminalapi.tianquetech.com/", "https://terminalapi.tianquetech.com/") + "terminalInfo/signIn")
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json, */*")
                .post(body).build();
        // Callbacks run off the caller's thread, so each outcome is sent through runOnMainThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnMainThread(() -> onError(e.getMessage()));
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String res = response.body().string();
                    Log.i("SXFTerminalSigninTask res", res);
                    SXFRespSigninParams sxfResult = JsonUtil.INSTANCE.fromJson(res, SXFRespSigninParams.class);
                    // Success needs a parsed body, a non-null respData and code "0000"; no tranSts
                    // check is made.
                    if (null!=sxfResult && null!=sxfResult.getRespData() && "0000".equals(sxfResult.getCode()) ) {
                        SXFRespSigninResult sxfRespSigninResult = sxfResult.getRespData();
                        if (null != sxfRespSigninResult) {
                            runOnMainThread(() -> handleQueryResult(sxfRespSigninResult));
                        }
                    } else {
                        if (null != sxfResult) {
                            runOnMainThread(() -> SXFTerminalSigninTask.this.onError(sxfResult.getMsg()));
                        } else {
                            // Fixed text for a body that parsed to null.
                            runOnMainThread(() -> SXFTerminalSigninTask.this.onError("null==SXFTerminalSigninTask || SXFTerminalSigninTask.getData()"));
                        }
                    }
                } else {
                    // On an HTTP failure, only the status message is reported.
                    runOnMainThread(() -> SXFTerminalSigninTask.this.onError(response.message()));
                }
            }
        });
    }
    /**
     * Empty by default; override it to use the sign-in result.
     */
    public void handleQueryResult(SXFRespSigninResult sxfRespSigninResult) {}
    @Override
    public void onLoginSucceed() { }
    @Override
    public void onOffline() { }
}
