/*
 * Queries the status of a refund with a signed JSON request and reports the outcome to overridable
 * hooks. The caller builds the query parameters, and go() wraps them in the signed envelope and
 * posts them asynchronously. On a reply with code "0000" it branches on tranSts: PAYING to
 * handleQueryResult, REFUNDSUC to handleSuccessResult, anything else to handleFailResult. Every
 * hook and every error is delivered through runOnMainThread. The isRefund flag given at
 * construction is passed unchanged to the PAYING and REFUNDSUC hooks.
 */
package com.ke51.pos.task.runnable;

import android.util.Log;

import com.ke51.pos.model.bean.sxf.SXFReqRefundQueryParams;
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

// 退货受理查询
public class SXFRefundQueryTask extends VoidTask {
    private SXFReqRefundQueryParams sxfReqParams;
    private String secretKey;
    private String terminalNo;
    /**
     * A boxed Boolean, so it may be null. This class only forwards it to the hooks and never reads
     * it.
     */
    private Boolean isRefund;

    public SXFRefundQueryTask(SXFReqRefundQueryParams sxfReqParams, String secretKey, String terminalNo, Boolean isRefund) {
        this.sxfReqParams = sxfReqParams;
        this.secretKey = secretKey;
        this.terminalNo = terminalNo;
        this.isRefund = isRefund;
    }

    @Override
    public void go() throws Exception {
        Map<String, String> map = new HashMap<>();
        long timeStamp = System.currentTimeMillis();
        // 14-digit yyyyMMddHHmmss text in the default time zone, taken from the same clock reading
        // as reqId.
        String timeStampString = new SimpleDateFormat( "yyyyMMddHHmmss" ).format( new Date( timeStamp ) ) ;
        map.put("reqId",""+timeStamp+"");
        // The query parameters become a JSON string, nested as one string value inside the outer
        // JSON body.
        map.put("reqData", JsonUtil.INSTANCE.toJson(sxfReqParams));
        map.put("timestamp",""+timeStampString+"");
        map.put("signType","MD5");
        map.put("version","1.0");
        map.put("deviceId", terminalNo);
        // Only these six entries and secretKey feed the signature, and sign is inserted
        // afterwards.
        String args = ASCII.sortParams(map, true, secretKey);
        String sign = MD5.md5(args, false, true);
        map.put("sign", sign);
        String json = JsonUtil.INSTANCE.toJson(map);

        // Timeouts are 5000 ms for connecting and for reading, and the client is not reused
        // between calls.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5000, TimeUnit.MILLISECONDS).
                readTimeout(5000, TimeUnit.MILLISECONDS).build();
        //毫秒为单位
        Log.i("SXFRefundRequestTask req = ", json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),json);
        Request request = new Request.Builder().url(HttpApi.INSTANCE.baseUrl("sxf/", "https://terminalapi.tianquetech.com/", "https://terminalapi.tianquetech.com/") + "query/refundQuery")
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json, */*")
                .post(body).build();
        // Asynchronous: go() returns immediately, and the result is known only in the callbacks.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnMainThread(() -> onError(e.getMessage()));
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String res = response.body().string();
                    Log.i("SXFRefundRequestTask res", res);
                    SXFRespRefundParams sxfResult = JsonUtil.INSTANCE.fromJson(res, SXFRespRefundParams.class);
                    // Requires a parsed body, a present respData and code "0000". A non-"0000"
                    // code with a parsed body reports its msg.
                    if (null!=sxfResult && null!=sxfResult.getRespData() && "0000".equals(sxfResult.getCode()) ) {
                        SXFRespRefundResult sxfRespRefundResult = sxfResult.getRespData();
                        if (null != sxfRespRefundResult) {
                            // Status is compared literal-first, so a null tranSts goes to
                            // handleFailResult. The success status here is REFUNDSUC, not SUCCESS.
                            if ("PAYING".equals(sxfRespRefundResult.getTranSts())) {
                                // storeId comes from the request parameters, not from the
                                // response.
                                runOnMainThread(() -> handleQueryResult(sxfRespRefundResult, sxfReqParams.getStoreId(),
                                        isRefund));
                            } else if ("REFUNDSUC".equals(sxfRespRefundResult.getTranSts())) {
                                runOnMainThread(() -> handleSuccessResult(sxfRespRefundResult, isRefund));
                            }  else {
                                runOnMainThread(() -> handleFailResult(sxfRespRefundResult));
                            }
                        }
                    } else {
                        if (null != sxfResult) {
                            runOnMainThread(() -> SXFRefundQueryTask.this.onError(sxfResult.getMsg()));
                        } else {
                            runOnMainThread(() -> SXFRefundQueryTask.this.onError("null==sxfResult || sxfResult.getData()"));
                        }
                    }
                } else {
                    // For an HTTP error status, the response's status message is reported.
                    runOnMainThread(() -> SXFRefundQueryTask.this.onError(response.message()));
                }
            }
        });
    }
    /**
     * Empty hooks; override them to act on the result.
     */
    public void handleQueryResult(SXFRespRefundResult sxfRespRefundResult, String storeId,
                                  Boolean isRefund) {}
    public void handleSuccessResult(SXFRespRefundResult sxfRespRefundResult, Boolean isRefund) {}
    public void handleFailResult(SXFRespRefundResult sxfRespRefundResult) {}
    @Override
    public void onLoginSucceed() { }
    @Override
    public void onOffline() { }
}
