/*
 * Hooks checked before the secondary screen shows a product menu, QR code or PPT slides; the
 * documented hooks return true to intercept.
 */
package com.ke51.pos.module.hardware.vice.interceptor;

import com.ke51.pos.module.order.model.Order;

import java.util.List;

public interface ViceScreenShowInterceptor {


    /**
     * @return 是否拦截
     */
    boolean whenShowProMenu(Order order);

    boolean showQr(String title, String url);

    /**
     * 是否拦截副屏PPT显示
     * @return 是否拦截
     */
    boolean whenShowPPT(List<String> pptUrlList);

    boolean whenUpdateHalfPPT(List<String> pptUrlList);

}
