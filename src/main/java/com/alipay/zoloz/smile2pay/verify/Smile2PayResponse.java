package com.alipay.zoloz.smile2pay.verify;

import java.util.Map;

/**
 * Answer of a face verify: code 1000 with the face token and Alipay user id, else the exit
 * code (1003 exit, 1004 timeout, 1005 other payment, 1001 error) with subCode and subMsg.
 */
public class Smile2PayResponse {
    private final int code;
    private final String faceToken;
    private final String subCode;
    private final String subMsg;
    private final String alipayUid;
    private final Map<String, Object> extInfo;

    /**
     * Nothing is checked or copied; faceToken, alipayUid and extInfo are null in the no-service
     * answer.
     */
    public Smile2PayResponse(int code, String faceToken, String subCode, String subMsg, String alipayUid, Map<String, Object> extInfo) {
        this.code = code;
        this.faceToken = faceToken;
        this.subCode = subCode;
        this.subMsg = subMsg;
        this.alipayUid = alipayUid;
        this.extInfo = extInfo;
    }

    public int getCode() {
        return code;
    }

    public String getFaceToken() {
        return faceToken;
    }

    public String getSubCode() {
        return subCode;
    }

    public String getSubMsg() {
        return subMsg;
    }

    public String getAlipayUid() {
        return alipayUid;
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    @Override
    public String toString() {
        // faceToken, alipayUid and extInfo are left out of the text.
        return "Smile2PayResponse{code=" + code + ", subCode=" + subCode + ", subMsg=" + subMsg + "}";
    }
}
