/*
 * Turns offline-payment calls into IPC requests to another process. Each method checks its inputs
 * and packs them as JSON, except `parseOutTradeNo`, which sends the raw string. The bytes go into
 * an `OfflinePayReq` protobuf and are sent through `APIManager`'s IPC client under a named command
 * with a timeout. The reply's rvCode maps to an `ErrorCode`, and the reply's result bytes, where
 * present, are parsed as JSON into the result fields. Every Throwable is caught and logged, so
 * each method returns its result object with untouched fields left as constructed, and the class
 * holds no state between calls.
 */
package com.alipay.iot.sdk.newofflinepay;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.log.Logger;
import com.alipay.iot.service.proto.OfflinePay;
import com.google.protobuf.ByteString;

public class NewOfflinePayAPIImpl implements NewOfflinePayAPI {
    private static final String TAG="NewOfflinePayAPI";
    @Override
    public InitResult init(InitInfo dataName) {
        // Returned on every path. If the response is missing or an exception is thrown,
        // `errorcode` keeps whatever `InitResult` was built with.
        InitResult outer = new InitResult();
        try {
            JSONObject paramObj = new JSONObject();
            // All three values, `dataName`, `pid` and `dataPath`, must be present. Otherwise the
            // method returns `RV_WRONG_PARAM` without any IPC call.
            if (dataName != null && dataName.pid != null && dataName.dataPath != null) {
                paramObj.put("pid", dataName.pid);
                paramObj.put("dataPath", dataName.dataPath);
                String jsParam = com.alibaba.fastjson.JSON.toJSONString(paramObj);

                // This request is encoded as UTF-8, while the other three requests use GB2312.
                OfflinePay.OfflinePayReq req = OfflinePay.OfflinePayReq.newBuilder()
                        .setParams(ByteString.copyFrom(jsParam.getBytes("utf-8")))
                        .build();

                // The last argument is the timeout given to the IPC client. Every call here uses
                // 30000 except `parseOutTradeNo`, which uses 5000.
                OfflinePay.OfflinePayRsp rspMsg = APIManager
                        .getInstance()
                        .getIpcClientAPI()
                        .<OfflinePay.OfflinePayReq, OfflinePay.OfflinePayRsp>NanoIpcCallWithPb
                                ("alipay_double_offlinepay_init", req, OfflinePay.OfflinePayRsp.class, 30000);
                if (rspMsg != null) {
                    int errCode = rspMsg.getRvCode();
                    Log.e(TAG, "rspMsg errcode:"+errCode);
                    // Only the code is read here. The init reply's result payload is ignored.
                    outer.errorcode = ErrorCode.valueOf(errCode);
                } else {
                    Log.e(TAG, "rspMsg is null");
                }
            } else
            {
                outer.errorcode = ErrorCode.RV_WRONG_PARAM;
            }
        }catch (Throwable e) {
            Log.e(TAG, e.getMessage());
        }

        return outer;
    }

    /**
     * Two lowercase hex characters per byte, and an empty array gives an empty string. For
     * example, the bytes {-1, 10} give "ff" and "0a", which join to "ff0a".
     */
    public static String bytes2hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        String tmp = null;
        for (byte b : bytes) {
            // 将每个字节与0xFF进行与运算，然后借助于Integer转化为16进制
            tmp = Integer.toHexString(0xFF & b);
            if (tmp.length() == 1) {// 每个字节8为，转为16进制标志，2个16进制位
                tmp = "0" + tmp;
            }
            sb.append(tmp);
        }
        return sb.toString();
    }

    @Override
    public GenOrderCodeResult genOrderCode(OrderInfo orderInfo) {
        GenOrderCodeResult outer = new GenOrderCodeResult();
        try {
            // All four order fields are required. A missing one gives `RV_WRONG_PARAM` with no
            // request sent.
            if (orderInfo == null || orderInfo.orderNumber == null || orderInfo.brief == null
                    || orderInfo.amount == null || orderInfo.buyerId == null) {
                outer.errorcode = ErrorCode.RV_WRONG_PARAM;
            } else {
                JSONObject orderObj = new JSONObject();
                orderObj.put("orderNumber", orderInfo.orderNumber);
                orderObj.put("brief", orderInfo.brief);
                orderObj.put("amount", orderInfo.amount);
                orderObj.put("buyerId", orderInfo.buyerId);
                String jsParam = com.alibaba.fastjson.JSON.toJSONString(orderObj);
                // Logs the brief as the hex of its GB2312 bytes, so the exact bytes sent can be
                // checked in the log.
                Log.e(TAG, "orderObj.brief" + bytes2hex(orderInfo.brief.getBytes("GB2312")));
                OfflinePay.OfflinePayReq req = OfflinePay.OfflinePayReq.newBuilder()
                        .setParams(ByteString.copyFrom(jsParam.getBytes("GB2312")))
                        .build();

                OfflinePay.OfflinePayRsp rspMsg = APIManager
                        .getInstance()
                        .getIpcClientAPI()
                        .<OfflinePay.OfflinePayReq, OfflinePay.OfflinePayRsp>NanoIpcCallWithPb
                                ("alipay_double_offlinepay_gen_order_code", req,
                                        OfflinePay.OfflinePayRsp.class, 30000);
                if (rspMsg != null) {
                    // `errorcode` is set before the payload is parsed, so a parse failure caught
                    // below still leaves the service's code in the result.
                    outer.errorcode = ErrorCode.valueOf(rspMsg.getRvCode());
                    // The reply is decoded as UTF-8, although the request went out as GB2312.
                    String rsp = rspMsg.getResult() == null ? null : rspMsg.getResult().toStringUtf8();
                    if (rsp != null) {
                        JSONObject json = JSON.parseObject(rsp.trim());
                        // `getString` returns null for a missing key, so an absent field leaves
                        // that result field null.
                        outer.orderCode = json.getString("orderCode");
                        outer.resultMsg = json.getString("result");
                    }
                } else {
                    Logger.e(TAG, "rspMsg is null");
                }
            }
        } catch (Throwable e) {
            Logger.e(TAG, e.getMessage());
        }

        return outer;
    }

    @Override
    public VerifyResult verifyReceiptCode(String receiptCodeStr1, OrderInfo orderInfo) {
        VerifyResult outer = new VerifyResult();
        try {
            if (orderInfo == null || orderInfo.orderNumber == null || orderInfo.brief == null
                    || orderInfo.amount == null || orderInfo.buyerId == null ||  receiptCodeStr1==null)
            {
                outer.errorcode = ErrorCode.RV_WRONG_PARAM;
            } else {
                JSONObject orderObj = new JSONObject();
                orderObj.put("orderNumber", orderInfo.orderNumber);
                orderObj.put("brief", orderInfo.brief);
                orderObj.put("amount", orderInfo.amount);
                orderObj.put("buyerId", orderInfo.buyerId);
                // The receipt code goes under "codeStr", alongside the same four order fields that
                // `genOrderCode` sends.
                orderObj.put("codeStr", receiptCodeStr1);
                String jsParam = com.alibaba.fastjson.JSON.toJSONString(orderObj);
                Log.e(TAG, "orderObj.brief" + bytes2hex(orderInfo.brief.getBytes("GB2312")));
                OfflinePay.OfflinePayReq req = OfflinePay.OfflinePayReq.newBuilder()
                        .setParams(ByteString.copyFrom(jsParam.getBytes("GB2312")))
                        .build();

                OfflinePay.OfflinePayRsp rspMsg = APIManager
                        .getInstance()
                        .getIpcClientAPI()
                        .<OfflinePay.OfflinePayReq, OfflinePay.OfflinePayRsp>NanoIpcCallWithPb
                                ("alipay_double_offlinepay_verify_receipt_code", req,
                                        OfflinePay.OfflinePayRsp.class, 30000);
                if (rspMsg != null) {
                    outer.errorcode = ErrorCode.valueOf(rspMsg.getRvCode());
                    String rsp = rspMsg.getResult() == null ? null : rspMsg.getResult().toStringUtf8();
                    if (rsp != null) {
                        JSONObject json = JSON.parseObject(rsp.trim());
                        outer.receiptCodeStr = json.getString("receiptCodeStr");
                        outer.resultMsg = json.getString("result");
                    } else {
                        Logger.e(TAG, "resultString is null");
                    }
                } else {
                    Logger.e(TAG, "rspMsg is null");
                }
            }
        }catch (Throwable e) {
            Logger.e(TAG, e.getMessage());
        }

        return outer;
    }

    @Override
    public ParseOutTradeNoResult parseOutTradeNo(String tradeNos) {
        ParseOutTradeNoResult outer = new ParseOutTradeNoResult();
        try {
            if (tradeNos == null)
            {
                outer.errorcode = ErrorCode.RV_WRONG_PARAM;
            } else {
                // The trade number string is sent as raw GB2312 bytes, not wrapped in JSON.
                OfflinePay.OfflinePayReq req = OfflinePay.OfflinePayReq.newBuilder()
                        .setParams(ByteString.copyFrom(tradeNos.getBytes("GB2312")))
                        .build();

                OfflinePay.OfflinePayRsp rspMsg = APIManager
                        .getInstance()
                        .getIpcClientAPI()
                        .<OfflinePay.OfflinePayReq, OfflinePay.OfflinePayRsp>NanoIpcCallWithPb
                                ("alipay_double_offlinepay_parse_out_trade_number", req,
                                        OfflinePay.OfflinePayRsp.class, 5000);
                if (rspMsg != null) {
                    outer.errorcode = ErrorCode.valueOf(rspMsg.getRvCode());
                    String rsp = rspMsg.getResult() == null ? null : rspMsg.getResult().toStringUtf8();
                    if (rsp != null) {
                        JSONObject json = JSON.parseObject(rsp.trim());
                        outer.outTradeNo = json.getString("outTradeNo");
                        outer.resultMsg = json.getString("result");
                    } else {
                        Logger.e(TAG, "resultString is null");
                    }
                } else {
                    Logger.e(TAG, "rspMsg is null");
                }
            }
        }catch (Throwable e) {
            Logger.e(TAG, e.getMessage());
        }

        return outer;
    }

    /**
     * Nothing to release, since this class keeps no connection or state.
     */
    @Override
    public void finallize() {

    }

    /**
     * Nothing to set up. Each call goes through `APIManager`'s IPC client on its own.
     */
    @Override
    public void initialize(Context context, String extra) {

    }
}
