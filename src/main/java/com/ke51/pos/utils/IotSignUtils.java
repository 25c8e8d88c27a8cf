/*
 * Wraps the Alipay IoT SDK. init starts the SDK and keeps its payment and data-driver APIs, the
 * sign methods have the SDK sign a face token or payment QR code, and the report methods hand raw
 * transaction data to it. While Config.IOT_VICE_SCHEME is false, every call does nothing or
 * returns an empty string. The shop's direct-pay settings split the work: a code type is signed
 * only when its direct mode is on and reported only when it is off, so each code takes exactly one
 * of the two paths.
 */
package com.ke51.pos.utils;

import android.content.Context;
import android.util.Log;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.iot.sdk.datadriver.DataDriverAPI;
import com.alipay.iot.sdk.payment.PaymentAPI;
import com.ke51.base.log.Logger;
import com.ke51.pos.base.Config;
import com.ke51.pos.view.widget.toast.MyToast;

/**
 * 支付宝IoT安全签
 */
public class IotSignUtils {

    private final String SIV_ID = "YOUR_SIV_ID";

    private static IotSignUtils instance;

    private DataDriverAPI mDataDriverAPI;
    private PaymentAPI mPaymentAPI;

    private IotSignUtils() {
    }

    public static IotSignUtils get() {
        if (instance == null) {
            instance = new IotSignUtils();
        }
        return instance;
    }

    public void init(Context context) {
        try {
            if (!enable()) return;

            // The API handles are fetched before initialize is called; the sign and report methods
            // use these fields, so init must have run first.
            mPaymentAPI = APIManager.getInstance().getPaymentAPI();
            mDataDriverAPI = APIManager.getInstance().getDataDriverAPI();

            Log.i("bpss_init", "pre");

            APIManager.getInstance().initialize(context, SIV_ID, new InitFinishCallback() {
                @Override
                public void initFinished(boolean b) {
                    Log.i("bpss_init", "" + b);

                    // BpsUtils is initialised whether or not the SDK started; a failure only adds
                    // a toast and a log entry.
                    BpsUtils.get().init();

                    if (!b) {
                        MyToast.toast("IOT_SDK初始化失败");
                        Logger.get().commit("IOT_SDK初始化失败");
                    }
                }
            });

        } catch (Throwable e) {
            // Catching Throwable also swallows errors such as missing SDK classes, so init never
            // throws.
            e.printStackTrace();
        }
    }

    public String signQrCode(String saleId, String safeQrCode) {
        if (!enable()) return "";
        if (!isDirectQrCodePay()) {
            return "";
        }
        return mPaymentAPI.signWithPaymentQrcode(saleId, safeQrCode);
    }

    public String signFaceToken(String saleId, String faceToken) {
        if (!enable()) return "";
        if (!isDirectFacePay()) {
            return "";
        }
        return mPaymentAPI.signWithFaceToken(saleId, faceToken);
    }

    public String sign(boolean face, String saleId, String code) {
        if (!enable()) return "";
        if (face) {
            return signFaceToken(saleId, code);
        } else {
            return signQrCode(saleId, code);
        }
    }

    public void report(DataDriverAPI.TransactionDataType type, String rawData) {
        if (!enable()) return;

        //云边直连时不在此重复上报
        if (type == DataDriverAPI.TransactionDataType.TransactionDataTypeFToken && isDirectFacePay()) {
            return;
        }
        if (type == DataDriverAPI.TransactionDataType.TransactionDataTypeQrCode && isDirectQrCodePay()) {
            return;
        }

        // Only QR code and face token data are skipped in direct mode; any other type is always
        // reported, and exceptions from the SDK are swallowed.
        try {
            mDataDriverAPI.dataDriverReportTransaction(type, rawData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void report(boolean face, String rawData) {
        if (!enable()) return;

        if (face) {
            report(DataDriverAPI.TransactionDataType.TransactionDataTypeFToken, rawData);
        } else {
            report(DataDriverAPI.TransactionDataType.TransactionDataTypeQrCode, rawData);
        }
    }

    //云边直连 则安全签模块不提交数据

    public boolean isDirectQrCodePay() {
        return ShopConfUtils.get().getConf().directQrCodePay();
    }

    public boolean isDirectFacePay() {
        return ShopConfUtils.get().directFacePay();
    }

    public boolean enable() {
        return Config.IOT_VICE_SCHEME;
    }

}
