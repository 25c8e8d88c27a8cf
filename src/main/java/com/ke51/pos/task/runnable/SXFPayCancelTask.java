/*
 * Asks the payment terminal gateway to cancel an order. go collects the request fields, signs them
 * with MD5 and the secret key, and adds the sign. It then posts the JSON through a fresh
 * OkHttpClient and returns at once. OkHttp calls back on a background thread, so every result is
 * moved with runOnMainThread: a "0000" code with respData goes to handleSuccessResult and
 * everything else goes to onError with a message.
 */
package com.ke51.pos.task.runnable;

import android.util.Log;

import com.ke51.pos.model.bean.sxf.SXFReqPayCancelParams;
import com.ke51.pos.model.bean.sxf.SXFRespPayCancelParams;
import com.ke51.pos.model.bean.sxf.SXFRespRefundResult;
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

public class SXFPayCancelTask extends VoidTask {

    private SXFReqPayCancelParams sxfReqParams;
    private String secretKey;
    private String terminalNo;

    public SXFPayCancelTask(SXFReqPayCancelParams sxfReqParams,
                            String secretKey,
                            String terminalNo) {
        this.sxfReqParams = sxfReqParams;
        this.secretKey = secretKey;
        this.terminalNo = terminalNo;
    }

    @Override
    public void go() throws Exception {

        // The map is signed before "sign" is put into it, so the sign never covers itself. Moving
        // the sign put above the MD5 line would change the signature.
        Map<String, Object> unsignedSortedParams = new HashMap<>();

        // reqId and timestamp come from the same millisecond reading, so they always describe the
        // same instant.
        long reqId = System.currentTimeMillis();
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(reqId));
        // 拼装请求头参数、签名
        unsignedSortedParams.put("reqId", "" + reqId);
        unsignedSortedParams.put("reqData", JsonUtil.INSTANCE.toJson(sxfReqParams));
        unsignedSortedParams.put("timestamp", "" + timestamp);
        unsignedSortedParams.put("signType", "MD5");
        unsignedSortedParams.put("version", "1.0");
        // 机具号
        unsignedSortedParams.put("deviceId", terminalNo);

        String sign = MD5.md5(ASCII.sortParams(unsignedSortedParams, true, secretKey), false, true);
        //加签
        unsignedSortedParams.put("sign", sign);

        String reqJson = JsonUtil.INSTANCE.toJson(unsignedSortedParams);

        String url = HttpApi.INSTANCE.baseUrl("sxf/", "https://terminalapi.tianquetech.com/", "https://terminalapi.tianquetech.com/") + "query/cancelOrder";

        // A new client is built for each call, with 5000 ms connect and read timeouts.
        OkHttpClient okClient = new OkHttpClient.Builder()
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .build();

        Log.i("SXFCancelPayRequestTask req = ", reqJson);

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json;charset=utf-8"), reqJson);

        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json, */*")
                .post(body)
                .build();

        okClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnMainThread(() -> onError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx HTTP status reports the HTTP reason phrase through onError without
                // reading the body.
                if (response.isSuccessful()) {

                    // The body can be read only once, so it is kept as a string for both logging
                    // and parsing.
                    String res = response.body().string();
                    Log.i("SXFCancelPayRequestTask res", res);
                    SXFRespPayCancelParams sxfResult = JsonUtil.INSTANCE.fromJson(res, SXFRespPayCancelParams.class);

                    // Only code "0000" with respData is success, and its respData goes to
                    // handleSuccessResult; every other outcome goes to onError. Both run on the
                    // main thread.
                    if (sxfResult != null && sxfResult.getRespData() != null && "0000".equals(sxfResult.getCode())) {

                        runOnMainThread(() -> handleSuccessResult(sxfResult.getRespData()));

                    } else if (sxfResult != null) {

                        runOnMainThread(() -> onError(sxfResult.getMsg()));

                    } else {

                        runOnMainThread(() -> onError("null==sxfResult || sxfResult.getData()"));
                    }

                } else {

                    runOnMainThread(() -> onError(response.message()));
                }
            }
        });
    }

    /**
     * An empty hook that subclasses override; it receives respData of a cancel the gateway
     * accepted with code "0000".
     */
    public void handleSuccessResult(SXFRespRefundResult result) {

    }

    public void handleFailResult(SXFRespRefundResult result) {

    }

    public void handleQueryResult(SXFRespRefundResult result, String orderStatus) {

    }

    @Override
    public void onOffline() {

    }

    @Override
    public void onLoginSucceed() {

    }
}
