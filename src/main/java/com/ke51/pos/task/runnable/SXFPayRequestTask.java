/*
 * Submits one signed payment order and dispatches the reply by status to overridable hooks. The
 * caller supplies ready-made pay parameters, the secret key and the terminal number. go() adds the
 * request envelope, signs it and posts it as JSON, returning before the reply arrives. PAYING
 * leads to handleQueryResult with the store id taken from the request parameters, SUCCESS to
 * handleSuccessResult and any other status to handleFailResult. Every failure before that goes to
 * onError through runOnMainThread.
 */
package com.ke51.pos.task.runnable;

import android.util.Log;

import com.ke51.pos.model.bean.sxf.SXFReqPayParams;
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

// 受理反扫订单发起
public class SXFPayRequestTask extends VoidTask {
    /**
     * Serialized as-is into reqData. Its store id is also what handleQueryResult receives for a
     * PAYING reply.
     */
    private SXFReqPayParams sxfReqPayParams;
    private String secretKey;
    private String terminalNo;

    public SXFPayRequestTask(SXFReqPayParams sxfReqPayParams, String secretKey, String terminalNo) {
        this.sxfReqPayParams = sxfReqPayParams;
        this.secretKey = secretKey;
        this.terminalNo = terminalNo;
    }

    @Override
    public void go() throws Exception {
        Map<String, String> map = new HashMap<>();
        long timeStamp = System.currentTimeMillis();
        String timeStampString = new SimpleDateFormat( "yyyyMMddHHmmss" ).format( new Date( timeStamp ) ) ;
        // reqId and timestamp come from the same clock reading, so they always describe one
        // instant.
        map.put("reqId",""+timeStamp+"");
        map.put("reqData", JsonUtil.INSTANCE.toJson(sxfReqPayParams));
        map.put("timestamp",""+timeStampString+"");
        map.put("signType","MD5");
        map.put("version","1.0");
        map.put("deviceId", terminalNo);
        // The sign covers reqId, reqData, timestamp, signType, version and deviceId together with
        // secretKey, so changing any of them after this point would invalidate it.
        String args = ASCII.sortParams(map, true, secretKey);
        String sign = MD5.md5(args, false, true);
        map.put("sign", sign);
        String json = JsonUtil.INSTANCE.toJson(map);

        // A new client is built per call, with 5000 ms connect and read timeouts.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5000, TimeUnit.MILLISECONDS).
                readTimeout(5000, TimeUnit.MILLISECONDS).build();
        //毫秒为单位
        Log.i("SXFPayOrderRequestTask req = ", json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),json);
        // The endpoint path is appended to the base URL chosen by HttpApi.baseUrl.
        Request request = new Request.Builder().url(HttpApi.INSTANCE.baseUrl("sxf/", "https://terminalapi.tianquetech.com/", "https://terminalapi.tianquetech.com/") + "order/reverseScan")
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json, */*")
                .post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors and timeouts arrive here, and only the exception message
                // reaches onError.
                runOnMainThread(() -> onError(e.getMessage()));
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // A response body can be read only once, so it is kept in res for both the log
                    // and parsing.
                    String res = response.body().string();
                    Log.i("SXFPayOrderRequestTask res", res);
                    SXFRespPayParams sxfResult = JsonUtil.INSTANCE.fromJson(res, SXFRespPayParams.class);
                    // Success requires a parsed body, a non-null respData and code "0000".
                    // Otherwise onError gets the server msg, or a fixed text when parsing gave
                    // null.
                    if (null!=sxfResult && null!=sxfResult.getRespData() && "0000".equals(sxfResult.getCode()) ) {
                        SXFRespPayResult pdResult = sxfResult.getRespData();
                        if (null != pdResult) {
                            // A null tranSts fails both literal comparisons and goes to
                            // handleFailResult. These hooks run on the callback thread, not
                            // through runOnMainThread.
                            if ("PAYING".equals(pdResult.getTranSts())) {
                                handleQueryResult(pdResult, sxfReqPayParams.getStoreId());
                            } else if ("SUCCESS".equals(pdResult.getTranSts())) {
                                handleSuccessResult(pdResult);
                            } else {
                                handleFailResult(pdResult);
                            }
                        }
                    } else {
                        if (null != sxfResult) {
                            runOnMainThread(() -> SXFPayRequestTask.this.onError(sxfResult.getMsg()));
                        } else {
                            runOnMainThread(() -> SXFPayRequestTask.this.onError("null==sxfResult || sxfResult.getData()"));
                        }
                    }
                } else {
                    runOnMainThread(() -> SXFPayRequestTask.this.onError(response.message()));
                }
            }
        });
    }
    /**
     * Empty defaults: results are discarded unless a subclass overrides them.
     */
    public void handleQueryResult(SXFRespPayResult sxfRespPayResult, String storeId) {}
    public void handleSuccessResult(SXFRespPayResult sxfRespPayResult) {}
    public void handleFailResult(SXFRespPayResult sxfRespPayResult) {}
    @Override
    public void onLoginSucceed() { }
    @Override
    public void onOffline() { }
}
