package com.landicorp.android.eptapi.dualscreen;

/**
 * Told once how a connect to the dual-screen manager service ended.
 */
public interface DSMConnectListener {
    /**
     * Called with a usable manager once the service is connected.
     */
    void onReady(DualScreenManager manager);

    void onError();

    void onDisconnect();
}
