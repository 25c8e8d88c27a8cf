/*
 * Wraps each offline-payment operation as one protobuf request sent over the shared IPC client
 * from APIManager, and turns the reply into a status code plus an optional trimmed string. Every
 * method follows the same path: encode the string parameter to bytes, place it in the params field
 * of an OfflinePayReq, make a blocking IPC call that expects an OfflinePayRsp, then map its rvCode
 * to a status enum. The class holds no state of its own. Failures never propagate: a null reply or
 * any Throwable is logged and the method still returns a result object.
 */
package com.alipay.iot.sdk.offlinepay;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.log.Logger;
import com.alipay.iot.service.proto.OfflinePay;
import com.google.protobuf.ByteString;

import org.json.JSONObject;

public class OfflinePayAPIImpl implements OfflinePayAPI {
    private static final String TAG = "OfflinePayAPI";

    public OfflinePayAPIImpl() {
    }

    /**
     * The lifecycle hooks are empty. Nothing has to be set up before the other methods are called,
     * as long as APIManager already supplies an IPC client.
     */
    @Override
    public void initialize(Context context, String configXmlPath) {
    }

    @Override
    public void finallize() {
    }

    /**
     * 初始化离线支付
     * @param offlineConf 离线支付配置
     * @return 见状态码
     */
    @Override
    public OfflinePayStatus initOfflineCode(String offlineConf){
        // Null or empty config returns RV_INVALID_PARAMS at once, without an IPC call.
        if(TextUtils.isEmpty(offlineConf)){
            return OfflinePayStatus.RV_INVALID_PARAMS;
        }
        try {
            ByteString params = ByteString.copyFrom(offlineConf.getBytes("utf-8"));
            OfflinePay.OfflinePayReq req = OfflinePay.OfflinePayReq.newBuilder().setParams(params).build();
            // The command name selects the handler on the other side of the IPC link, and the
            // reply class tells the client how to parse the bytes it gets back.
            Object object = APIManager.getInstance()
                    .getIpcClientAPI()
                    .IpcCallWithPb("alipay_offlinepay_init", req, OfflinePay.OfflinePayRsp.class);
            OfflinePay.OfflinePayRsp rspMsg;
            // A null reply is only logged and falls through to RV_UNKNOWN at the end of the
            // method.
            if (object == null) {
                Logger.e(TAG, "rspMsg is null");
            } else {
                rspMsg = (OfflinePay.OfflinePayRsp) object;
                int code = rspMsg.getRvCode();
                Logger.d(TAG, "OfflinePayStatus:" + code);
                return OfflinePayStatus.valueOf(code);
            }
        } catch (Throwable throwable) {
            // Any Throwable lands here and becomes RV_UNKNOWN, including an unsupported charset or
            // a reply of another type that fails the cast.
            Logger.e(TAG, throwable.getMessage());
        }
        return OfflinePayStatus.RV_UNKNOWN;
    }

    /**
     * 调用此接口生成离线条码
     * @param param 生成离线条码参数
     * @return 生成结果及状态码
     */
    @Override
    public GeneratePayCodeResult generatePayCode(String param){
        // The same object is returned on every path. On a null reply or an exception, status and
        // result keep the values a new GeneratePayCodeResult starts with.
        GeneratePayCodeResult  generatePayCodeResult = new GeneratePayCodeResult();
        if(TextUtils.isEmpty(param))
        {
            generatePayCodeResult.status = OfflinePayStatus.RV_INVALID_PARAMS;
            return generatePayCodeResult;
        }
        try {
            // The request is encoded as GB2312, unlike the other methods here, while the reply
            // below is decoded as UTF-8.
            ByteString offlinePayParams = ByteString.copyFrom(param.getBytes("GB2312"));
            OfflinePay.OfflinePayReq req = OfflinePay.OfflinePayReq.newBuilder().setParams(offlinePayParams).build();
            OfflinePay.OfflinePayRsp rspMsg;
            Logger.d(TAG, "generatePayCode");
            Object object = APIManager.getInstance()
                    .getIpcClientAPI()
                    .IpcCallWithPb("alipay_offlinepay_generatePayCode", req, OfflinePay.OfflinePayRsp.class);
            if (object == null) {
                Logger.e(TAG, "rspMsg is null");
            } else {
                rspMsg = (OfflinePay.OfflinePayRsp) object;
                int code = rspMsg.getRvCode();
                Logger.d(TAG, "OfflinePayStatus:" + code);
                generatePayCodeResult.status = OfflinePayStatus.valueOf(code);
                // The reply bytes are decoded as UTF-8 and trimmed, so a payload of "  abc\n" is
                // stored as "abc".
                ByteString result =  rspMsg.getResult();
                String data =   result == null ? null : result.toStringUtf8();
                if(data != null) {
                    generatePayCodeResult.result = data.trim();
                }
            }
        } catch (Throwable throwable) {
            Logger.e(TAG, throwable.getMessage());
        }
        return generatePayCodeResult;
    }

    /**
     * 调用此接口查询离线支付结果
     * @param param 校验时参数
     * @return 校验结果及状态码
     */
    @Override
    public VerifyResult verifyPayResult(String param){
        // Same flow as generatePayCode, but the request is UTF-8, the command is verifyPayResult,
        // and the reply text is stored in outTradeNo.
        VerifyResult verifyResult = new VerifyResult();
        if(TextUtils.isEmpty(param))
        {
            verifyResult.status = OfflinePayStatus.RV_INVALID_PARAMS;
            return verifyResult;
        }
        try {
            ByteString offlinePayParams = ByteString.copyFrom(param.getBytes("UTF-8"));
            OfflinePay.OfflinePayReq req = OfflinePay.OfflinePayReq.newBuilder().setParams(offlinePayParams).build();

            OfflinePay.OfflinePayRsp rspMsg;
            Object object = APIManager.getInstance()
                    .getIpcClientAPI()
                    .IpcCallWithPb("alipay_offlinepay_verifyPayResult", req, OfflinePay.OfflinePayRsp.class);
            if (object == null) {
                Logger.e(TAG, "rspMsg is null");
            } else {
                rspMsg = (OfflinePay.OfflinePayRsp) object;
                int code = rspMsg.getRvCode();
                Logger.d(TAG, "OfflinePayStatus:" + code);
                verifyResult.status = OfflinePayStatus.valueOf(code);
                ByteString result =  rspMsg.getResult();
                String data =   result == null ? null : result.toStringUtf8();
                if(data != null) {
                    verifyResult.outTradeNo = data.trim();
                }
            }
        } catch (Throwable throwable) {
            Logger.e(TAG, throwable.getMessage());
        }
        return verifyResult;
    }

    @Override
    public HemaPosOfflinePayResult hemaPosOfflinePay(String offlinePayParams){
        // Status is preset to RV_UNKNOWN, so a null reply or an exception still returns a non-null
        // status. There is no empty check, so a null argument throws inside the try and ends here
        // with RV_UNKNOWN.
        HemaPosOfflinePayResult hemaPosOfflinePayResult = new HemaPosOfflinePayResult();
        hemaPosOfflinePayResult.status = HemaPosOfflinePayStatus.RV_UNKNOWN;
        try {
            ByteString offlinePayParam = ByteString.copyFrom(offlinePayParams.getBytes("UTF-8"));
            OfflinePay.OfflinePayReq req = OfflinePay.OfflinePayReq.newBuilder().setParams(offlinePayParam).build();

            Logger.d(TAG, "hemaPosOfflinePay:" + offlinePayParams);
            android.util.Log.d(TAG, "hemaPosOfflinePay:" + offlinePayParams);
            // 30s 超时
            OfflinePay.OfflinePayRsp rspMsg;
            // This uses NanoIpcCallWithPb with an explicit timeout of 1000 * 30 = 30000 ms, where
            // the methods above use IpcCallWithPb without one.
            Object object = APIManager.getInstance()
                    .getIpcClientAPI()
                    .NanoIpcCallWithPb("hema_pos_offlinepay_pay", req, OfflinePay.OfflinePayRsp.class, 1000 *30);
            if (object == null) {
                Logger.e(TAG, "rspMsg is null");
            } else {
                rspMsg = (OfflinePay.OfflinePayRsp) object;
                int code = rspMsg.getRvCode();
                Logger.d(TAG, "OfflinePayStatus:" + code);
                ByteString result =  rspMsg.getResult();
                String data =   result == null ? null : result.toStringUtf8();
                // The status is derived from both the numeric code and the untrimmed reply text,
                // not from the code alone as in the methods above.
                hemaPosOfflinePayResult.status = HemaPosOfflinePayStatus.valueOf(code, data);
                if(data != null) {
                    hemaPosOfflinePayResult.result = data.trim();
                }
            }
        } catch (Throwable throwable) {
            Logger.e(TAG, throwable.getMessage());
        }

        // The final status and result are logged through both Logger and android.util.Log, whether
        // the call succeeded or not.
        Logger.d(TAG, "hemaPosOfflinePay result:" + hemaPosOfflinePayResult.status + hemaPosOfflinePayResult.result);
        android.util.Log.d(TAG, "hemaPosOfflinePay result:" + hemaPosOfflinePayResult.status + hemaPosOfflinePayResult.result);
        return hemaPosOfflinePayResult;
    }

    /**
     * The one-argument form always asks for a blocking query.
     */
    @Override
    public HemaPosOfflinePayResult hemaPosOfflineQueryPayResult(String outTradeNo) {
        return hemaPosOfflineQueryPayResult(outTradeNo, true);
    }

    @Override
    public HemaPosOfflinePayResult hemaPosOfflineQueryPayResult(String outTradeNo, boolean isBlock) {
        HemaPosOfflinePayResult hemaPosOfflinePayResult = new HemaPosOfflinePayResult();
        hemaPosOfflinePayResult.status = HemaPosOfflinePayStatus.RV_UNKNOWN;
        try {
            // The parameters are packed into JSON such as {"outTradeNo":"T1","isBlock":true}. With
            // org.json, putting a null outTradeNo leaves that key out.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("outTradeNo", outTradeNo);
            jsonObject.put("isBlock", isBlock);
            String params = jsonObject.toString();
            ByteString offlinePayParam = ByteString.copyFrom(params.getBytes("UTF-8"));
            OfflinePay.OfflinePayReq req = OfflinePay.OfflinePayReq.newBuilder().setParams(offlinePayParam).build();

            OfflinePay.OfflinePayRsp rspMsg;
            Logger.d(TAG, "hemaPosOfflineQueryPayResult:" + params);
            android.util.Log.d(TAG, "hemaPosOfflineQueryPayResult:" + params);
            // This uses the same 30000 ms timeout and the same status mapping from code and text
            // as hemaPosOfflinePay.
            Object object = APIManager.getInstance()
                    .getIpcClientAPI()
                    .NanoIpcCallWithPb("hema_pos_offlinePay_queryPayResult", req, OfflinePay.OfflinePayRsp.class, 1000 *30);
            if (object == null) {
                Logger.e(TAG, "rspMsg is null");
            } else {
                rspMsg = (OfflinePay.OfflinePayRsp) object;
                int code = rspMsg.getRvCode();
                Logger.d(TAG, "OfflinePayStatus:" + code);
                ByteString result =  rspMsg.getResult();
                String data =   result == null ? null : result.toStringUtf8();
                hemaPosOfflinePayResult.status = HemaPosOfflinePayStatus.valueOf(code, data);
                if(data != null) {
                    hemaPosOfflinePayResult.result = data.trim();
                }
            }
        } catch (Throwable throwable) {
            Logger.e(TAG, throwable.getMessage());
        }

        Logger.d(TAG, "hemaPosOfflineQueryPayResult result:" + hemaPosOfflinePayResult.status + hemaPosOfflinePayResult.result);
        android.util.Log.d(TAG, "hemaPosOfflineQueryPayResult result:" + hemaPosOfflinePayResult.status + hemaPosOfflinePayResult.result);
        return hemaPosOfflinePayResult;
    }
}
