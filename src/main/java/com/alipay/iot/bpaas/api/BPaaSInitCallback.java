package com.alipay.iot.bpaas.api;

/**
 * Result of BPaaSApi.init: onFail carries the sub code (E69xxx).
 */
public interface BPaaSInitCallback {
    void onSuccess();

    /**
     * Called instead of onSuccess when init does not succeed.
     */
    void onFail(String errMsg);
}
