package com.alipay.iot.sdk.utils;

/**
 * Error codes of the IoT SDK and their readable texts.
 */
public class ErrorCode {
    /** Results of the environment detection run before the SDK starts (0: all present). */
    public enum DetectionErrorCode {
        /**
         * DetectionIotSystem compares these codes by number, so each value must stay unique.
         */
        OK(0, "检测通过"),
        IOT_SERVICE_NOT_INSTALLED(1, "未安装IoT服务(com.alipay.iot.service)"),
        IOT_MASTER_NOT_INSTALLED(2, "未安装IoT主控(com.alipay.iot.master)"),
        PROFILE_INFO_INCORRECT(3, "设备配置信息有误"),
        LOCAL_SDK_CONFIG_FILE_IO_ERROR(4, "SDK配置文件读写失败");

        private final int value;
        private final String text;

        DetectionErrorCode(int value, String text) {
            this.value = value;
            this.text = text;
        }

        public int value() {
            return value;
        }

        /**
         * An unlisted code still yields a message that contains the code.
         */
        public static String message(int code) {
            for (DetectionErrorCode c : values()) {
                if (c.value == code) {
                    return c.text;
                }
            }
            return "未知错误(" + code + ")";
        }
    }

    public static String getReadableErrorMessage(int code) {
        // Example: code 2 gives the prefix, the IOT_MASTER_NOT_INSTALLED text and (2).
        return "IoT SDK 环境检测未通过：" + DetectionErrorCode.message(code) + "(" + code + ")";
    }
}
