/*
 * Both public calls go through sign and differ only in the service name and the JSON key used for
 * the code. The sale id and code are put in a JSON object and sent as UTF-8 bytes in an
 * OfflinePayReq over the IPC client. The reply's result bytes come back as UTF-8 text, and no
 * state is kept between calls.
 */
package com.alipay.iot.sdk.payment;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.service.proto.OfflinePay;
import com.google.protobuf.ByteString;

/**
 * Asks the IoT service to sign a sale's code; an empty string when it gives no signature.
 */
public class PaymentAPIImpl implements PaymentAPI {
    @Override
    public void initialize(Context context, String isvId) {
    }

    @Override
    public void finallize() {
    }

    @Override
    public String signWithPaymentQrcode(String saleId, String qrCode) {
        return sign("alipay_payment_sign_qrcode", saleId, "qrCode", qrCode);
    }

    @Override
    public String signWithFaceToken(String saleId, String faceToken) {
        return sign("alipay_payment_sign_ftoken", saleId, "fToken", faceToken);
    }

    private String sign(String service, String saleId, String key, String code) {
        try {
            JSONObject params = new JSONObject();
            params.put("saleId", saleId);
            params.put(key, code);
            OfflinePay.OfflinePayReq req = OfflinePay.OfflinePayReq.newBuilder()
                    .setParams(ByteString.copyFromUtf8(params.toJSONString())).build();
            // The cast expects the IPC client to return an instance of the class passed. A
            // ClassCastException would land in the catch below.
            OfflinePay.OfflinePayRsp rsp = (OfflinePay.OfflinePayRsp) APIManager.getInstance().getIpcClientAPI()
                    .IpcCallWithPb(service, req, OfflinePay.OfflinePayRsp.class);
            // rvCode 0 is the only success. A null reply, any other code, or any exception all end
            // in the empty string, so callers cannot tell these cases apart.
            if (rsp != null && rsp.getRvCode() == 0) {
                return rsp.getResult().toStringUtf8();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
