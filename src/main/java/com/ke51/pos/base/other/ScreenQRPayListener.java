/*
 * Callbacks for a screen QR payment's outcome, plus a hook for a caught code.
 */
package com.ke51.pos.base.other;

import com.ke51.pos.module.order.model.PayMethod;

import java.util.ArrayList;

public interface ScreenQRPayListener {
    void onScreenPaySuccess(ArrayList<PayMethod> payMethods);

    void onScreenPayFailure(String code);

    void onScreenPayCancel();

    void onCodeCaught(String code);
}
