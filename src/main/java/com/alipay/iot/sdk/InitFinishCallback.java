package com.alipay.iot.sdk;

/**
 * Called once on the main thread when APIManager.initialize has finished; the flag tells whether
 * the device is activated.
 */
public interface InitFinishCallback {
    /**
     * false still means initialize has finished, only without activation.
     */
    void initFinished(boolean isActivated);
}
