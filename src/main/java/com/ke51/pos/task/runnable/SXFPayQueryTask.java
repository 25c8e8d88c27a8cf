/*
 * Sends one signed trade-status query and routes the reply by status to overridable hooks. The
 * constructor copies the order identifiers from an earlier pay result into the query parameters.
 * go() wraps them in an envelope with request id, timestamp, version and device id, signs it with
 * secretKey, posts it as JSON and returns before the reply arrives. PAYING goes to
 * handleQueryResult, SUCCESS to handleSuccessResult and any other status to handleFailResult.
 * Transport, HTTP and business-code failures go to onError through runOnMainThread.
 */
package com.ke51.pos.task.runnable;

import android.util.Log;

import com.ke51.pos.model.bean.sxf.SXFReqPayQueryParams;
import com.ke51.pos.model.bean.sxf.SXFRespPayParams;
import com.ke51.pos.model.bean.sxf.SXFRespPayResult;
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

// 受理反扫订单查询
public class SXFPayQueryTask extends VoidTask {
    private SXFReqPayQueryParams sxfPayQueryParams;
    private String secretKey;
    private String terminalNo;
    private String storeId;

    public SXFPayQueryTask(SXFRespPayResult sxfRespPayResult, String storeId, String secretKey, String terminalNo) {
        // Needs a non-null result: mno, orderNo and refundNo are copied from it together with
        // storeId, so the query targets the order that result describes.
        sxfPayQueryParams = new SXFReqPayQueryParams(sxfRespPayResult.getMno(), sxfRespPayResult.getOrderNo(), sxfRespPayResult.getRefundNo(), storeId);
        this.storeId = storeId;
        this.secretKey = secretKey;
        this.terminalNo = terminalNo;
    }
    @Override
    public void go() throws Exception {
        Map<String, String> map = new HashMap<>();
        long timeStamp = System.currentTimeMillis();
        // Same clock reading as reqId, formatted as 14 digits (year, month, day, hour, minute,
        // second) in the device's default time zone.
        String timeStampString = new SimpleDateFormat( "yyyyMMddHHmmss" ).format( new Date( timeStamp ) ) ;
        map.put("reqId",""+timeStamp+"");
        map.put("reqData", JsonUtil.INSTANCE.toJson(sxfPayQueryParams));
        map.put("timestamp",""+timeStampString+"");
        map.put("signType","MD5");
        map.put("version","1.0");
        map.put("deviceId", terminalNo);
        String args = ASCII.sortParams(map, true, secretKey);
        String sign = MD5.md5(args, false, true);
        // The signing input is the six entries above plus secretKey, and the key itself is never
        // put in the map. The sign is added only after hashing so it does not cover itself, and
        // any entry put into the map after this line would be sent unsigned.
        map.put("sign", sign);
        String json = JsonUtil.INSTANCE.toJson(map);

        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5000, TimeUnit.MILLISECONDS).
                readTimeout(5000, TimeUnit.MILLISECONDS).build();
        //毫秒为单位
        Log.i("SXFPayOrderQueryTask req = ", json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),json);
        Request request = new Request.Builder().url(HttpApi.INSTANCE.baseUrl("sxf/", "https://terminalapi.tianquetech.com/", "https://terminalapi.tianquetech.com/") + "query/tradeQuery")
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json, */*")
                .post(body).build();
        // enqueue returns at once, so go() finishes before any callback, and the callbacks below
        // run on an OkHttp worker thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnMainThread(() -> onError(e.getMessage()));
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status skips parsing and reports only the HTTP status message.
                if (response.isSuccessful()) {
                    String res = response.body().string();
                    Log.i("SXFPayOrderQueryTask res", res);
                    SXFRespPayParams sxfResult = JsonUtil.INSTANCE.fromJson(res, SXFRespPayParams.class);
                    // Business success needs all three conditions: a parsed body, a non-null
                    // respData and a code of exactly "0000". Anything else falls to the error
                    // branch.
                    if (null!=sxfResult && null!=sxfResult.getRespData() && "0000".equals(sxfResult.getCode()) ) {
                        SXFRespPayResult sxfRespPayResult = sxfResult.getRespData();
                        if (null != sxfRespPayResult) {
                            // Literal-first comparisons send a null tranSts to handleFailResult.
                            // Unlike the error paths, these three hooks are called directly on the
                            // callback thread, not through runOnMainThread.
                            if ("PAYING".equals(sxfRespPayResult.getTranSts())) {
                                handleQueryResult(sxfRespPayResult, storeId);
                            } else if ("SUCCESS".equals(sxfRespPayResult.getTranSts())) {
                                handleSuccessResult(sxfRespPayResult);
                            }  else {
                                handleFailResult(sxfRespPayResult);
                            }
                        }
                    } else {
                        if (null != sxfResult) {
                            runOnMainThread(() -> SXFPayQueryTask.this.onError(sxfResult.getMsg()));
                        } else {
                            runOnMainThread(() -> SXFPayQueryTask.this.onError("null==SXFPayOrderQueryTask || SXFPayOrderQueryTask.getData()"));
                        }
                    }
                } else {
                    runOnMainThread(() -> SXFPayQueryTask.this.onError(response.message()));
                }
            }
        });
    }
    /**
     * These hooks are empty here, so a status result is dropped unless a subclass overrides them.
     * storeId is the value given to the constructor.
     */
    public void handleQueryResult(SXFRespPayResult sxfRespPayResult, String storeId) {}
    public void handleSuccessResult(SXFRespPayResult sxfRespPayResult) {}
    public void handleFailResult(SXFRespPayResult sxfRespPayResult) {}
    @Override
    public void onLoginSucceed() { }
    @Override
    public void onOffline() { }
}
