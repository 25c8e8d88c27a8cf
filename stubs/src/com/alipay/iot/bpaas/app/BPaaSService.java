// Stand-in for the BPaaS service app on the device (action com.alipay.iot.bpaas.api.BPaaSService2):
// the customer display pages of the POS template and Alipay face pay, a payment provider's
// service. It keeps the pages it is asked to show; a face verify waits until a face is presented
// (presentFace), then answers with a payment code made from the transaction it was sent, or until
// the faceVerify page is popped, which ends it as the user's cancel.
package com.alipay.iot.bpaas.app;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.bpaas.api.IBPaaSService2;
import com.alipay.iot.bpaas.api.service.IBPaaSCallback;
import com.alipay.iot.bpaas.api.service.IInitCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BPaaSService extends Service {
    private static final Set<String> INITED_APPS = new HashSet<>();
    private static final List<Bundle> SHOWN = new ArrayList<>();
    /** The face verify waiting for a face: its callback and the answer a face gives it. */
    private static IBPaaSCallback waitingVerify;
    private static JSONObject waitingPayment;

    /** The page requests received so far (page, operateType, params), in order. */
    public static synchronized List<Bundle> shown() {
        return new ArrayList<>(SHOWN);
    }

    /**
     * A face is presented to the display's camera, as a card is laid on a reader: the waiting face
     * verify is answered with the payer's payment code. False when no face verify waits.
     */
    public static boolean presentFace() {
        IBPaaSCallback callback;
        JSONObject payment;
        synchronized (BPaaSService.class) {
            callback = waitingVerify;
            payment = waitingPayment;
            waitingVerify = null;
        }
        if (callback == null) return false;
        try {
            callback.onResponse(verifyResponse(payment));
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** The answer to a face verify: its outcome (extInfo) in a successful call. */
    private static Bundle verifyResponse(JSONObject ext) {
        Bundle result = new Bundle();
        result.putString("subCode", "");
        result.putString("extInfo", ext.toJSONString());
        return response(1000, "", "", result);
    }

    public static IBPaaSService2.Stub newBinder() {
        // a new start of the app: no face verify of an earlier one waits
        synchronized (BPaaSService.class) {
            waitingVerify = null;
        }
        return new IBPaaSService2.Stub() {
            @Override
            public void init(Bundle extInfo, IInitCallback callback) throws RemoteException {
                String appId = extInfo == null ? null : extInfo.getString("appId");
                if (TextUtils.isEmpty(appId)) {
                    callback.onFail("E69003", "appId is required");
                    return;
                }
                synchronized (BPaaSService.class) {
                    INITED_APPS.add(appId);
                }
                callback.onSuccess();
            }

            @Override
            public void startService(String appId, String serviceCode, Bundle appInfo, Bundle params, IBPaaSCallback callback) throws RemoteException {
                synchronized (BPaaSService.class) {
                    if (!INITED_APPS.contains(appId)) {
                        callback.onResponse(response(1001, "E69009", "app not inited", null));
                        return;
                    }
                    SHOWN.add(params == null ? new Bundle() : new Bundle(params));
                }
                String page = params == null ? null : params.getString("page");
                String op = params == null ? null : params.getString("operateType");
                Bundle result = new Bundle();
                result.putString("subCode", "");
                if ("faceVerify".equals(page) && "verify".equals(op)) {
                    JSONObject ext = faceVerify(params.getString("params"));
                    if (ext.getIntValue("code") == 1000) {
                        // the display waits for the payer's face, or for the page's pop
                        synchronized (BPaaSService.class) {
                            waitingVerify = callback;
                            waitingPayment = ext;
                        }
                        return;
                    }
                    result.putString("extInfo", ext.toJSONString());
                } else if ("faceVerify".equals(page) && "pop".equals(op)) {
                    IBPaaSCallback verify;
                    synchronized (BPaaSService.class) {
                        verify = waitingVerify;
                        waitingVerify = null;
                    }
                    if (verify != null) {
                        JSONObject cancel = new JSONObject();
                        cancel.put("code", 1001);
                        cancel.put("subCode", "Z6002");
                        cancel.put("subMessage", "用户取消");
                        verify.onResponse(verifyResponse(cancel));
                    }
                }
                callback.onResponse(response(1000, "", "", result));
            }

            @Override
            public void invoke(String appId, String componentId, Bundle appInfo, Bundle params, IBPaaSCallback callback) throws RemoteException {
                callback.onResponse(response(1001, "E69005", "no component " + componentId, null));
            }
        };
    }

    /**
     * A face verify: the payer, once the face is presented, pays with a payment code derived from
     * the transaction id and amount; a verify with no amount or transaction is refused at once.
     */
    private static JSONObject faceVerify(String paramsJson) {
        JSONObject params = JSON.parseObject(paramsJson);
        JSONObject ext = new JSONObject();
        String transactionId = params == null ? null : params.getString("transactionId");
        String amount = params == null ? null : params.getString("amount");
        if (TextUtils.isEmpty(transactionId) || TextUtils.isEmpty(amount)) {
            ext.put("code", 1001);
            ext.put("subCode", "Z6001");
            ext.put("subMessage", "缺少交易号或金额");
            return ext;
        }
        long digits = Math.abs((long) (transactionId + amount).hashCode());
        ext.put("code", 1000);
        ext.put("subCode", "");
        ext.put("barCode", String.format("28%016d", digits));
        ext.put("alipayUid", String.format("2088%012d", Math.abs((long) transactionId.hashCode())));
        ext.put("ftoken", "ft" + Long.toHexString(digits));
        return ext;
    }

    private static Bundle response(int code, String subCode, String subMsg, Bundle result) {
        Bundle b = new Bundle();
        b.putInt("code", code);
        b.putString("subCode", subCode);
        b.putString("subMsg", subMsg);
        Bundle wrapper = new Bundle();
        if (result != null) {
            wrapper.putBundle("result", result);
        }
        b.putBundle("result", wrapper);
        return b;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return newBinder();
    }
}
