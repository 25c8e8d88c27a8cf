package com.alipay.iot.bpaas.api.template.pos;

/**
 * The totals of the POS template's sku page.
 */
public class Trade {
    public String totalAmount;
    public String totalDiscount;
    /**
     * These are strings, as in Good; nothing here adds them up or checks them.
     */
    public String actualAmount;
}
