/*
 * init with a pid and data path comes first. After that, order codes are generated from an
 * OrderInfo, receipt codes are verified against one, and out-trade numbers are parsed. Each call
 * returns a small result object whose errorcode holds the outcome.
 */
package com.alipay.iot.sdk.newofflinepay;

import com.alipay.iot.sdk.IoTAPI;

/**
 * The second offline payment scheme: order codes and receipt codes checked by the IoT service.
 */
public interface NewOfflinePayAPI extends IoTAPI {
    enum ErrorCode {
        RV_OK(0), RV_WRONG_PARAM(1), RV_NOT_INIT(2), RV_VERIFY_FAILED(3), RV_UNKNOWN(-1);

        public final int code;

        ErrorCode(int code) {
            this.code = code;
        }

        /**
         * Maps a raw code back to its constant by a linear scan. Unlisted codes such as 7 give
         * RV_UNKNOWN, as -1 does. This overloads the enum's built-in valueOf(String) rather than
         * replacing it.
         */
        public static ErrorCode valueOf(int code) {
            for (ErrorCode e : values()) {
                if (e.code == code) {
                    return e;
                }
            }
            return RV_UNKNOWN;
        }
    }

    class InitInfo {
        public String pid;
        public String dataPath;
    }

    class OrderInfo {
        public String orderNumber;
        public String brief;
        public String amount;
        public String buyerId;
    }

    class InitResult {
        /**
         * Starts at RV_UNKNOWN rather than null, so a result left unfilled reads as unknown, not
         * as RV_OK, and reading errorcode.code cannot throw NullPointerException.
         */
        public ErrorCode errorcode = ErrorCode.RV_UNKNOWN;
    }

    class GenOrderCodeResult {
        public ErrorCode errorcode = ErrorCode.RV_UNKNOWN;
        public String orderCode;
        public String resultMsg;
    }

    class VerifyResult {
        public ErrorCode errorcode = ErrorCode.RV_UNKNOWN;
        public String receiptCodeStr;
        public String resultMsg;
    }

    class ParseOutTradeNoResult {
        public ErrorCode errorcode = ErrorCode.RV_UNKNOWN;
        public String outTradeNo;
        public String resultMsg;
    }

    InitResult init(InitInfo dataName);

    GenOrderCodeResult genOrderCode(OrderInfo orderInfo);

    VerifyResult verifyReceiptCode(String receiptCodeStr, OrderInfo orderInfo);

    ParseOutTradeNoResult parseOutTradeNo(String tradeNos);
}
