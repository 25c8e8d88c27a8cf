package com.alipay.iot.sdk.payment;

import com.alipay.iot.sdk.IoTAPI;

/**
 * Signing of payment codes and face tokens by the IoT security module.
 */
public interface PaymentAPI extends IoTAPI {

    /**
     * Each returns a signature String for one saleId and code.
     */
    String signWithPaymentQrcode(String saleId, String qrCode);

    String signWithFaceToken(String saleId, String faceToken);
}
