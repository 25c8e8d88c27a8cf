/*
 * Submits one refund order as a signed JSON request and sorts the reply into overridable hooks.
 * go() builds the same six-entry envelope as the other tasks in this package, signs it with
 * secretKey, posts it to the refund path and returns before any reply. A reply with code "0000" is
 * branched on tranSts: PAYING to handleQueryResult with the request's store id, REFUNDSUC to
 * handleSuccessResult and others to handleFailResult. All hooks and errors are delivered through
 * runOnMainThread, and isRefund is passed through untouched.
 */
package com.ke51.pos.task.runnable;

import android.util.Log;

import com.ke51.pos.model.bean.sxf.SXFReqRefundParams;
import com.ke51.pos.model.bean.sxf.SXFRespRefundParams;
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

// 退货受理发起
public class SXFRefundRequestTask extends VoidTask {
    private SXFReqRefundParams sxfReqParams;
    private String secretKey;
    private String terminalNo;
    /**
     * Not used to build the request; it only travels to handleQueryResult and handleSuccessResult.
     */
    private Boolean isRefund;

    public SXFRefundRequestTask(SXFReqRefundParams sxfReqParams, String secretKey, String terminalNo, Boolean isRefund) {
        this.sxfReqParams = sxfReqParams;
        this.secretKey = secretKey;
        this.terminalNo = terminalNo;
        this.isRefund = isRefund;
    }

    @Override
    public void go() throws Exception {
        Map<String, String> map = new HashMap<>();
        long timeStamp = System.currentTimeMillis();
        // Formatted from the same millisecond value as reqId, as 14 digits from year through
        // second in the device time zone.
        String timeStampString = new SimpleDateFormat( "yyyyMMddHHmmss" ).format( new Date( timeStamp ) ) ;
        map.put("reqId",""+timeStamp+"");
        map.put("reqData", JsonUtil.INSTANCE.toJson(sxfReqParams));
        map.put("timestamp",""+timeStampString+"");
        // signType and version are fixed strings and are covered by the signature like the other
        // entries.
        map.put("signType","MD5");
        map.put("version","1.0");
        map.put("deviceId", terminalNo);
        // The secret key joins the signing input but is never added to the map that is sent.
        String args = ASCII.sortParams(map, true, secretKey);
        String sign = MD5.md5(args, false, true);
        // sign is inserted after hashing, so it is excluded from its own input. The JSON built
        // next holds all seven entries.
        map.put("sign", sign);
        String json = JsonUtil.INSTANCE.toJson(map);

        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5000, TimeUnit.MILLISECONDS).
                readTimeout(5000, TimeUnit.MILLISECONDS).build();
        //毫秒为单位
        Log.i("SXFRefundRequestTask req = ", json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),json);
        // Posts to the refund-order path under the base URL from HttpApi.baseUrl.
        Request request = new Request.Builder().url(HttpApi.INSTANCE.baseUrl("sxf/", "https://terminalapi.tianquetech.com/", "https://terminalapi.tianquetech.com/") + "order/refund")
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json, */*")
                .post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // I/O failures and timeouts report only the exception message.
                runOnMainThread(() -> onError(e.getMessage()));
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // Read once into res because the body cannot be consumed twice.
                    String res = response.body().string();
                    Log.i("SXFRefundRequestTask res", res);
                    SXFRespRefundParams sxfResult = JsonUtil.INSTANCE.fromJson(res, SXFRespRefundParams.class);
                    // All three conditions must hold for a business success; otherwise the error
                    // branch below runs.
                    if (null!=sxfResult && null!=sxfResult.getRespData() && "0000".equals(sxfResult.getCode()) ) {
                        SXFRespRefundResult sxfRespRefundResult = sxfResult.getRespData();
                        if (null != sxfRespRefundResult) {
                            // A null or unknown tranSts fails both comparisons and ends in
                            // handleFailResult.
                            if ("PAYING".equals(sxfRespRefundResult.getTranSts())) {
                                runOnMainThread(() -> handleQueryResult(sxfRespRefundResult, sxfReqParams.getStoreId(),
                                        isRefund));
                            } else if ("REFUNDSUC".equals(sxfRespRefundResult.getTranSts())) {
                                runOnMainThread(() -> handleSuccessResult(sxfRespRefundResult, isRefund));
                            } else {
                                runOnMainThread(() -> handleFailResult(sxfRespRefundResult));
                            }
                        }
                    } else {
                        // With a parsed body, the server's msg is reported; a null parse gets a
                        // fixed text.
                        if (null != sxfResult) {
                            runOnMainThread(() -> SXFRefundRequestTask.this.onError(sxfResult.getMsg()));
                        } else {
                            runOnMainThread(() -> SXFRefundRequestTask.this.onError("null==sxfResult || sxfResult.getData()"));
                        }
                    }
                } else {
                    runOnMainThread(() -> SXFRefundRequestTask.this.onError(response.message()));
                }
            }
        });
    }
    /**
     * Empty defaults; a subclass must override them for the outcome to have any effect.
     */
    public void handleQueryResult(SXFRespRefundResult sxfRespRefundResult, String storeId, Boolean isRefund) {}
    public void handleSuccessResult(SXFRespRefundResult sxfRespRefundResult, Boolean isRefund) {}
    public void handleFailResult(SXFRespRefundResult sxfRespRefundResult) {}
    @Override
    public void onLoginSucceed() { }
    @Override
    public void onOffline() { }
}
