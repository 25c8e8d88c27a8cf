/*
 * Operations of a secondary order display: fill it from an order and a QR URL, show or hide it,
 * and query its visibility.
 */
package com.ke51.pos.module.hardware.vice.display;

import com.ke51.pos.module.order.model.Order;

import java.util.List;

/**
 * 副屏显示接口
 */
public interface ViceDisplayInterface {

    void update(Order order, String qrUrl);//更新

    void show();

    void updatePPT(List<String> qrUrl);//更新PPT图片

    void hide();

    void dismiss();

    boolean isShow();

    boolean isShowing();

    void showQr(String qrUrl);
}
