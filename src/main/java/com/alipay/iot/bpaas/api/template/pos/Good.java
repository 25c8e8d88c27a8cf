package com.alipay.iot.bpaas.api.template.pos;

/**
 * One goods line of the POS template's sku page.
 */
public class Good {
    public String name;
    /**
     * Every field is a String, amounts included; nothing is parsed here.
     */
    public String number;
    public String price;
    public String actualPrice;
    public String finPrice;
    public String finActualPrice;
}
