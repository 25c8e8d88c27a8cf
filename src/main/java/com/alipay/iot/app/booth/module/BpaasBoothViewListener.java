/*
 * BpaasBoothView calls this when its service answers with a code other than 1000.
 */
package com.alipay.iot.app.booth.module;

public interface BpaasBoothViewListener {
    void onDisconnected();
}
