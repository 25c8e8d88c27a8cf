/*
 * Callback for a feature operation's response and for its events, each event a number with detail
 * text.
 */
package com.alipay.zoloz.smile2pay.feature;

import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;

public interface FeatureCallback {
    void response(Smile2PayResponse response);

    void onEvent(int what, String detailInfo);
}
