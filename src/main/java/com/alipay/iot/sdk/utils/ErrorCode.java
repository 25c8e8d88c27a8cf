package com.alipay.iot.sdk.utils;

/**
 * Error codes of the IoT SDK and their readable texts.
 */
public class ErrorCode {
    /** Results of the environment detection run before the SDK starts (0: all present). */
    public static class DetectionErrorCode {
        public static final int OK = 0;
        public static final int IOT_SERVICE_NOT_INSTALLED = 1;
        public static final int IOT_MASTER_NOT_INSTALLED = 2;
        public static final int PROFILE_INFO_INCORRECT = 3;

        public static String message(int code) {
            switch (code) {
                case OK:
                    return "检测通过";
                case IOT_SERVICE_NOT_INSTALLED:
                    return "未安装IoT服务(com.alipay.iot.service)";
                case IOT_MASTER_NOT_INSTALLED:
                    return "未安装IoT主控(com.alipay.iot.master)";
                case PROFILE_INFO_INCORRECT:
                    return "设备配置信息有误";
                default:
                    return "未知错误(" + code + ")";
            }
        }
    }

    public static String getReadableErrorMessage(int code) {
        return "IoT SDK 环境检测未通过：" + DetectionErrorCode.message(code) + "(" + code + ")";
    }
}
