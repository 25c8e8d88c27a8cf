/*
 * Codes are set up once with a config string. Pay codes are then generated and pay results
 * verified, each from a string parameter, with the outcome in OfflinePayStatus. The hemaPos calls
 * pay and query offline and classify their outcome with HemaPosOfflinePayStatus.
 */
package com.alipay.iot.sdk.offlinepay;

import com.alipay.iot.sdk.IoTAPI;

/**
 * Offline payment codes made and checked by the IoT service.
 */
public interface OfflinePayAPI extends IoTAPI {
    enum OfflinePayStatus {
        RV_OK(0), RV_INVALID_PARAMS(1), RV_NOT_INITED(2), RV_FAILED(3), RV_UNKNOWN(-1);

        public final int code;

        OfflinePayStatus(int code) {
            this.code = code;
        }

        /**
         * A linear scan over the constants. A code that is not listed, for example 9, gives
         * RV_UNKNOWN.
         */
        public static OfflinePayStatus valueOf(int code) {
            for (OfflinePayStatus s : values()) {
                if (s.code == code) {
                    return s;
                }
            }
            return RV_UNKNOWN;
        }
    }

    /** Pay result: the service's code, then the payload's "status" for a handled call. */
    enum HemaPosOfflinePayStatus {
        PAY_SUCCESS, PAYING, PAY_FAILED, RV_UNKNOWN;

        /**
         * The payload is tested by substring, not parsed as JSON. With code 0, "PAYING" anywhere
         * gives PAYING; otherwise "FAIL" anywhere gives PAY_FAILED; any other non-blank text gives
         * PAY_SUCCESS. For example, {"status":"FAILED"} gives PAY_FAILED, and code 2 with any data
         * also gives PAY_FAILED.
         */
        public static HemaPosOfflinePayStatus valueOf(int code, String data) {
            if (code != 0) {
                return PAY_FAILED;
            }
            if (data == null || data.trim().isEmpty()) {
                return RV_UNKNOWN;
            }
            if (data.contains("PAYING")) {
                return PAYING;
            }
            return data.contains("FAIL") ? PAY_FAILED : PAY_SUCCESS;
        }
    }

    class GeneratePayCodeResult {
        public OfflinePayStatus status;
        public String result;
    }

    class VerifyResult {
        public OfflinePayStatus status;
        public String outTradeNo;
    }

    class HemaPosOfflinePayResult {
        public HemaPosOfflinePayStatus status;
        public String result;
    }

    OfflinePayStatus initOfflineCode(String offlineConf);

    GeneratePayCodeResult generatePayCode(String param);

    VerifyResult verifyPayResult(String param);

    HemaPosOfflinePayResult hemaPosOfflinePay(String offlinePayParams);

    HemaPosOfflinePayResult hemaPosOfflineQueryPayResult(String outTradeNo);

    HemaPosOfflinePayResult hemaPosOfflineQueryPayResult(String outTradeNo, boolean isBlock);
}
