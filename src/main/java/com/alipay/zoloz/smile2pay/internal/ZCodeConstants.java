/*
 * Maps the four Z codes to their text. getMessage compares with equals on the constants, so null
 * or any other code gives the empty string.
 */
package com.alipay.zoloz.smile2pay.internal;

/**
 * Z codes of the smile-to-pay client and their texts.
 */
public class ZCodeConstants {
    public static final String FEATURE_ERROR = "Z7001";
    public static final String MODEL_LOADING_ERROR = "Z7002";
    public static final String AUTHTOKEN_VALIDATING_ERROR = "Z7003";
    /**
     * Sent by Zoloz.verify as the subCode when it answers 1001 without the service.
     */
    public static final String SERVICE_UNAVAILABLE = "Z7004";

    public static String getMessage(String zcode) {
        if (FEATURE_ERROR.equals(zcode)) {
            return "人脸特征操作失败";
        } else if (MODEL_LOADING_ERROR.equals(zcode)) {
            return "模型加载中";
        } else if (AUTHTOKEN_VALIDATING_ERROR.equals(zcode)) {
            return "授权校验中";
        } else if (SERVICE_UNAVAILABLE.equals(zcode)) {
            return "刷脸服务不可用";
        }
        return "";
    }
}
