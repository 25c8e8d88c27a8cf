/*
 * Sends the product menu and QR code to the BpsUtils singleton. It claims (returns true for) the
 * product menu and full PPT display, and returns false for the QR code and half-screen PPT.
 */
package com.ke51.pos.module.hardware.vice.interceptor;

import android.os.Handler;

import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.utils.BpsUtils;

import java.util.List;

public class IotViceScreenInterceptorV2 implements ViceScreenShowInterceptor {

    private Handler mHandler = new Handler();
    private Runnable mRunnable;
    private Order mShowOrder;

    @Override
    public boolean whenShowProMenu(Order order) {
        // Keeps the last order shown.
        mShowOrder = order;
        BpsUtils.get().showProMenu(order);
        return true;
    }

    @Override
    public boolean showQr(String title, String url) {
        BpsUtils.get().showQrCode(title, url);
        // The QR code is forwarded but the call is still reported as not intercepted.
        return false;
    }

    @Override
    public boolean whenShowPPT(List<String> pptUrlList) {
        return true;
    }

    @Override
    public boolean whenUpdateHalfPPT(List<String> pptUrlList) {
        return false;
    }
}
