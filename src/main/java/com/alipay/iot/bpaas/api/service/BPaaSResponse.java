package com.alipay.iot.bpaas.api.service;

import android.os.Bundle;

/**
 * A BPaaS answer: code 1000 is a handled call, 1001 a failed one (subCode tells why); the
 * business result is in the result bundle.
 */
public class BPaaSResponse {
    private final int code;
    private final String subCode;
    private final String subMsg;
    private final Bundle result;
    /**
     * This may be null; the four-argument constructor always leaves it null.
     */
    private final Bundle extInfo;

    public BPaaSResponse(int code, String subCode, String subMsg, Bundle result) {
        this(code, subCode, subMsg, result, null);
    }

    public BPaaSResponse(int code, String subCode, String subMsg, Bundle result, Bundle extInfo) {
        this.code = code;
        this.subCode = subCode;
        this.subMsg = subMsg;
        this.result = result;
        this.extInfo = extInfo;
    }

    /** Rebuilds a response from the bundle the service sends over IPC. */
    public static BPaaSResponse fromBundle(Bundle b) {
        // A bundle without a code reads as 1001, a failure; b must not be null.
        return new BPaaSResponse(b.getInt("code", 1001), b.getString("subCode"), b.getString("subMsg"),
                b.getBundle("result"), b.getBundle("extInfo"));
    }

    public int getCode() {
        return code;
    }

    public String getSubCode() {
        return subCode;
    }

    public String getSubMsg() {
        return subMsg;
    }

    public Bundle getResult() {
        return result;
    }

    public Bundle getExtInfo() {
        return extInfo;
    }

    @Override
    public String toString() {
        // extInfo is left out of this text.
        return "BPaaSResponse{code=" + code + ", subCode=" + subCode + ", subMsg=" + subMsg + ", result=" + result + "}";
    }
}
