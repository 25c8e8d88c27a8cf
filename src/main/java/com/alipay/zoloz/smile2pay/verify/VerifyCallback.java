/*
 * Receives the Smile2PayResponse that Zoloz.verify builds.
 */
package com.alipay.zoloz.smile2pay.verify;

public interface VerifyCallback {
    void onResponse(Smile2PayResponse response);
}
